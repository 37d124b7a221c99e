package com.transsion.trancare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.trancare.frameworks.cloudengine.app.ICloudEngineCallback;
import com.transsion.trancare.frameworks.cloudengine.app.ICloudEngineInterface;

import java.lang.reflect.Method;

/**
 * Two channels. The config reads and writes and feedBack are static reflective calls that work
 * without init. Callback registration instead goes through the bound service and needs init plus a
 * completed connection.
 */
public class CloudEngine {
    private static final String TAG = "CloudEngineSDK";
    /**
     * The holder class defers construction until the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static CloudEngine INSTANCE = new CloudEngine();
    }

    public static CloudEngine getInstance() {
        return Holder.INSTANCE;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    private static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * When the class is missing, this logs a warning; the reflective getters then return null,
     * false or 0 and the setters do nothing.
     */
    private CloudEngine() {
        Log.d(TAG,BuildConfig.VERSION_NAME);
        sCloudEngineClass = getCloudEngineService();
        if (sCloudEngineClass == null) {
            Log.w(TAG,"Class is null,Please check for support cloud engine!!!!!!!");
        }
    }

    private static Class<?> sCloudEngineClass;

    private Context mContext;
    private CloudEngineConnect mCloudEngineConnect;
    private OnConnectionSucceedListener mListener;

    /**
     * Each call releases the previous connection, then creates a new connection object and binds
     * again through the application context.
     */
    public CloudEngine init(Context context) {
        if (SDK_INT <= Build.VERSION_CODES.Q) {
            Log.w(TAG, new Throwable("only support android R and above!!!"));
        }
        if (mCloudEngineConnect != null) {
            mContext.unbindService(mCloudEngineConnect);
            mIsConnected = false;
        }
        mContext = context.getApplicationContext();
        mCloudEngineConnect = new CloudEngineConnect();
        // Binding is asynchronous, so mICloudEngineInterface stays null until onServiceConnected
        // runs. Callbacks registered before then are dropped without error.
        bindService();
        return Holder.INSTANCE;
    }

    /**
     * Holds a single listener, and a later call replaces it. It fires only from
     * onServiceConnected, so it must be set before the connection completes to see that
     * connection.
     */
    public CloudEngine addOnConnectionSucceedListener(OnConnectionSucceedListener listener) {
        mListener = listener;
        return Holder.INSTANCE;
    }

    private ICloudEngineInterface mICloudEngineInterface;
    /**
     * The interface reference is never cleared when this drops to false, so it can be non-null
     * while the service is disconnected.
     */
    private boolean mIsConnected = false;

    public boolean connected() {
        return mIsConnected;
    }

    /**
     * 获取本配置表的保存路径
     *
     * @param tag 配置表的 tag
     * @return 配置的路径
     */
    public String getFilePath(String tag) {
        // Returns null when the class is missing or the call fails. Unlike most methods here, the
        // failure's stack trace is printed.
        String path = null;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getFilePath", String.class);
                path = (String) method.invoke(null, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // To do nothng
        }
        return path;
    }

    public String getDefaultFilePath(String tag) {
        String defPath = null;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getDefaultFilePath", String.class);
                defPath = (String) method.invoke(null, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // To do nothng
        }
        return defPath;
    }

    /**
     * 获取指定文件的内容
     *
     * @param tag  配置表的 tag
     * @param name 文件名
     * @return 文件内容
     */
    public String getFileContent(String tag, String name) {
        String content = null;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getFileContent", String.class, String.class);
                content = (String) method.invoke(null, tag, name);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return content;
    }

    public String getDefaultFileContent(String tag, String name) {
        String defContent = null;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getDefaultFileContent", String.class, String.class);
                defContent = (String) method.invoke(null, tag, name);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return defContent;
    }

    /**
     * 获取指定配置表单里面的默认内容
     *
     * @param tag 配置表单的 tag
     * @return 配置表单的内容
     */
    public String getDefaultConfig(String tag) {
        String config = null;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getDefaultConfig", String.class);
                config = (String) method.invoke(null, tag);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return config;
    }

