/*
 * Main settings screen that swaps one of six pages into a single container: app choice (the
 * default home page), lock-mode choice, options, security question, result and mail sending.
 * Another screen can open a given page directly by passing its simple class name in the
 * "className" extra, plus a boolean "mode" used only by the result page. Fragments call
 * switchContent with a class name to move between pages. Each page is created on first use, kept
 * in its field and reused on later visits.
 */
package com.renrilin.applock.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.ui.fragment.AppChosenFragment;
import com.renrilin.applock.ui.fragment.ModeChosenFragment;
import com.renrilin.applock.ui.fragment.OptionsFragment;
import com.renrilin.applock.ui.fragment.ResultFragment;
import com.renrilin.applock.ui.fragment.SecurityQuestionFragment;
import com.renrilin.applock.ui.fragment.SendMailFragment;

/**
 * homepage
 */
public class SettingActivity extends BaseActivity {

    public AppChosenFragment appChosenFragment;
    public ModeChosenFragment modeChosenFragment;
    public OptionsFragment optionFragment;
    public SecurityQuestionFragment securityQuestionFragment;
    public ResultFragment resultFragment;
    public SendMailFragment sendMailFragment;

    public String className;
    public boolean mode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void init() {
        // The banner id must exist in activity_setting, as initBanner looks the AdView up there
        // and loads an ad into it.
        initBanner(R.id.setting_fl_adv);
        Intent intent = getIntent();
        if (intent != null) {
            // Without extras className stays null and mode stays false.
            className = intent.getStringExtra("className");
            mode = intent.getBooleanExtra("mode", false);
        }

        // TextUtils.isEmpty covers both a missing extra and an empty string, so either case falls
        // back to the home page.
        if (!TextUtils.isEmpty(className)) {
            switchContent(className, mode);
        } else {
            /**
             * display homepage
             */
            showHomeFragment();
        }

    }

    @Override
    public void initPresenter() {

    }

    /**
     * homepage
     */
    private void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same instance is handed to replace on each visit, so the fragment object outlives
        // page switches even though replace removes it from the container whenever another page is
        // shown.
        if (appChosenFragment == null) {
            appChosenFragment = new AppChosenFragment();
        }
        transaction.replace(R.id.setting_fl_content, appChosenFragment);
        transaction.commit();
    }

    /**
     * mode choose
     */
    private void showModeChosenFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (modeChosenFragment == null) {
            modeChosenFragment = new ModeChosenFragment();
        }
        transaction.replace(R.id.setting_fl_content, modeChosenFragment);
        transaction.commit();
    }

    /**
     * options
     */
    private void showOptionsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (optionFragment == null) {
            optionFragment = new OptionsFragment();
        }
        transaction.replace(R.id.setting_fl_content, optionFragment);
        transaction.commit();
    }

    /**
     * Security Question
     */
    private void showSecurityQuestionFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (securityQuestionFragment == null) {
            securityQuestionFragment = new SecurityQuestionFragment();
        }
        transaction.replace(R.id.setting_fl_content, securityQuestionFragment);
        transaction.commit();
    }

    /**
     * success or failure fragment
     *
     * @param result result
     */
    private void showResultFragment(int result) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (resultFragment == null) {
            resultFragment = ResultFragment.newInstance(result);
        }
        transaction.replace(R.id.setting_fl_content, resultFragment);
        transaction.commit();
    }

    /**
     * jump to mailbox
     */
    private void showSendEmailFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (sendMailFragment == null) {
            sendMailFragment = new SendMailFragment();
        }
        transaction.replace(R.id.setting_fl_content, sendMailFragment);
        transaction.commit();
    }

    /**
     * change fragment
     * @param TAG fragment TAG
     * @param mode true: succeeded; false: failed
     */
    public void switchContent(String TAG, boolean mode) {
        // TAG must be non-null, since switching on a null String throws NullPointerException;
        // names not listed leave the current page unchanged.
        switch (TAG) {
            case "ModeChosenFragment":
                showModeChosenFragment();
                break;
            case "ResultFragment":
                // mode picks the result kind: switchContent("ResultFragment", true) shows
                // VERIFICATION_MODE_PASSWORD, and false shows VERIFICATION_MODE_PATTERN.
                showResultFragment(mode ? Contact.VERIFICATION_MODE_PASSWORD : Contact.VERIFICATION_MODE_PATTERN);
                break;
            case "AppChosenFragment":
                showHomeFragment();
                break;
            case "SecurityQuestionFragment":
                showSecurityQuestionFragment();
                break;
            case "OptionsFragment":
                showOptionsFragment();
                break;
            case "SendMailFragment":
                showSendEmailFragment();
                break;
            default:
        }
    }

    private void initBanner() {


    }
}
