/*
 * Drives the numeric keypad used to log in, to create a password and to reset one. newInstance
 * packs a mode code and a target package into the arguments, and init reads them, sets the titles
 * and fetches the background service. Each confirm is routed by mode. A first entry is parked in
 * LockerApp.tempPassword while the host CreateOrChangePasswordActivity switches to the matching
 * repeat step, which compares against it before saving through PasswordManager. Login checks go
 * through Verifier, and repeated wrong entries send the user to the security-question activity.
 */
package com.renrilin.applock.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renrilin.applock.LockerApp;
import com.renrilin.applock.Monitor;
import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.Verifier;
import com.renrilin.applock.interfaces.IBackgroundService;
import com.renrilin.applock.interfaces.NumberLockListener;
import com.renrilin.applock.ui.activity.CreateOrChangePasswordActivity;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.ui.activity.VerificationQuestionActivity;
import com.renrilin.applock.utils.Logger;
import com.renrilin.applock.utils.MMKVUtils;
import com.renrilin.applock.widget.NumberLockView;

/**
 *  数字解锁view
 */
public class NumberLockFragment extends BaseFragment
        implements NumberLockListener {

    // 密码输入错误次数，达到上限后跳转到密保问题
    public int inputCount = 0;
    /**
     * With a limit of 2, the third wrong entry leaves the screen. The first two misses move the
     * count 0→1 and 1→2, each with an error toast, and a miss at 2 jumps. Login and old-password
     * checks use the count the same way.
     */
    public int inputMaxCount = 2;
    public NumberLockView numberLockView;
    public int mode;
    public String titleText;

    public String titleTextTip;
    public String targetPackage;

    public IBackgroundService backgroundService;

    public static NumberLockFragment newInstance(int mode, String targetPackage) {
        NumberLockFragment numberLockFragment = new NumberLockFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("target", targetPackage);
        numberLockFragment.setArguments(args);
        return numberLockFragment;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_number_lock;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void init(View mContentView) {
        // The service is fetched once here, and jumpToRealApp later uses it to open the locked
        // app.
        backgroundService = Monitor.getService(getContext()).getBackgroundService();
        numberLockView = mContentView.findViewById(R.id.fragment_number_lock_nlv);
        numberLockView.setOnNumberLockListener(this);
        
        Bundle args = getArguments();
        if (args != null) {
            // 界面标识
            mode = args.getInt("mode");
            targetPackage = args.getString("target" ,null);
            Logger.debug("mode:" +mode);
        }

        // Only the two first-open modes set the sub-title; a code not listed here leaves titleText
        // null.
        switch (mode) {
            case Contact.NUMBER_LOGIN_VERIFICATION:
                titleText = getResources().getString(R.string.password);
                break;
            case Contact.NUMBER_FIRST_OPEN:
                titleText = getResources().getString(R.string.create_password);
                titleTextTip = getResources().getString(R.string.create_tip);
                numberLockView.subTitle.setText(titleTextTip);
                break;
            case Contact.NUMBER_FIRST_OPEN_VERIFICATION:
                titleText = getResources().getString(R.string.repeat_password);
                titleTextTip = getResources().getString(R.string.create_tip);
                numberLockView.subTitle.setText(titleTextTip);
                break;
            case Contact.NUMBER_RESET_VERIFICATION_OLD:
                titleText = getResources().getString(R.string.previous_tip);
                break;
            case Contact.NUMBER_RESET_FIRST_INPUT:
                titleText = getResources().getString(R.string.reset_password_notice);
                break;
            case Contact.NUMBER_RESET_VERIFICATION_NEW:
                titleText = getResources().getString(R.string.repeat_password);
                break;
        }
        numberLockView.title.setText(titleText);
    }

    /**
     * Marks a password change in PasswordManager before opening the question screen, then finishes
     * the host so back does not return to the keypad.
     */
    private void jumpToVerificationQuestion() {
        PasswordManager.get().setChangeType("ChangeTypePassword");
        if (activity != null) {
            activity.startActivity(new Intent(getActivity(), VerificationQuestionActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onNumberLockClickConfirm(final String password) {
        // Create and reset each take two passes: the first-entry step stores a temp value and
        // moves to the repeat step, which checks it. Login and old-password modes check right
        // away.
        switch (mode) {
            case Contact.NUMBER_LOGIN_VERIFICATION:
                doLoginVerification(password);
                break;
            case Contact.NUMBER_FIRST_OPEN:
                saveTempPasswordAndJump(password, Contact.NUMBER_FIRST_OPEN_VERIFICATION);
                break;
            case Contact.NUMBER_RESET_VERIFICATION_OLD:
                verificationOldPassword(password);
                break;
            case Contact.NUMBER_RESET_FIRST_INPUT:
                saveTempPasswordAndJump(password, Contact.NUMBER_RESET_VERIFICATION_NEW);
                break;
            case Contact.NUMBER_FIRST_OPEN_VERIFICATION:
                doCreateVerification(password);
                break;
            case Contact.NUMBER_RESET_VERIFICATION_NEW:
                doResetVerification(password);
                break;
        }
    }

    /**
     * Writes the real stored password, not the temp one.
     */
    private void savePasswordAndJump(String password, int switchContentCode) {
        PasswordManager.get().setPassword(password);
        ((CreateOrChangePasswordActivity) getActivity()).switchContent(
                switchContentCode);
    }

    /**
     * Stores the entry in the app-wide LockerApp.tempPassword for the repeat step to read. The
     * host must be CreateOrChangePasswordActivity or the cast throws.
     */
    private void saveTempPasswordAndJump(String password, int switchContentCode) {
        LockerApp.tempPassword = password;
        ((CreateOrChangePasswordActivity) getActivity()).switchContent(
                switchContentCode);
    }

    /**
     * Compares the entry with the stored password. A match moves on to entering the new password,
     * while a miss counts toward the limit.
     */
    private void verificationOldPassword(String password) {
        String localPassword = PasswordManager.get().getPassword();
        if (password.equals(localPassword)) {
            ((CreateOrChangePasswordActivity) getActivity()).switchContent(
                    Contact.NUMBER_RESET_FIRST_INPUT);
        } else {
            if (inputCount == inputMaxCount) {
                jumpToVerificationQuestion();
            } else {
                inputCount++;
                String tip = getResources().getString(R.string.password_error);
                Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 创建  判断是否一致
    private void doCreateVerification(String password) {
        if (LockerApp.tempPassword.equals(password)) {
            // The temp value is cleared once used. The lock-mode string written below is the one
            // that ModeChosenFragment and OptionsFragment read.
            LockerApp.tempPassword = null;
            PasswordManager.get().setPassword(password);
            Logger.debug("password saved");
            PasswordManager.get().setLockMode("current_type_password");
            // isFirstInApp is saved as false once a password exists.
            MMKVUtils.encode("isFirstInApp", false);
            // isAlertQuestionSet decides whether the security-question screen follows.
            // ModeChosenFragment clears the flag before creating a password, which sends the user
            // to the app list instead.
            String className = LockerApp.isAlertQuestionSet ?
                    "SecurityQuestionFragment" : "AppChosenFragment";
            jumpToSetting(className, false);
        } else {
            Toast.makeText(getContext(), R.string.input_password_not_match,
                    Toast.LENGTH_SHORT).show();
            // On mismatch only the temp password is cleared; the stored one stays and the flow
            // restarts at step 2.
            saveTempPasswordAndJump("", Contact.NUMBER_FIRST_OPEN);
        }
    }

    // 重置密码  判断密码是否一致
    private void doResetVerification(String password) {
        // A match saves the new password and opens ResultFragment with mode true. A mismatch
        // clears the temp and returns to the first-entry step.
        if (LockerApp.tempPassword.equals(password)) {
            PasswordManager.get().setPassword(password);
            jumpToSetting("ResultFragment", true);
        } else {
            saveTempPasswordAndJump("", Contact.NUMBER_RESET_FIRST_INPUT);
        }
    }

    // 判断是否正确 3次错误跳问题
    private void doLoginVerification(String password) {
        // Correctness is decided by Verifier here, not by comparing with PasswordManager directly
        // as the old-password check does.
        if (Verifier.get().isInputRight(password)) {
            LockerApp.tempPassword = null;
            jumpToRealApp();
        } else {
            if (inputCount == inputMaxCount) {
                // 跳转到问题答案界面  
                jumpToVerificationQuestion();
            } else {
                inputCount++;
                String tip = getResources().getString(R.string.password_error);
                Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the package this lock screen guards through the background service, then finishes the
     * lock screen's activity.
     */
    private void jumpToRealApp() {
        backgroundService.startTargetActivity(targetPackage);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * className names the fragment SettingActivity should show. FLAG_ACTIVITY_NEW_TASK is set and
     * the host is finished, so the keypad's activity does not stay behind it.
     */
    private void jumpToSetting(String className, boolean mode) {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        intent.putExtra("className", className);
        intent.putExtra("mode", mode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activity != null) {
            activity.startActivity(intent);
            activity.finish();
        }
    }
    
}
