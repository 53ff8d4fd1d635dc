/*
 * Drives the number-lock screens from start to finish under Robolectric: first launch, the
 * create-and-repeat flow, unlocking a locked app, changing the code and the forgotten-code path.
 * Each test first sets up state through PasswordManager, MMKVUtils or UserInfo and then opens an
 * activity. It enters digits through the inherited press helper. It then checks the keypad title,
 * the latest toast, the stored password string and the next started activity. The pattern and
 * security-question tests also call setPassword, so they can start from an app that already has a
 * code and has left its first run.
 */
package com.renrilin.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.renrilin.applock.core.LoopTopService;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.ui.activity.CreateOrChangePasswordActivity;
import com.renrilin.applock.ui.activity.LockActivity;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.ui.activity.VerificationQuestionActivity;
import com.renrilin.applock.utils.MMKVUtils;
import com.renrilin.applock.widget.NumberLockView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The number password: first run, unlock, change and forget.
 */
public class PasswordTest extends AppTest {

    /**
     * Reads the heading of the NumberLockView keypad, which tells which step of a flow the screen
     * is on: create, repeat, current or new.
     */
    private static String title(Activity activity) {
        return ((NumberLockView) activity.findViewById(R.id.fragment_number_lock_nlv)).title.getText().toString();
    }

    /**
     * Opens the activity the package manager reports as this app's launcher, so the test takes the
     * same entry path as a home-screen tap.
     */
    private Activity launcher() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Stores the code in the form the create flow writes, with each character as a list element,
     * so "1234" becomes "[1, 2, 3, 4]" as the first-run test expects. Setting isFirstInApp to
     * false stops the launcher from starting the create flow again.
     */
    static void setPassword(String digits) {
        // split("") turns "1234" into four one-character strings, and String.join puts ", "
        // between them.
        PasswordManager.get().setPassword("[" + String.join(", ", digits.split("")) + "]");
        MMKVUtils.encode("isFirstInApp", false);
    }

