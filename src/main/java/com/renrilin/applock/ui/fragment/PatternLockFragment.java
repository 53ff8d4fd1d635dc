/*
 * Drives a gesture-pattern screen whose behaviour is picked by the tab argument: creating a
 * pattern, resetting it, or unlocking a target app. init reads the tab and target package from the
 * arguments and sets the texts, and onComplete filters each finished gesture by length and routes
 * it by tab. A first entry is parked in the static LockerApp.tempPattern while the host activity
 * swaps in the confirming tab, so the next fragment compares against that shared value. A match
 * stores the pattern through PasswordManager, and repeated failures send the user to the security
 * question screen.
 */
package com.renrilin.applock.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrilin.applock.LockerApp;
import com.renrilin.applock.Monitor;
import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.Verifier;
import com.renrilin.applock.interfaces.IBackgroundService;
import com.renrilin.applock.ui.activity.CreateOrChangePatternActivity;
import com.renrilin.applock.ui.activity.LockActivity;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.ui.activity.VerificationQuestionActivity;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;

public class PatternLockFragment extends BaseFragment implements OnGestureLockListener {

    /**
     * The tabs corresponding to this fragment.
     */
    public int tab;
    /**
     * Package of the app to open once the login pattern matches; stays null when the argument is
     * absent.
     */
    public String targetPackage;
    /**
     * Inclusive bounds on passCode length checked in onComplete; a code of length 3 or 10 is
     * rejected with a toast before any tab logic runs.
     */
    public int minSize = 4;
    public int maxSize = 9;
    /**
     * Wrong attempts made in this fragment instance, compared with inputMaxCount to decide when to
     * fall back to the security question.
     */
    public int inputCount;
    public int inputMaxCount = 2;
    public String titleText;
    public String tipText;

    public IBackgroundService backgroundService;

    /*
     * The UI components.
     */
    public GestureLockView gestureLockView;
    public TextView title;
    public TextView tip;

