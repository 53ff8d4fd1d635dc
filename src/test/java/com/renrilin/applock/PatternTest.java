/*
 * Tests the pattern lock in the same style as the number tests. Each case sets the stored code and
 * lock mode, opens CreateOrChangePatternActivity or the lock screen, draws points through the
 * inherited draw helper, and checks the title, toasts, the stored string and the next activity. A
 * pattern goes in the same password field as digits, with its point numbers run together, so
 * 1-2-3-6 is stored as "1236". setPattern writes the code and the pattern mode together, because
 * the lock screen is expected to show the pattern view in that mode.
 */
package com.renrilin.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrilin.applock.core.LoopTopService;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.ui.activity.CreateOrChangePatternActivity;
import com.renrilin.applock.ui.activity.LockActivity;
import com.renrilin.applock.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pattern: create, change, forget and unlock.
 */
public class PatternTest extends AppTest {

    /**
     * The pattern screens keep their heading in a plain TextView, not in the keypad widget the
     * number tests read.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.fragment_pattern_lock_tv_title)).getText().toString();
    }

    private static void setPattern(String code) {
        PasswordManager.get().setPassword(code);
        PasswordManager.get().setLockMode("current_type_pattern");
    }

    private Activity openPattern(String mode) {
        return open(new Intent(app, CreateOrChangePatternActivity.class).putExtra("mode", mode));
    }

    @Test
    public void choosingPatternOnTheUnlockModeScreenCreatesOne() {
        // A number code is set first, so the app is past its first run and in password mode before
        // the switch.
        PasswordTest.setPassword("1234");
        SettingActivity settings = open(new Intent(app, SettingActivity.class).putExtra("className", "ModeChosenFragment"));
        ((RadioButton) settings.findViewById(R.id.fragment_unlock_settings_rb_pattern)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Activity create = openNext();
        assertEquals("Draw a pattern", title(create));
        draw(create, 1, 2, 3, 6);
        assertEquals("Repeat pattern", title(create));
        draw(create, 1, 2, 3, 6);
        // The drawn points 1, 2, 3, 6 are stored as "1236", and the mode becomes pattern only
        // after the repeat matches.
        assertEquals("1236", PasswordManager.get().getPassword());
        assertEquals("current_type_pattern", PasswordManager.get().getLockMode());
        assertEquals(SettingActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aShortPatternIsRefusedAndADifferentRepeatStartsOver() {
        PasswordTest.setPassword("1234");
        Activity create = openPattern("modePatternCreate");
        // Three points are below the four-point minimum, so the drawing is refused and the flow
        // stays on its first step.
        draw(create, 1, 2, 3);
        assertEquals("Connect at least 4 points", ShadowToast.getTextOfLatestToast());
        assertEquals("Draw a pattern", title(create));

        draw(create, 1, 2, 3, 6);
        draw(create, 1, 4, 7, 8);
        assertEquals("The patterns do not match, try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Draw a pattern", title(create));
        // After the mismatched repeat, the mode is still password and no activity has been opened.
        assertEquals("current_type_password", PasswordManager.get().getLockMode());
        assertNull(nextActivity());
    }

    @Test
    public void changingThePatternTakesTheOldOneThenTheNewOneTwiceAndForgetStartsAtANewOne() {
        setPattern("1236");
        Activity change = openPattern("modePatternChange");
        assertEquals("Draw your current pattern", title(change));
        draw(change, 1, 2, 3, 6);
        // Once the current pattern is accepted, the change flow shows "Pattern" as the heading for
        // the new drawing.
        assertEquals("Pattern", title(change));
        draw(change, 7, 8, 9, 6);
        assertEquals("Repeat pattern", title(change));
        draw(change, 7, 8, 9, 6);
        assertEquals("7896", PasswordManager.get().getPassword());
        assertEquals(SettingActivity.class.getName(), nextActivity().getComponent().getClassName());

        // Forget mode starts directly at drawing a new pattern.
        assertEquals("Draw a pattern", title(openPattern("modePatternForget")));
    }

    @Test
    public void theLockScreenInPatternModeUnlocksWithThePattern() {
        setPattern("1236");
        SystemController.get().startLockScreen(true, "com.example.mail");
        LockActivity lock = openNext();
        assertEquals("Pattern", title(lock));
        // 1-2-3-5 differs from 1236 only in its last point, and it gets the same "Wrong password"
        // toast as the number keypad.
        draw(lock, 1, 2, 3, 5);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        draw(lock, 1, 2, 3, 6);
        assertTrue(((LoopTopService) backgroundService()).unlockedAppList.contains("com.example.mail"));
        assertTrue(lock.isFinishing());
    }
}
