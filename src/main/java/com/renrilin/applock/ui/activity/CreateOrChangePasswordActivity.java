package com.renrilin.applock.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.ui.fragment.NumberLockFragment;
import com.renrilin.applock.utils.Logger;
import com.renrilin.applock.utils.MMKVUtils;

/**
 * change from
 *  1. first time to setting password
 *  2. changing the password, or forgot password
 */
public class CreateOrChangePasswordActivity extends BaseActivity {
    /**
     * mode
     */
    public String mode;

    /**
     * number lock fragment
     */
    public NumberLockFragment numberLockFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_or_change_password;
    }

    @Override
    public void init() {
        // when return to the password setting page,
        // if there is no permission, will remind grant again

        // don't have permission for setting activity controller
        // and do not have permission to get top app
        // then authorize the permissions
        if (!SystemController.get().hasPermissionForSetActivityController(this) &&
                !SystemController.get().hasPermissionForGetTopApp(this)) {
            // Shown only when both permissions are missing; having either one skips the dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // message
            dialog.setMessage(R.string.notice_ask_permission);
            // positive button
            dialog.setPositiveButton(R.string.button_jump_to_give_permission, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // jump to system settings and manually authorize
                    SystemController.get().jumpToSettingToGiveAppPermission();
                }
            });
            // Back and outside touches cannot dismiss the dialog, so its only way out is the
            // button that opens system settings.
            dialog.setCancelable(false);
            dialog.create().show();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // With no "mode" extra, mode stays null and the first-launch check below decides what
            // happens.
            mode = intent.getStringExtra("mode");
        }

        if (mode == null) {
            // When isFirstInApp was never stored it defaults to true, so a fresh install starts in
            // password creation (state 2).
            boolean isAppFirst = (boolean) MMKVUtils.decode("isFirstInApp", true);
            Logger.debug("isFirstInApp" + isAppFirst);
            if (isAppFirst) {
                /**
                 * set first password
                 */
                showNumberLockFragment(Contact.NUMBER_FIRST_OPEN);
                // Returning here keeps the switch below from running on a null mode, which would
                // throw NullPointerException.
                return;
            } else {
                // When this is not the first launch and no mode is given, the user goes to
                // verification instead of creating a password.
                startActivity(new Intent(this, LockActivity.class));
                finish();
                return;
            }
        }

        // Create uses state 2, the same as first launch, reset uses 4 and forget uses 5. Unknown
        // modes go to LockActivity.
        switch (mode) {
            case "modePasswordCreate":

                /**
                 * Set your password again
                 */
                showNumberLockFragment(Contact.NUMBER_FIRST_OPEN);
                break;
            case "modePasswordReset":
                /**
                 * Change Password
                 */
                showNumberLockFragment(Contact.NUMBER_RESET_VERIFICATION_OLD);
                break;
            case "modePasswordForget":
                /**
                 * Forgot Password
                 */
                showNumberLockFragment(Contact.NUMBER_RESET_FIRST_INPUT);
                break;
            default:
                startActivity(new Intent(this, LockActivity.class));
                finish();
        }
    }

    @Override
    public void initPresenter() {

    }

    /**
     * display NumberLockFragment
     */
    private void showNumberLockFragment(int state) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every call makes a new fragment. The package argument is null because no locked app is
        // involved here.
        numberLockFragment = NumberLockFragment.newInstance(state, null);
        transaction.replace(R.id.create_or_change_password_fl, numberLockFragment);
        transaction.commit();
    }

    /**
     * switch Fragment
     *
     * @param state fragment state
     */
    public void switchContent(int state) {
        // A fragment can ask for another state through this method, and each call builds a fresh
        // fragment.
        showNumberLockFragment(state);
    }

}
