/*
 * Tests the settings screens and the app table behind them. Apps are installed through the
 * inherited install helper, and restartApp makes the app match its table to the installed
 * packages. The tests read the table through UserInfo.getApps and find a package's row by its
 * index in that list. They check the badge drawable, the stored lock status and SystemController's
 * locked set. Other tests call DBController directly, or walk the options and unlock-mode
 * fragments and check which activity and mode extra each row starts.
 */
package com.renrilin.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilin.applock.core.DBController;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.models.AppInfo;
import com.renrilin.applock.models.ReportJson;
import com.renrilin.applock.ui.activity.CreateOrChangePasswordActivity;
import com.renrilin.applock.ui.activity.CreateOrChangePatternActivity;
import com.renrilin.applock.ui.activity.LockActivity;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.ui.activity.VerificationQuestionActivity;
import com.renrilin.applock.widget.BadgeImageView;
import com.renrilin.applock.widget.ItemView;
import com.renrilin.applock.widget.NumberLockView;
import com.renrilin.applock.widget.TitleBarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app list, the options and the unlock-mode screens, and the app table behind them.
 */
public class SettingsTest extends AppTest {

    private static final String MAIL = "com.example.mail";
    private static final String BANK = "com.example.bank";

    private SettingActivity openSettings(String className) {
        return open(new Intent(app, SettingActivity.class).putExtra("className", className));
    }

    /**
     * Maps the stored apps by bundle ID; a later entry with the same ID replaces an earlier one.
     */
    private static Map<String, AppInfo> stored() {
        Map<String, AppInfo> apps = new HashMap<>();
        for (AppInfo app : UserInfo.get().getApps()) {
            apps.put(app.getBundle_id(), app);
        }
        return apps;
    }

    /**
     * Finds the row by the app's index in UserInfo.getApps, which assumes the adapter shows the
     * apps in that order. A package that is not listed fails the test with an AssertionError.
     */
    private static View row(RecyclerView list, String packageName) {
        List<AppInfo> apps = UserInfo.get().getApps();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getBundle_id().equals(packageName)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(packageName + " is not listed");
    }

    /**
     * Identifies the badge by the drawable resource it was created from, read through its
     * Robolectric shadow.
     */
    private static int badge(RecyclerView list, String packageName) {
        BadgeImageView icon = row(list, packageName).findViewById(R.id.adapter_home_iv);
        return shadowOf(icon.badge.getDrawable()).getCreatedFromResId();
    }

    private static void tap(RecyclerView list, String packageName) {
        row(list, packageName).findViewById(R.id.adapter_home_root).performClick();
        idle();
    }

    @Test
    public void theAppListTogglesLocksAndLeavingItRebuildsTheLockedBuffer() throws Exception {
        install(MAIL, "Mail");
        install(BANK, "Bank");
        restartApp();
        SettingActivity settings = open(new Intent(app, SettingActivity.class));
        RecyclerView list = settings.findViewById(R.id.home_recycler);
        // The list is a grid of three columns.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Mail", ((TextView) row(list, MAIL).findViewById(R.id.adapter_home_tv)).getText().toString());
        // A newly listed app starts unlocked, shown by the red unlock badge.
        assertEquals(R.drawable.unlock_red, badge(list, MAIL));

        // Each tap flips both the stored lock status and the badge at once: 0 to 1 with the green
        // lock, then back to 0.
        tap(list, MAIL);
        assertEquals(R.drawable.lock_green, badge(list, MAIL));
        assertEquals(1, stored().get(MAIL).getLock_status());
        tap(list, MAIL);
        assertEquals(R.drawable.unlock_red, badge(list, MAIL));
        assertEquals(0, stored().get(MAIL).getLock_status());
        tap(list, BANK);
        // A tap stores the status but does not add the app to SystemController's locked set. That
        // happens when the title bar's right button leaves the list.
        assertFalse(SystemController.get().isLockedApp(BANK));

        ((TitleBarView) settings.findViewById(R.id.home_tbv)).right.performClick();
        idle();
        // After leaving the list, Bank is locked and Mail, which was tapped twice, is not.
        assertTrue(SystemController.get().isLockedApp(BANK));
        assertFalse(SystemController.get().isLockedApp(MAIL));
    }

    @Test
    public void startAddsNewAppsUnlockedRemovesUninstalledOnesAndKeepsLocks() throws Exception {
        install(MAIL, "Mail");
        install(BANK, "Bank");
        restartApp();
        UserInfo.get().setAppLockStatus(BANK, 1);
        // Between restarts Mail is removed and Notes is installed. The second restart drops Mail's
        // row, adds Notes unlocked with its label, keeps Bank's lock and also lists the app
        // itself.
        shadowOf(app.getPackageManager()).deletePackage(MAIL);
        install("com.example.notes", "Notes");
        restartApp();

        Map<String, AppInfo> apps = stored();
        assertFalse(apps.containsKey(MAIL));
        assertEquals(1, apps.get(BANK).getLock_status());
        assertEquals("Notes", apps.get("com.example.notes").getApp_name());
        assertEquals(0, apps.get("com.example.notes").getLock_status());
        assertTrue(apps.containsKey(app.getPackageName()));
        assertTrue(SystemController.get().isLockedApp(BANK));
    }

