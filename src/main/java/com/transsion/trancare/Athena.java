package com.transsion.trancare;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Singleton that forwards every call by reflection to a class loaded by name. When that class
 * cannot be loaded, every log call does nothing and every query returns false.
 */
public class Athena {
    public static final String ACTION_TID_STATE_CHANGED = "com.transsion.log.ATHENA_STATE_CHANGED";
    /**
     * Created eagerly, so the class lookup runs once, when Athena is first initialized.
     */
    private static final Athena ourInstance = new Athena();
    private static Class<?> sAthenaClass;

    public static Athena getInstance() {
        return ourInstance;
    }

    private Athena() {
        Log.d("Trancare",BuildConfig.VERSION_NAME);
        // A failed lookup leaves null, and every method checks for null before reflecting.
        sAthenaClass = getAthenaService();
    }

    /**
     * 通过 Athena 服务上报一条日志
     *
     * @param tid     日志ID
     * @param tag     日志的 TAG
     * @param version 版本标识
     * @param data    当前上传的数据
     */
    public void log(int tid, String tag, int version, Bundle data) {
        try {
            if (sAthenaClass != null) {
                // getDeclaredMethod matches only methods declared on the loaded class itself, with
                // exactly these parameter types. The int and long tid overloads therefore reach
                // different target methods, and an inherited method is not found. The lookup
                // repeats on every call.
                Method method = sAthenaClass.getDeclaredMethod("log", Integer.TYPE, String.class, Integer.TYPE, Bundle.class);
                // The null receiver means the target method must be static. Any failure is
                // swallowed, including an exception thrown inside the target, which arrives
                // wrapped in InvocationTargetException. The caller gets no sign that nothing was
                // logged.
                method.invoke(null, tid, tag, version, data);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 通过 Athena 服务上报一条日志
     *
     * @param tid     日志ID
     * @param tag     日志的 TAG
     * @param version 版本标识
     * @param data    当前上传的数据
     */
    public void log(long tid, String tag, int version, Bundle data) {
        try {
            if (sAthenaClass != null) {
                Method method = sAthenaClass.getDeclaredMethod("log", Long.TYPE, String.class, Integer.TYPE, Bundle.class);
                method.invoke(null, tid, tag, version, data);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 通过 Athena 服务上报分包后的日志
     *
     * @param tid      日志ID
     * @param tag      日志的 TAG
     * @param version  版本标识
     * @param dataList 分包之后的集合
     * @param extra    扩展参数
     */
    public void log(int tid, String tag, int version, ArrayList<Bundle> dataList, Bundle extra) {
        try {
            if (sAthenaClass != null) {
                // ArrayList.class must match the declared parameter type exactly; a target
                // declared with List would not be found.
                Method method = sAthenaClass.getDeclaredMethod("log", Integer.TYPE, String.class, Integer.TYPE, ArrayList.class, Bundle.class);
                method.invoke(null, tid, tag, version, dataList, extra);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 通过 Athena 服务上报分包后的日志
     *
     * @param tid      日志ID
     * @param tag      日志的 TAG
     * @param version  版本标识
     * @param dataList 分包之后的集合
     * @param extra    扩展参数
     */
    public void log(long tid, String tag, int version, ArrayList<Bundle> dataList, Bundle extra) {
        try {
            if (sAthenaClass != null) {
                Method method = sAthenaClass.getDeclaredMethod("log", Long.TYPE, String.class, Integer.TYPE, ArrayList.class, Bundle.class);
                method.invoke(null, tid, tag, version, dataList, extra);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 通过 Athena 服务上报一条只带 TAG 的日志
     *
     * @param tid 日志ID
     * @param tag 日志的 TAG
     */
    public void log(int tid, String tag) {
        try {
            if (sAthenaClass != null) {
                Method method = sAthenaClass.getDeclaredMethod("log", Integer.TYPE, String.class);
                method.invoke(null, tid, tag);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 通过 Athena 服务上报一条只带 TAG 的日志
     *
     * @param tid 日志ID
     * @param tag 日志的 TAG
     */
    public void log(long tid, String tag) {
        try {
            if (sAthenaClass != null) {
                Method method = sAthenaClass.getDeclaredMethod("log", Long.TYPE, String.class);
                method.invoke(null, tid, tag);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 判断当前 TID 是否需要上传
     *
     * @param tid 上传信息的 TID
     * @return 是否启用
     */
    public boolean isEnable(int tid) {
        // Defaults to false, so a missing class or any failed call reads as disabled.
        boolean enable = false;
        try {
            if (sAthenaClass != null) {
                Method method = sAthenaClass.getDeclaredMethod("isEnable", Integer.TYPE);
                // The cast unboxes the result. A null or non-Boolean return throws, is caught, and
                // leaves the default false.
                enable = (boolean) method.invoke(null, tid);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return enable;
    }

    /**
     * 判断当前 TID 是否需要上传
     *
     * @param tid 上传信息的 TID
     * @return 是否启用
     */
    public boolean isEnable(long tid) {
        boolean enable = false;
        try {
            if (sAthenaClass != null) {
                Method method = sAthenaClass.getDeclaredMethod("isEnable", Long.TYPE);
                enable = (boolean) method.invoke(null, tid);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return enable;
    }

    /**
     * 判断当前 TID 是否需要上传
     *
     * @param tid 上传信息的 TID
     * @return 是否启用
     */
    public boolean isEnableWithoutUserExp(int tid) {
        boolean enable = false;
        try {
            if (sAthenaClass != null) {
                Method method = sAthenaClass.getDeclaredMethod("isEnableWithoutUserExp", Integer.TYPE);
                enable = (boolean) method.invoke(null, tid);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return enable;
    }

    /**
     * 判断当前 TID 是否需要上传
     *
     * @param tid 上传信息的 TID
     * @return 是否启用
     */
    public boolean isEnableWithoutUserExp(long tid) {
        boolean enable = false;
        try {
            if (sAthenaClass != null) {
                Method method = sAthenaClass.getDeclaredMethod("isEnableWithoutUserExp", Long.TYPE);
                enable = (boolean) method.invoke(null, tid);
            }
        } catch (Exception e) {
            // To do nothng
        }
        return enable;
    }

    /**
     * 主动请求一次上传
     *
     * @param tid 需要上传的信息 TID
     */
    public void appRequest(int tid) {
        try {
            if (sAthenaClass != null) {
                Method method = sAthenaClass.getDeclaredMethod("appRequest", Integer.TYPE);
                method.invoke(null, tid);
            }
        } catch (Exception e) {
            // To do nothng
        }
    }

    /**
     * 通过反射加载 Athena 服务类，查找不到则返回 null
     *
     * @return class
     */
    private static Class<?> getAthenaService() {
        try {
            // Once a class is loaded, later calls reuse it.
            if (sAthenaClass == null) {
                sAthenaClass = Class.forName("transsion.log.Athena");
            }
        } catch (Exception e) {
            // Only Exception subclasses are caught here; errors raised while linking or
            // initializing the class propagate.
            return null;
        }
        return sAthenaClass;
    }

}
