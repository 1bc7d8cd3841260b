package com.melverel.proxy.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs the app as AppRunner does and, as Android would, creates and starts the services that it
 * starts and destroys those it stops; drives the replacement push server.
 */
public final class PushRun {

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private static Application started;

    public static Activity run(AppRunner runner, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app != started) {
            services.clear();
            started = app;
        }
        for (long spent = 0; spent < millis; spent += 100) {
            runner.run(100);
            Intent intent;
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
                if (controller != null) {
                    controller.destroy();
                }
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> controller = services.get(name);
                if (controller == null) {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, controller);
                }
                controller.withIntent(intent).startCommand(0, 1);
            }
        }
        return runner.top();
    }

    /** Runs until the condition holds (at most the given time); returns whether it holds. */
    public static boolean runUntil(AppRunner runner, long millis, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(runner, 200);
        }
        return condition.getAsBoolean();
    }

    public static boolean isRunning(Class<? extends Service> type) {
        return services.containsKey(type.getName());
    }

    /** Asks the replacement push server to send one command to the user's open streams; true when one was open. */
    public static boolean send(String mobile, String command) {
        return call("/push/send?mobile=" + mobile + "&p=" + URLEncoder.encode(command));
    }

    /** Asks the replacement push server to forget the user's push session and end the stream. */
    public static boolean drop(String mobile) {
        return call("/push/drop?mobile=" + mobile);
    }

    private static boolean call(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + BackendServer.getPort() + path).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8").startsWith("{\"state\":true");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
