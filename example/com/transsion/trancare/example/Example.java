/*
 * Walks the library through an app's whole use. The engine service is made bindable, and the
 * engine singleton is connected by idling the main looper. Items, a config table, a file path and
 * feedback then go through com.transsion.trancare.CloudEngine, and a log, an enable check and a
 * request go through com.transsion.trancare.Athena. Results that only the receiving side can show
 * are read from the static maps and lists of the com.transsion.log classes.
 */
package com.transsion.trancare.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.transsion.trancare.Athena;
import com.transsion.trancare.CloudEngine;
import com.transsion.trancare.frameworks.cloudengine.CloudEngineService;
import com.transsion.trancare.frameworks.cloudengine.app.ICloudEngineCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.Arrays;

/**
 * The library in use, as an app uses it. Robolectric is the host: it points bindService at the
 * stand-in engine service, and the main looper is idled where Android would deliver.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // The host's part.
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from onBind of a service Robolectric has created, so a bindService for
        // this component name is handed that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.transsion.trancare", "com.transsion.trancare.frameworks.cloudengine.CloudEngineService"),
                Robolectric.setupService(CloudEngineService.class).onBind(null));
        // The root is read on every table call, so setting it first puts all tables in a fresh
        // folder; that is why getDefaultConfig below prints null.
        System.setProperty("cloudengine.root", Files.createTempDirectory("cloudengine").toString());

        // The app's part.
        CloudEngine engine = CloudEngine.getInstance().init(app)
                .addOnConnectionSucceedListener(() -> System.out.println("listener: connection succeeded"));
        System.out.println("version: " + CloudEngine.getVersionName() + " (" + CloudEngine.getVersionCode() + ")");
        // Prints false: the connection is only delivered when the main looper is idled on the next
        // line.
        System.out.println("connected before the looper runs: " + engine.connected());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("connected: " + engine.connected());

        // Registered once connected, because a callback registered before the connection is not
        // heard; only "greeting" is watched, so of the three puts only the first prints a callback
        // line.
        engine.regCloudEngineCallback("demo", "greeting", new ICloudEngineCallback.Stub() {
            @Override
            public void onConfigChanged(String tag, String name) {
                System.out.println("callback heard: " + tag + "/" + name + " changed");
            }
        });
        engine.putAsString("demo", "greeting", "hello");
        engine.putAsLongArray("demo", "limits", new long[]{10, 20});
        engine.putAsBoolean("demo", "enabled", true);
        System.out.println("getAsString: " + engine.getAsString("demo", "greeting", false));
        System.out.println("getAsLongArray: " + Arrays.toString(engine.getAsLongArray("demo", "limits", true)));
        System.out.println("getAsBoolean: " + engine.getAsBoolean("demo", "enabled", false));

        engine.putConfig("demo", "{\"mode\":\"on\"}");
        System.out.println("getConfig: " + engine.getConfig("demo"));
        System.out.println("getFilePath: " + engine.getFilePath("demo"));
        System.out.println("getDefaultConfig: " + engine.getDefaultConfig("demo"));
        engine.feedBack("demo", true);
        // Named in full because the simple name CloudEngine already means the imported
        // com.transsion.trancare class.
        System.out.println("feedBack given: " + com.transsion.log.cloudengine.CloudEngine.FEEDBACK.get("demo"));

        Athena athena = Athena.getInstance();
        Bundle data = new Bundle();
        data.putString("event", "opened");
        athena.log(1001, "demo", 1, data);
        // Named in full for the same clash with the imported Athena.
        System.out.println("log: the service holds " + transsion.log.Athena.LOGGED.size() + " entry");
        // Prints false: no tid has been enabled and the user-experience flag is still unset.
        System.out.println("isEnable(1001): " + athena.isEnable(1001));
        athena.appRequest(1001);
        System.out.println("appRequest: the service was asked for " + transsion.log.Athena.REQUESTS);
    }
}