    /**
     * Returns an <code>PatternLockFragment</code> according to the target tab.
     *
     * @param tab    the target tab.
     * @param target the package of the locked app.
     */
    public static PatternLockFragment newInstance(int tab, String target) {
        PatternLockFragment fragment = new PatternLockFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in init.
        bundle.putInt("tab", tab);
        bundle.putString("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pattern_lock;
    }

    @Override
    public void init(View view) {
        // Fetched here so that jumpToRealApp can ask the background service to launch
        // targetPackage.
        backgroundService = Monitor.getService(getContext()).getBackgroundService();
        gestureLockView = view.findViewById(R.id.fragment_pattern_lock_glv);
        title = view.findViewById(R.id.fragment_pattern_lock_tv_title);
        tip = view.findViewById(R.id.fragment_pattern_lock_tv_tip);
        // Without arguments, tab keeps its field default and targetPackage stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tab = bundle.getInt("tab");
            targetPackage = bundle.getString("target" , null);
        }
        // Only the two create tabs fill the tip line; the other tabs leave the tip view as the
        // layout defines it.
        switch (tab) {
            case Contact.PATTERN_RESET_FIRST_INPUT:
                titleText = getResources().getString(R.string.pattern);
                break;
            case Contact.PATTERN_RESET_VERIFICATION_NEW:
                titleText = getResources().getString(R.string.repeat_pattern);
                break;
            case Contact.PATTERN_CREATE_INPUT:
                titleText = getResources().getString(R.string.create_pattern);
                tipText = getResources().getString(R.string.create_tip);
                tip.setText(tipText);
                break;
            case Contact.PATTERN_CREATE_VERIFICATION:
                titleText = getResources().getString(R.string.repeat_pattern);
                tipText = getResources().getString(R.string.create_tip);
                tip.setText(tipText);
                break;
            case Contact.PATTERN_RESET_VERIFICATION_OLD:
                titleText = getResources().getString(R.string.previous_pattern_tip);
                break;
            case Contact.PATTERN_LOGIN_VERIFICATION:
                titleText = getResources().getString(R.string.pattern);
                break;
        }
        title.setText(titleText);
        // Registering last means gestures reach onComplete only after tab and the texts are set.
        gestureLockView.setGestureLockListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(String passCode) {

    }

    @Override
    public void onComplete(String passCode) {
        // The drawn path is cleared before validation, so every outcome, including the length
        // error, leaves an empty grid.
        gestureLockView.clearView();
        if (((passCode.length() < minSize) || (passCode.length() > maxSize))) {
            String tipText = getResources().getString(R.string.pattern_range);
            Toast.makeText(getActivity(), tipText, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both first-entry tabs store the code and advance, both repeat tabs compare it with the
        // stored first entry, the old-pattern tab compares it with the saved password, and login
        // asks the Verifier.
        switch (tab) {
            case Contact.PATTERN_RESET_FIRST_INPUT:
                savePatternAndJump(passCode, Contact.PATTERN_RESET_VERIFICATION_NEW);
                break;
            case Contact.PATTERN_RESET_VERIFICATION_NEW:
                verificationPattern(passCode, false);
                break;
            case Contact.PATTERN_CREATE_INPUT:
                savePatternAndJump(passCode, Contact.PATTERN_CREATE_VERIFICATION);
                break;
            case Contact.PATTERN_CREATE_VERIFICATION:
                verificationPattern(passCode, false);
                break;
            case Contact.PATTERN_RESET_VERIFICATION_OLD:
                verificationPattern(passCode, true);
                break;
            case Contact.PATTERN_LOGIN_VERIFICATION:
                loginVerification(passCode);
                break;
        }
    }

    /**
     * Verification gesture lock.
     *
     * @param passCode the gesture password.
     */
    private void loginVerification(String passCode) {
        if (Verifier.get().isInputRight(passCode)) {
            jumpToRealApp();
        }else {
            // With inputCount starting at 0 and inputMaxCount 2, the first and second failures
            // only count up; the third finds 2 == 2 and opens the question screen, while still
            // counting and showing the error toast.
            if(inputCount == inputMaxCount){
                jumpToVerificationQuestion();
            }
            inputCount++;
            String tip = getResources().getString(R.string.password_error);
            Toast.makeText(getActivity() , tip , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the background service to start the locked app, then closes the host activity so the
     * lock screen is gone.
     */
    private void jumpToRealApp() {
        backgroundService.startTargetActivity(targetPackage);
        if(activity != null){
            activity.finish();
        }
    }

    /**
     * Verify the gesture lock,include verify current password and input the first
     * password and input the second password.
     *
     * @param passCode the gesture password.
     * @param isEffective    If the password is the current password,it takes this value <code>true</code>
     *                       , otherwise, it takes the value <code>false</code>.
     */
    private void verificationPattern(String passCode, boolean isEffective) {
        // For the old-pattern check the reference is the saved password; for the repeat tabs it is
        // the code stored by the earlier first-entry step.
        final String password = isEffective ? PasswordManager.get().getPassword()
                : LockerApp.tempPattern;
        doVerificationPattern(passCode, password);
    }

    /**
     * password must be non-null for equals to run, which holds once a first-entry step or a saved
     * password supplied it.
     */
    private void doVerificationPattern(String passCode, String password) {
        if (password.equals(passCode)) {
            // Confirming the old pattern clears tempPattern and moves on to drawing a new one.
            if (tab == Contact.PATTERN_RESET_VERIFICATION_OLD) {
                clearPatternAndJump(Contact.PATTERN_RESET_FIRST_INPUT);
            } else {
                // A matching repeat becomes the saved pattern and the pattern lock mode, then
                // settings open in place of this activity.
                PasswordManager.get().setPassword(passCode);
                PasswordManager.get().setLockMode("current_type_pattern");
                if(activity != null){
                    activity.startActivity(new Intent(getActivity() , SettingActivity.class));
                    activity.finish();
                }
            }
        } else {
            if(inputCount == inputMaxCount){
                jumpToVerificationQuestion();
            }
            inputCount++;

            // A mismatch on a repeat tab restarts from the create-input tab with tempPattern
            // cleared; the old-pattern tab stays put so the user can draw again.
            if (tab != Contact.PATTERN_RESET_VERIFICATION_OLD) {
                clearPatternAndJump(Contact.PATTERN_CREATE_INPUT);
            }
            String tip = getResources().getString(R.string.input_pattern_not_match);
            Toast.makeText(getActivity(), tip, Toast.LENGTH_LONG).show();
        }
    }

    private void jumpToVerificationQuestion() {
        // Records the pattern change type, which VerificationAnswerFragment reads to open pattern
        // recovery after a right answer.
        PasswordManager.get().setChangeType("ChangeTypePattern");
        if(activity != null){
            activity.startActivity(new Intent(getActivity() , VerificationQuestionActivity.class));
            activity.finish();
        }
    }

    /**
     * Parks the code in the shared LockerApp.tempPattern and has the host show the given tab; any
     * host other than LockActivity is cast to CreateOrChangePatternActivity.
     */
    private void savePatternAndJump(String passCode, int mode) {
        LockerApp.tempPattern = passCode;
        if (getActivity() instanceof LockActivity) {
            ((LockActivity) getActivity()).switchContent("PatternLockFragment",
                    mode);
        } else {
            ((CreateOrChangePatternActivity) getActivity()).switchContent(mode);
        }
    }

    /**
     * Same switch as savePatternAndJump, but it drops tempPattern first so no earlier first entry
     * survives a restart.
     */
    private void clearPatternAndJump(int mode) {
        LockerApp.tempPattern = null;
        if (getActivity() instanceof LockActivity) {
            ((LockActivity) getActivity()).switchContent("PatternLockFragment",
                    mode);
        } else {
            ((CreateOrChangePatternActivity) getActivity()).switchContent(mode);
        }
    }
}
