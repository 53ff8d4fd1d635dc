/*
 * Base for the app's Robolectric tests. Before each test it takes the application Robolectric
 * created, whose onCreate has already run; after each test it drops the static singletons and
 * flags so the next test, run in the same JVM, starts as a new process would. Tests then call
 * install and restartApp to set up apps, open or openNext to build the activities the app asked
 * for, and press or draw to enter a PIN or a pattern.
 */
package com.renrilin.applock;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renrilin.applock.adapter.NumberInputAdapter;
import com.renrilin.applock.core.DBController;
import com.renrilin.applock.core.SecurityQuestionsHandler;
import com.renrilin.applock.interfaces.IBackgroundService;
import com.renrilin.applock.widget.NumberLockView;
import com.wangnan.library.GestureLockView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * What the tests share: the app as Robolectric starts it, its state cleared between tests (the
 * process would end), opening the screens the app opens, and a user's taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The application Robolectric created and started for this test.
     */
    protected LockerApp app;

    @Before
    public void takeApp() {
        app = (LockerApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void endProcess() {
        // Monitor may never have been created; telling the service the screen went off pauses its
        // polling, so a loop from this test does not keep starting lock screens in the next.
        IBackgroundService service = Monitor.instance == null ? null : Monitor.instance.getBackgroundService();
        if (service != null) {
            service.onScreenOff();
        }
        // Static fields survive from test to test in the same JVM, so they are reset to what a new
        // process would find.
        Monitor.instance = null;
        DBController.mDbController = null;
        SecurityQuestionsHandler.mInstance = null;
        LockerApp.isAlertQuestionSet = true;
        LockerApp.tempPassword = null;
        LockerApp.tempPattern = null;
    }

    /**
     * The app's start again, as when its process is started anew.
     */
    protected void restartApp() {
        // Clears the singletons first so onCreate builds new ones.
        endProcess();
        while (shadowOf(app).getNextStartedService() != null) ;
        // Runs the start again on the same application object.
        app.onCreate();
    }

    protected IBackgroundService backgroundService() {
        return Monitor.getService(app).getBackgroundService();
    }

    protected void install(String packageName, String label) throws Exception {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(info);
        // A Main activity with a MAIN/LAUNCHER filter makes the package appear in the launcher
        // query that UserInfo.init runs.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    protected static void idle() {
        // Runs the tasks posted to the main looper, such as broadcasts and work posted by clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Opens the activity an intent names, as Android would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist and are laid out.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the activity the app started last.
     */
    protected <T extends Activity> T openNext() {
        Intent intent = null;
        // Started activities are queued; this empties the queue and keeps the last one.
        for (Intent next; (next = nextActivity()) != null; ) {
            intent = next;
        }
        assertNotNull("no activity started", intent);
        return open(intent);
    }

    /**
     * Taps keys of the number pad shown: each digit, or one key such as "-1" (delete) or "ok".
     */
    protected static void press(Activity activity, String keys) {
        NumberLockView pad = activity.findViewById(R.id.fragment_number_lock_nlv);
        NumberInputAdapter adapter = (NumberInputAdapter) pad.recyclerView.getAdapter();
        // An all-digit string is tapped one character at a time, "1234".split("") giving 1, 2, 3,
        // 4; anything else, such as "ok", is a single key.
        for (String key : keys.matches("\\d+") ? keys.split("") : new String[]{keys}) {
            // Finds the key's position in the adapter's list and clicks the view shown at that
            // position.
            pad.recyclerView.findViewHolderForAdapterPosition(adapter.list.indexOf(key)).itemView.performClick();
            // Idles after each tap so work the tap posts runs before the next tap.
            idle();
        }
    }

    /**
     * Draws a pattern through the given points (1 to 9, row by row) of the pattern view shown.
     */
    protected static void draw(Activity activity, int... points) {
        GestureLockView view = activity.findViewById(R.id.fragment_pattern_lock_glv);
        // The view is treated as a square 3 by 3 grid sized by its shorter side.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(view, action, cell, points[i]);
        }
        // UP is sent at the last point, so points must not be empty.
        touch(view, MotionEvent.ACTION_UP, cell, points[points.length - 1]);
        idle();
    }

    private static void touch(GestureLockView view, int action, float cell, int point) {
        long now = SystemClock.uptimeMillis();
        // Point to cell centre: point 6 gives column 5 % 3 = 2 and row 5 / 3 = 1, so x is 2.5
        // cells and y is 1.5 cells.
        float x = ((point - 1) % 3 + 0.5f) * cell;
        float y = ((point - 1) / 3 + 0.5f) * cell;
        // Down time and event time are both now; the view receives the events through
        // dispatchTouchEvent as from a finger.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
