/*
 * Stand-in for the engine's service on the device, which CloudEngine.init binds. Its binder keeps
 * each registered callback under its tag and item name, and the engine stand-in calls
 * notifyChanged whenever it stores an item, so that those callbacks hear of the change.
 */
package com.transsion.trancare.frameworks.cloudengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.transsion.trancare.frameworks.cloudengine.app.ICloudEngineCallback;
import com.transsion.trancare.frameworks.cloudengine.app.ICloudEngineInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudEngineService extends Service {
    /** tag, then item name, then the callbacks registered for it. */
    private static final Map<String, Map<String, List<ICloudEngineCallback>>> CALLBACKS = new HashMap<>();

    private final ICloudEngineInterface.Stub mBinder = new ICloudEngineInterface.Stub() {
        @Override
        public void regCloudEngineCallback(String tag, String name, ICloudEngineCallback callback) {
            synchronized (CALLBACKS) {
                CALLBACKS.computeIfAbsent(tag, t -> new HashMap<>())
                        .computeIfAbsent(name, n -> new ArrayList<>()).add(callback);
            }
        }

        @Override
        public void unregCloudEngineCallback(String tag, ICloudEngineCallback callback) {
            synchronized (CALLBACKS) {
                Map<String, List<ICloudEngineCallback>> names = CALLBACKS.get(tag);
                if (names != null) {
                    for (List<ICloudEngineCallback> callbacks : names.values()) {
                        callbacks.remove(callback);
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Tells each callback kept for this tag and item name that the item changed. */
    public static void notifyChanged(String tag, String name) {
        List<ICloudEngineCallback> callbacks;
        synchronized (CALLBACKS) {
            callbacks = new ArrayList<>(CALLBACKS.getOrDefault(tag, new HashMap<>())
                    .getOrDefault(name, new ArrayList<>()));
        }
        for (ICloudEngineCallback callback : callbacks) {
            try {
                callback.onConfigChanged(tag, name);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