    @Test
    public void firstRunAsksForUsageAccessAndCreatesThePassword() {
        // MODE_DEFAULT for the usage-stats op leaves the app without usage access, which is what
        // makes the launcher show the permission dialog checked next.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        Activity activity = launcher();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button sends the user to the system usage-access screen; idle runs the
        // queued click work before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextActivity().getAction());

        // The create flow stays on the launcher activity, so its keypad is read after the settings
        // intent.
        assertEquals("Create password", title(activity));
        press(activity, "1234");
        assertEquals("Repeat password", title(activity));
        press(activity, "1234");

        // Entering the same four digits twice stores the code in bracketed list form and switches
        // the lock mode to password.
        assertEquals("[1, 2, 3, 4]", PasswordManager.get().getPassword());
        assertEquals("current_type_password", PasswordManager.get().getLockMode());
        assertFalse((boolean) MMKVUtils.decode("isFirstInApp", true));
        // Once the first code is set, the app moves on to the security-question setup fragment.
        Intent next = nextActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SecurityQuestionFragment", next.getStringExtra("className"));


        // With isFirstInApp now false, a second launch finishes the launcher at once and opens
        // LockActivity instead.
        assertTrue(launcher().isFinishing());
        assertEquals(LockActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aRepeatThatDiffersStartsOverAndKeepsTheStoredPassword() {
        Activity activity = launcher();
        press(activity, "1234");
        // A repeat that differs from the first entry shows a toast, returns to the first step and
        // starts no next screen.
        press(activity, "4321");
        assertEquals("The passwords do not match, try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Create password", title(activity));
        assertNull(nextActivity());

        // The second half checks that a mismatched repeat in create mode and in reset mode leaves
        // an existing code untouched.
        setPassword("1234");
        Activity create = open(new Intent(app, CreateOrChangePasswordActivity.class).putExtra("mode", "modePasswordCreate"));
        press(create, "5678");
        press(create, "8765");
        assertEquals("[1, 2, 3, 4]", PasswordManager.get().getPassword());
        Activity change = open(new Intent(app, CreateOrChangePasswordActivity.class).putExtra("mode", "modePasswordReset"));
        // Reset mode takes the current code first; only after "1234" is accepted do the new and
        // repeat entries follow, and their mismatch goes back to "Enter a new password".
        press(change, "1234");
        press(change, "5678");
        press(change, "8765");
        assertEquals("Enter a new password", title(change));
        assertEquals("[1, 2, 3, 4]", PasswordManager.get().getPassword());
    }

    @Test
    public void theRightCodeOpensTheTargetAndAWrongOneShowsTheError() {
        setPassword("1234");
        // startLockScreen with a package name starts LockActivity for that app, and openNext opens
        // the started activity.
        SystemController.get().startLockScreen(true, "com.example.mail");
        LockActivity lock = openNext();
        assertEquals("Password", title(lock));
        press(lock, "1111");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        // The right code adds the package to the background service's unlockedAppList and finishes
        // the lock screen.
        press(lock, "1234");
        assertTrue(((LoopTopService) backgroundService()).unlockedAppList.contains("com.example.mail"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theThirdWrongCodeOpensTheSecurityQuestion() {
        setPassword("1234");
        SystemController.get().startLockScreen(true, "com.example.mail");
        LockActivity lock = openNext();
        press(lock, "1111");
        press(lock, "2222");
        // Two wrong codes only show the error. The third opens the security question and records
        // ChangeTypePassword as the change type.
        assertNull(nextActivity());
        press(lock, "3333");
        assertEquals(VerificationQuestionActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("ChangeTypePassword", PasswordManager.get().getChangeType());
    }

    @Test
    public void withTheConfirmButtonOkSubmitsAFullCodeAndDeleteTakesBackADigit() {
        setPassword("1234");
        // With the confirm button shown, four digits no longer submit on their own, and the keypad
        // waits for "ok".
        UserInfo.get().setConfirmButtonShownStatus(true);
        SystemController.get().startLockScreen(true, "com.example.mail");
        LockActivity lock = openNext();
        press(lock, "12");
        // Pressing ok after only two digits is refused but keeps them. Worked through: "12" plus
        // "39" gives 1239, which does not submit; "-1" removes the 9, "4" makes 1234, and ok
        // unlocks.
        press(lock, "ok");
        assertEquals("Enter all 4 digits", ShadowToast.getTextOfLatestToast());
        press(lock, "39");
        assertFalse(lock.isFinishing());
        press(lock, "-1");
        press(lock, "4");
        assertFalse(lock.isFinishing());
        press(lock, "ok");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void changingThePasswordTakesTheOldOneThenTheNewOneTwice() {
        setPassword("1234");
        // Reset mode opens on the current-code step.
        Activity activity = open(new Intent(app, CreateOrChangePasswordActivity.class).putExtra("mode", "modePasswordReset"));
        assertEquals("Enter your current password", title(activity));
        press(activity, "1234");
        assertEquals("Enter a new password", title(activity));
        press(activity, "5678");
        assertEquals("Repeat password", title(activity));
        press(activity, "5678");
        // After the old code, the new one and its repeat, the stored code is "[5, 6, 7, 8]" and a
        // SettingActivity reports the change.
        assertEquals("[5, 6, 7, 8]", PasswordManager.get().getPassword());

        SettingActivity result = openNext();
        assertEquals("Your password is changed", ((TextView) result.findViewById(R.id.fragment_verification_tv)).getText());
        ((Button) result.findViewById(R.id.fragment_verification_btn)).performClick();
        idle();
        assertTrue(result.findViewById(R.id.home_recycler) != null);
    }

    @Test
    public void forgettingStartsAtTheNewPasswordAndAWrongOldOneThriceLeadsToTheQuestion() {
        setPassword("1234");
        // Forget mode skips the current-code step and starts at the new code.
        Activity forget = open(new Intent(app, CreateOrChangePasswordActivity.class).putExtra("mode", "modePasswordForget"));
        assertEquals("Enter a new password", title(forget));

        Activity change = open(new Intent(app, CreateOrChangePasswordActivity.class).putExtra("mode", "modePasswordReset"));
        // Three wrong current codes in reset mode lead to the security question, as they do on the
        // lock screen, and the stored code stays unchanged.
        press(change, "1111");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        press(change, "1111");
        press(change, "1111");
        assertEquals(VerificationQuestionActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("[1, 2, 3, 4]", PasswordManager.get().getPassword());
    }
}
