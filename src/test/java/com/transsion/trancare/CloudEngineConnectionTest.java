/*
 * Binds the engine singleton to the service binder through Robolectric and then drives the
 * ServiceConnection by hand. connected() must turn true once the main looper is idled, and false
 * on a disconnect, a dead binding or a null binding. A callback registered while connected must
 * hear only its own item, and only until it is unregistered.
 */
package com.transsion.trancare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.transsion.trancare.frameworks.cloudengine.CloudEngineService;
import com.transsion.trancare.frameworks.cloudengine.app.ICloudEngineCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudEngineConnectionTest {
    private static final ComponentName SERVICE = new ComponentName("com.transsion.trancare",
            "com.transsion.trancare.frameworks.cloudengine.CloudEngineService");

    private final CloudEngine engine = CloudEngine.getInstance();
    private Application application;
    /**
     * Kept so that a test can hand the same binder to onServiceConnected again.
     */
    private IBinder binder;

    @Before
    public void serveTheEngineService() {
        application = RuntimeEnvironment.getApplication();
        binder = Robolectric.setupService(CloudEngineService.class).onBind(null);
        shadowOf(application).setComponentNameAndServiceForBindService(SERVICE, binder);
    }

    @Test
    public void connectsAndDropsTheConnection() {
        // An array, since the listener lambda can only capture an effectively final variable.
        final int[] fired = {0};
        engine.init(application).addOnConnectionSucceedListener(() -> fired[0]++);
        assertFalse(engine.connected());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.connected());
        assertEquals(1, fired[0]);

        // The connection the engine gave to bindService; reconnecting before each failure below
        // makes each one start from a connected state.
        ServiceConnection connection = shadowOf(application).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(SERVICE);
        assertFalse(engine.connected());
        connection.onServiceConnected(SERVICE, binder);
        connection.onBindingDied(SERVICE);
        assertFalse(engine.connected());
        connection.onServiceConnected(SERVICE, binder);
        connection.onNullBinding(SERVICE);
        assertFalse(engine.connected());
    }

    @Test
    public void registeredCallbackHearsItsItemUntilUnregistered() {
        final List<String> heard = new ArrayList<>();
        ICloudEngineCallback callback = new ICloudEngineCallback.Stub() {
            @Override
            public void onConfigChanged(String tag, String name) {
                heard.add(tag + "/" + name);
            }
        };
        engine.init(application);
        shadowOf(Looper.getMainLooper()).idle();
        engine.regCloudEngineCallback("watched", "item", callback);
        engine.putAsLong("watched", "item", 1);
        // The service keeps callbacks per item name, so this put on "other" is not heard.
        engine.putAsLong("watched", "other", 2);
        assertEquals(Arrays.asList("watched/item"), heard);

        // Unregistering removes the callback from every item under the tag, so the later put of 3
        // on "item" adds nothing.
        engine.unregCloudEngineCallback("watched", callback);
        engine.putAsLong("watched", "item", 3);
        assertEquals(1, heard.size());
    }
}