    @Test
    public void theDatabaseQueriesActOnTheRowOfTheirKeyOnly() {
        DBController db = DBController.getInstance(app);
        // insert returns 0 for an AppInfo whose package name is null. The fields go in the order
        // package, name, lock status, click count, as the update check below shows.
        assertEquals(0, db.insert(new AppInfo(null, "none", 1, 0)));
        db.insert(new AppInfo("a", "A", 0, 3));
        db.insert(new AppInfo("b", "B", 1, 5));
        db.update(new AppInfo("a", "A2", 1, 4));
        // Updating a package that has no row does not create one.
        db.update(new AppInfo("c", "C", 1, 1));
        assertNull(db.searchByPackageName("c"));
        AppInfo a = db.searchByPackageName("a");
        assertEquals("A2", a.getApp_name());
        assertEquals(1, a.getLock_status());
        assertEquals(4, a.getClick_time());

        // allAppClickToZero clears every click count but leaves the lock status unchanged.
        db.allAppClickToZero();
        assertEquals(0, db.searchByPackageName("b").getClick_time());
        assertEquals(1, db.searchByPackageName("b").getLock_status());
        db.delete("a");
        assertNull(db.searchByPackageName("a"));
        assertNotNull(db.searchByPackageName("b"));

        // Saved reports are keyed by system time; deleting 1000 removes only that entry and keeps
        // 2000.
        db.addReportJson(new ReportJson(1000L, "{}"));
        db.addReportJson(new ReportJson(2000L, "{}"));
        db.deleteReportJson(1000L);
        List<Long> times = new ArrayList<>();
        for (ReportJson report : db.getSavedJson()) {
            times.add(report.getSystemTime());
        }
        assertFalse(times.contains(1000L));
        assertTrue(times.contains(2000L));
    }

    @Test
    public void optionsShowTheModeAndItsRowsLeadOn() {
        // The title bar's right button opens the options fragment, whose unlock row shows the
        // current mode.
        SettingActivity settings = open(new Intent(app, SettingActivity.class));
        ((TitleBarView) settings.findViewById(R.id.home_tbv)).right.performClick();
        idle();
        ItemView unlockSettings = settings.findViewById(R.id.fragment_options_unlock_settings);
        assertEquals("Unlock mode: password", unlockSettings.subTitle.getText().toString());
        unlockSettings.root.performClick();
        idle();
        assertNotNull(settings.findViewById(R.id.fragment_unlock_settings_rg));

        ((ItemView) openSettings("OptionsFragment").findViewById(R.id.fragment_options_security_options)).root.performClick();
        Intent next = nextActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SecurityQuestionFragment", next.getStringExtra("className"));

        PasswordManager.get().setSecurityQuestion("First pet?");
        ((ItemView) openSettings("OptionsFragment").findViewById(R.id.fragment_options_security_options)).root.performClick();
        next = nextActivity();
        assertEquals(VerificationQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_update_question", false));
    }

    @Test
    public void switchingTheModeAsksFirstAndTheChangePatternRowOpensItsFlow() {
        // In pattern mode the pattern radio button cannot be clicked, so only the switch to
        // password is tested.
        PasswordManager.get().setLockMode("current_type_pattern");
        SettingActivity settings = openSettings("ModeChosenFragment");
        RadioButton password = settings.findViewById(R.id.fragment_unlock_settings_rb_password);
        assertFalse(((RadioButton) settings.findViewById(R.id.fragment_unlock_settings_rb_pattern)).isClickable());

        password.performClick();
        // Cancelling the confirmation leaves the password button unchecked, starts nothing and
        // keeps the pattern mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(password.isChecked());
        assertNull(nextActivity());
        assertEquals("current_type_pattern", PasswordManager.get().getLockMode());

        password.performClick();
        // Confirming starts the number-code flow in create mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = nextActivity();
        assertEquals(CreateOrChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("modePasswordCreate", next.getStringExtra("mode"));

        ((ItemView) openSettings("ModeChosenFragment").findViewById(R.id.fragment_unlock_settings_iv_change_unlock_pattern)).root.performClick();
        next = nextActivity();
        assertEquals(CreateOrChangePatternActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("modePatternChange", next.getStringExtra("mode"));
    }

    @Test
    public void theChangePasswordRowOpensItsFlowAndTheConfirmSwitchIsStored() {
        SettingActivity settings = openSettings("ModeChosenFragment");
        ItemView confirm = settings.findViewById(R.id.fragment_unlock_settings_iv_show_confirm_button);
        assertFalse(confirm.mSwitch.isChecked());
        // Turning the switch on stores the confirm-button setting in UserInfo.
        confirm.mSwitch.performClick();
        assertTrue(UserInfo.get().isConfirmButtonShown());
        ((ItemView) settings.findViewById(R.id.fragment_unlock_settings_iv_change_unlock_password)).root.performClick();
        Intent next = nextActivity();
        assertEquals(CreateOrChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("modePasswordReset", next.getStringExtra("mode"));

        SystemController.get().startLockScreen(true, MAIL);
        LockActivity lock = openNext();
        NumberLockView pad = lock.findViewById(R.id.fragment_number_lock_nlv);
        // With that setting stored, the lock keypad shows "ok" at adapter position 11.
        assertEquals("ok", ((TextView) pad.recyclerView.findViewHolderForAdapterPosition(11).itemView).getText().toString());
    }
}