    /**
     * 获取指定配置表单里面的内容
     *
     * @param tag 配置表单的 tag
     * @return 配置表单的内容
     */
    public String getConfig(String tag) {
        String config = null;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getConfig", String.class);
                config = (String) method.invoke(null, tag);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return config;
    }

    /**
     * 获取指定 name 配置项的内容
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param clone 传给云引擎的标志位
     * @return 配置项相关数据
     * @hide
     */
    public String getAsString(String tag, String name, boolean clone) {
        String value = null;
        try {
            if (sCloudEngineClass != null) {
                // boolean.class is the primitive type, so the target must declare primitive
                // boolean, not Boolean.
                Method method = sCloudEngineClass.getDeclaredMethod("getAsString", String.class, String.class, boolean.class);
                value = (String) method.invoke(null, tag, name, clone);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return value;
    }

    /**
     * 获取指定 name 配置项的内容
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param clone 传给云引擎的标志位
     * @return 配置项相关数据
     * @hide
     */
    public boolean getAsBoolean(String tag, String name, boolean clone) {
        boolean value = false;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getAsBoolean", String.class, String.class, boolean.class);
                value = (boolean) method.invoke(null, tag, name, clone);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return value;
    }

    /**
     * 获取指定 name 配置项的内容
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param clone 传给云引擎的标志位
     * @return 配置项相关数据
     * @hide
     */
    public long getAsLong(String tag, String name, boolean clone) {
        // Returns 0 when the engine is unavailable, which cannot be told apart from a stored 0.
        long value = 0;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getAsLong", String.class, String.class, boolean.class);
                // The cast unboxes a Long. Any other return type throws, is caught, and leaves 0.
                value = (long) method.invoke(null, tag, name, clone);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return value;
    }

    /**
     * 获取指定 name 配置项的内容
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param clone 传给云引擎的标志位
     * @return 配置项相关数据
     * @hide
     */
    public String[] getAsStringArray(String tag, String name, boolean clone) {
        // Null on any failure, including a missing class.
        String[] values = null;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getAsStringArray", String.class, String.class, boolean.class);
                values = (String[]) method.invoke(null, tag, name, clone);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return values;
    }

    /**
     * 获取指定 name 配置项的内容
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param clone 传给云引擎的标志位
     * @return 配置项相关数据
     * @hide
     */
    public boolean[] getAsBooleanArray(String tag, String name, boolean clone) {
        boolean[] values = null;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getAsBooleanArray", String.class, String.class, boolean.class);
                values = (boolean[]) method.invoke(null, tag, name, clone);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return values;
    }

    /**
     * 获取指定 name 配置项的内容
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param clone 传给云引擎的标志位
     * @return 配置项相关数据
     * @hide
     */
    public long[] getAsLongArray(String tag, String name, boolean clone) {
        long[] values = null;
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("getAsLongArray", String.class, String.class, boolean.class);
                values = (long[]) method.invoke(null, tag, name, clone);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return values;
    }

    /**
     * 放入配置项
     *
     * @param tag   配置表单的 tag
     * @param value 需要设置的项
     */
    public void putConfig(String tag, String value) {
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("putConfig", String.class, String.class);
                // Setters report nothing; when the class is missing or the call fails, the value
                // is not stored and the caller cannot tell.
                method.invoke(null, tag, value);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 放入配置项
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param value 需要设置的项
     */
    public void putAsString(String tag, String name, String value) {
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("putAsString", String.class, String.class, String.class);
                method.invoke(null, tag, name, value);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 放入配置项
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param value 需要设置的项
     */
    public void putAsBoolean(String tag, String name, boolean value) {
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("putAsBoolean", String.class, String.class, boolean.class);
                method.invoke(null, tag, name, value);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 放入配置项
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param value 需要设置的项
     */
    public void putAsLong(String tag, String name, long value) {
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("putAsLong", String.class, String.class, long.class);
                method.invoke(null, tag, name, value);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 放入配置项
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param value 需要设置的项
     */
    public void putAsStringArray(String tag, String name, String[] value) {
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("putAsStringArray", String.class, String.class, String[].class);
                method.invoke(null, tag, name, value);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 放入配置项
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param value 需要设置的项
     */
    public void putAsBooleanArray(String tag, String name, boolean[] value) {
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("putAsBooleanArray", String.class, String.class, boolean[].class);
                method.invoke(null, tag, name, value);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 放入配置项
     *
     * @param tag   配置表单的 tag
     * @param name  配置项名
     * @param value 需要设置的项
     */
    public void putAsLongArray(String tag, String name, long[] value) {
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("putAsLongArray", String.class, String.class, long[].class);
                method.invoke(null, tag, name, value);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 反馈配置表的处理结果
     *
     * @param tag     配置表的 tag
     * @param success 是否成功
     */
    public void feedBack(String tag, boolean success) {
        try {
            if (sCloudEngineClass != null) {
                Method method = sCloudEngineClass.getDeclaredMethod("feedBack", String.class, boolean.class);
                method.invoke(null, tag, success);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }


    public void regCloudEngineCallback(String tag, String name, ICloudEngineCallback callback) {
        // Without a connection, the registration is skipped without error. After a
        // RemoteException, it may not have taken effect.
        if (mICloudEngineInterface != null) {
            try {

                mICloudEngineInterface.regCloudEngineCallback(tag, name, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregCloudEngineCallback(String tag, ICloudEngineCallback callback) {
        if (mICloudEngineInterface != null) {
            try {
                mICloudEngineInterface.unregCloudEngineCallback(tag, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The explicit component is needed because Android rejects implicit intents for binding
     * services.
     */
    private final ComponentName mComponentName = new ComponentName("com.transsion.trancare",
            "com.transsion.trancare.frameworks.cloudengine.CloudEngineService");

    private void bindService() {
        Intent intent = new Intent();
        intent.setComponent(mComponentName);
        // BIND_AUTO_CREATE starts the service if it is not running. The boolean result is ignored;
        // if binding fails, no callback arrives and connected() stays false.
        mContext.bindService(intent, mCloudEngineConnect, Context.BIND_AUTO_CREATE);
    }

    private class CloudEngineConnect implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.w(TAG, "[onServiceConnected] name = " + name.toString());
            // asInterface returns the local object within the same process and a proxy otherwise.
            mICloudEngineInterface = ICloudEngineInterface.Stub.asInterface(service);
            mIsConnected = true;
            // ServiceConnection callbacks run on the main thread, so the listener does too.
            if (mListener != null) {
                mListener.onConnectionSucceed();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "[onServiceDisconnected] name = " + name.toString());
            // The binding stays registered, and the framework calls onServiceConnected again if
            // the service restarts. Until then, calls through the old interface raise
            // RemoteException, which reg/unreg catch and print.
            mIsConnected = false;
        }

        public void onBindingDied(ComponentName name) {
            Log.w(TAG, "[onBindingDied] name = " + name.toString());
            // After this, no reconnection happens on this binding; only a new bind, via init,
            // restores it.
            mIsConnected = false;
        }

        public void onNullBinding(ComponentName name) {
            Log.w(TAG, "[onNullBinding] name = " + name.toString());
            // The service returned no binder, so no interface will ever arrive for this binding.
            mIsConnected = false;
        }
    }

    /**
     * 通过反射加载云引擎类，查找不到则返回 null
     *
     * @return class
     */
    private static Class<?> getCloudEngineService() {
        try {
            // Once loaded, the cached class is reused.
            if (sCloudEngineClass == null) {
                // The lookup returns null unless that class is on the classpath.
                sCloudEngineClass = Class.forName("com.transsion.log.cloudengine.CloudEngine");
            }
        } catch (Exception e) {
            return null;
        }
        return sCloudEngineClass;
    }
}
