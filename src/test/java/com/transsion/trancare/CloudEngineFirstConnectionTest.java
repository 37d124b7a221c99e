/*
 * Registers a callback after init but before the main looper delivers the connection. It then
 * stores the watched item once connected and expects the callback never to be called.
 */
package com.transsion.trancare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.transsion.trancare.frameworks.cloudengine.CloudEngineService;
import com.transsion.trancare.frameworks.cloudengine.app.ICloudEngineCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Runs in a sandbox of its own, so that the library has never been connected before. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.log.cloudengine")
public class CloudEngineFirstConnectionTest {
    @Test
    public void callbackRegisteredBeforeTheConnectionIsDropped() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.transsion.trancare", "com.transsion.trancare.frameworks.cloudengine.CloudEngineService"),
                Robolectric.setupService(CloudEngineService.class).onBind(null));
        final List<String> heard = new ArrayList<>();
        CloudEngine engine = CloudEngine.getInstance().init(application);
        // Not yet connected here: the connection only arrives with the idle below.
        engine.regCloudEngineCallback("early", "item", new ICloudEngineCallback.Stub() {
            @Override
            public void onConfigChanged(String tag, String name) {
                heard.add(name);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        engine.putAsString("early", "item", "changed");
        // Zero even though the put came after the connection: a registration made before
        // connecting is expected to be lost, not replayed.
        assertEquals(0, heard.size());
    }
}
