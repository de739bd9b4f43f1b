/*
 * The base class for screen tests. A test records replies with add, then calls startService, which
 * writes them to a temporary JSON file and points Common.BASE_URL at a StandInWebService. It signs
 * in by writing KEY_USER_ID and opens screens through Robolectric. Replies arrive asynchronously,
 * so checks go through waitUntil, which idles the main looper until the expected text, toast or
 * rows appear, and then assert once more so that a timeout reports the actual value. stopService
 * runs after every test.
 */
package com.ralbenix.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.Utils.PreferenceConnector;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import webservice.StandInWebService;

/**
 * Runs the app's screens under Robolectric against the web service's stand-in, started on a free
 * port with data that each test writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public abstract class ScreenTestSupport {

    /**
     * The rule deletes the data file after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StandInWebService service;
    /**
     * Maps each endpoint name to its array of records. Each test gets a fresh object, because
     * JUnit builds a new instance for every test method.
     */
    protected final JSONObject data = new JSONObject();

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Adds a record, given as key, value, key, value..., to an endpoint's records. */
    protected void add(String endpoint, Object... keysAndValues) throws JSONException {
        JSONObject record = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        if (!data.has(endpoint)) {
            data.put(endpoint, new JSONArray());
        }
        data.getJSONArray(endpoint).put(record);
    }

    /** Starts the stand-in with the records added so far and points the app at it. */
    protected void startService() throws Exception {
        // The file is written only once, here, so records added after this call never reach the
        // service. Add everything before calling it.
        File file = folder.newFile();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        service = new StandInWebService(file, 0);
        Common.BASE_URL = service.url();
    }

    @After
    public void stopService() {
        // Tests that never call startService leave service null.
        if (service != null) {
            service.stop();
        }
    }

    protected static void signIn(String userId) {
        // This uses the same key and store that LoginActivity writes on a successful login, so
        // screens behave as if signed in.
        PreferenceConnector.writeString(context(), "KEY_USER_ID", userId);
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // setup() drives the activity through create, start and resume, so any request sent from
        // onCreate is already under way when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the given one started last, as Android would. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once. The intent is passed on so that its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started. Like next, it consumes the intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Lets replies arrive and the main thread handle them until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up silently after ten seconds, and the caller's following assert then fails with
        // the actual value. Idling the main looper runs the reply callbacks queued there.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertTextSoon(String expected, final Activity activity, final int id) throws Exception {
        // Waiting and asserting are kept separate so that a timeout still reports both the
        // expected and the actual text.
        waitUntil(() -> expected.equals(text(activity, id)));
        assertEquals(expected, text(activity, id));
    }

    protected static void assertToastSoon(String expected) throws Exception {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Each shown row of a list, as the texts it shows joined by " | ". */
    protected static List<String> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // Only rows that the RecyclerView has laid out are its children, so rows beyond the
        // visible area are missed. The tall screen set in @Config leaves room for more rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    protected static void assertRowsSoon(Activity activity, int listId, String... expected) throws Exception {
        List<String> wanted = Arrays.asList(expected);
        waitUntil(() -> wanted.equals(rows(activity, listId)));
        assertEquals(wanted, rows(activity, listId));
    }

    protected static View row(Activity activity, int listId, int index) {
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(index);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped together with everything it contains. A Button counts as text,
        // since it is a TextView.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
