/*
 * Tests the two ways the app locks apps. Without the activity-watcher permission a polling service
 * watches the top app and opens LockActivity; with it, LockerActivityController refuses a locked
 * launch and replays it after the PIN. Each test installs two apps, locks MAIL, moves apps to the
 * front by adding usage events, waits for lock screens on the real clock, and checks how
 * screen-on, screen-off and user-present broadcasts reset what was unlocked. The last test checks
 * the rules underneath: the latest foreground app, needBlock and the locked-app buffer.
 */
package com.renrilin.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.core.BlockTopService;
import com.renrilin.applock.core.DBController;
import com.renrilin.applock.core.LockerActivityController;
import com.renrilin.applock.core.LoopTopService;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.ui.activity.LockActivity;
import com.renrilin.applock.ui.activity.SettingActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * Locking in the background: by polling, by interception, and on screen events.
 */
public class BackgroundLockTest extends AppTest {

    private static final String MAIL = "com.example.mail";
    private static final String NOTES = "com.example.notes";

    /**
     * Installs both apps, starts the app anew and locks MAIL through the app's own storage.
     */
    private void installAndLockMail() throws Exception {
        // Stores 1234 as the PIN the tests then type.
        PasswordTest.setPassword("1234");
        install(MAIL, "Mail");
        install(NOTES, "Notes");
        // The start runs UserInfo.init, which stores both new apps as unlocked.
        restartApp();
        UserInfo.get().setAppLockStatus(MAIL, Contact.STATUS_LOCKED);
        // The status change reaches SystemController only after its buffer is rebuilt.
        SystemController.get().reCreateBufferedAppInfo();
    }

    private void toFront(String packageName) {
        // One millisecond in the past, so the event falls inside the 60-second window getTopApp
        // reads.
        shadowOf(app.getSystemService(UsageStatsManager.class))
                .addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * Empties the queue of started activities so a later check sees only new ones.
     */
    private void drain() {
        while (nextActivity() != null) ;
    }

    /**
     * The first lock screen started within the time, or null.
     */
    private Intent lockScreenWithin(long millis) throws InterruptedException {
        // Polls every 50 ms on the real clock, since the polling service runs on its own thread;
        // activities other than the lock screen are taken off the queue and skipped.
        for (long end = System.nanoTime() + millis * 1000000; System.nanoTime() < end; Thread.sleep(50)) {
            Intent next = nextActivity();
            if (next != null && LockActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static boolean pressBack(LockActivity lock) {
        boolean down = lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        boolean up = lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // True only if the activity handled both key events.
        return down && up;
    }

    @Test
    public void pollingLocksALockedAppInFrontUntilItIsUnlocked() throws Exception {
        installAndLockMail();
        drain();
        toFront(MAIL);
        // The polling thread must notice MAIL within 2.5 seconds.
        Intent intent = lockScreenWithin(2500);
        assertEquals(MAIL, intent.getStringExtra(Contact.KEY_BLOCK_PACKAGE_NAME));
        LockActivity lock = open(intent);
        // Opening the lock screen counts one more time for MAIL.
        assertEquals(1, DBController.getInstance(app).searchByPackageName(MAIL).getClick_time());
        // Back is handled, yet the screen stays open.
        assertTrue(pressBack(lock));
        assertFalse(lock.isFinishing());

        // The right PIN closes the screen, and MAIL, still in front, is not locked again.
        press(lock, "1234");
        assertTrue(lock.isFinishing());
        drain();
        assertNull(lockScreenWithin(1500));

        // NOTES is not locked, so it brings no lock screen.
        toFront(NOTES);
        drain();
        assertNull(lockScreenWithin(1500));

        // A lock screen for the app itself with the flag set goes on to SettingActivity after the
        // PIN.
        SystemController.get().startLockScreen(true, app.getPackageName());
        press(openNext(), "1234");
        assertEquals(SettingActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void interceptionRefusesALockedLaunchAndReplaysItAfterUnlock() throws Exception {
        // With this permission the start chooses BlockTopService and starts no service.
        shadowOf(app).grantPermissions("android.permission.SET_ACTIVITY_WATCHER");
        installAndLockMail();
        assertTrue(backgroundService() instanceof BlockTopService);
        assertNull(shadowOf(app).getNextStartedService());
        // Lets the work the start posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LockerActivityController controller = new LockerActivityController(app, backgroundService(), app.appHandler);
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(MAIL, MAIL + ".Main")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // false refuses the launch; the lock screen starts once the looper runs its posted work.
        assertFalse(controller.activityStarting(launch, MAIL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // An unlocked app and the app itself may start.
        assertTrue(controller.activityStarting(new Intent(), NOTES));
        assertTrue(controller.activityStarting(new Intent(), app.getPackageName()));
        LockActivity lock = openNext();
        assertEquals(MAIL, lock.targetPackage);

        press(lock, "1234");
        // After the PIN the refused launch is started exactly once, and MAIL may then start
        // freely.
        assertEquals(launch, nextActivity());
        assertNull(nextActivity());
        assertTrue(controller.activityStarting(launch, MAIL));

        // Screen-on clears the unlocked apps, so MAIL is refused again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertFalse(controller.activityStarting(launch, MAIL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        LockActivity again = openNext();
        // This time back closes the lock screen.
        pressBack(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void screenEventsClearTheUnlockedAppsPauseThePollingAndUserPresentLocks() throws Exception {
        installAndLockMail();
        LoopTopService service = (LoopTopService) backgroundService();
        // After startTargetActivity, screen-on must leave MAIL needing a lock again.
        service.startTargetActivity(MAIL);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(service.needBlock(MAIL));

        service.startTargetActivity(MAIL);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(service.needBlock(MAIL));
        // Gives the polling thread time to reach its pause before MAIL comes to the front.
        Thread.sleep(1200);
        drain();
        toFront(MAIL);
        // While the screen is off polling is paused, so MAIL in front brings no lock screen.
        assertNull(lockScreenWithin(1500));

        // User-present starts the lock screen for MAIL on the main thread, with no polling wait.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        Intent lock = nextActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(MAIL, lock.getStringExtra(Contact.KEY_BLOCK_PACKAGE_NAME));
    }

    @Test
    public void theRulesBehindTheLocks() throws Exception {
        installAndLockMail();
        // No usage events yet, so the top app is "".
        assertEquals("", SystemController.get().getTopApp());
        toFront(MAIL);
        toFront(NOTES);
        // The later foreground event wins.
        assertEquals(NOTES, SystemController.get().getTopApp());

        BlockTopService service = new BlockTopService(app);
        assertTrue(service.needBlock(MAIL));
        assertFalse(service.needBlock(NOTES));
        // An app in unlockedAppList is not blocked; clearLockList empties that list.
        service.unlockedAppList.add(MAIL);
        assertFalse(service.needBlock(MAIL));
        service.clearLockList();
        assertTrue(service.needBlock(MAIL));

        UserInfo.get().setAppLockStatus(MAIL, Contact.STATUS_UN_LOCKED);
        // Stored as unlocked, but the buffer still says locked until it is rebuilt.
        assertTrue(SystemController.get().isLockedApp(MAIL));
        SystemController.get().reCreateBufferedAppInfo();
        assertFalse(SystemController.get().isLockedApp(MAIL));
    }
}
