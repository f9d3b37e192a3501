package com.my.city.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utils.UILApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Runs the app as a user would: the city API stand-in of stubs/ on a free port, a stored sign-in,
 * stored local data, MainActivity and its menu.
 */
public final class AppRun {
    private static String stubUrl;

    /** Starts the stand-in once and points the app at it. */
    public static synchronized void startStub() throws Exception {
        if (stubUrl == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process stub = new ProcessBuilder("python3", "stubs/city_api.py", String.valueOf(port)).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
            stubUrl = "http://127.0.0.1:" + port + "/api/";
        }
        APIConstant.BASE_URL = stubUrl;
    }

    /** Stores what sign-in stores: the session and the user. */
    public static void signIn(String sessionId, String userJson) {
        UILApplication.application.getSharedPreferences("app_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("is_user_login", true).putString("session_id", sessionId).putString("user_data", userJson).commit();
    }

    /** Stores one row in the local database. */
    public static void insert(String table, Object... values) {
        String marks = String.join(",", Arrays.stream(values).map(v -> "?").toArray(String[]::new));
        UILApplication.application.getDbHelper().getWritableDatabase()
                .execSQL("INSERT INTO " + table + " VALUES (" + marks + ")", values);
    }

    /** Starts MainActivity and waits for the city info it fetches at start. */
    public static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> UILApplication.application.cityInfo != null);
        return activity;
    }

    /** Taps the menu entry of that name. */
    public static void openMenu(MainActivity activity, String name) {
        ListView menu = activity.findViewById(R.id.menu_list);
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.menu_names)).indexOf(name);
        menu.performItemClick(null, position, position);
        idle();
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the main thread run until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** The text of every shown text view under the view, a line each. */
    public static String text(View view) {
        if (!view.isShown()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    public static String screen(MainActivity activity) {
        return text(activity.getWindow().getDecorView());
    }
}
