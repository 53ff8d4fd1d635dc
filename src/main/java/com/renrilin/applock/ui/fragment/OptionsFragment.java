/*
 * Shows the settings menu: a row for the unlock mode, whose sub-title names the current mode, and
 * a row for security options. The unlock row switches SettingActivity to ModeChosenFragment. The
 * security row leaves for a new activity chosen by whether a security question is stored. The left
 * title-bar button returns to the app list.
 */
package com.renrilin.applock.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.renrilin.applock.R;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.interfaces.ItemViewListener;
import com.renrilin.applock.interfaces.TitleBarListener;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.ui.activity.VerificationQuestionActivity;
import com.renrilin.applock.widget.ItemView;
import com.renrilin.applock.widget.TitleBarView;

/**
 * 设置选项界面
 */
public class OptionsFragment extends BaseFragment implements
        TitleBarListener, ItemViewListener {

    public TitleBarView titleBarView;
    public ItemView unlockSettings;
    public ItemView securityOptions;

    public String type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_options;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void init(View mContentView) {
        titleBarView = mContentView.findViewById(R.id.options_tbv);
        unlockSettings = mContentView.findViewById(R.id.fragment_options_unlock_settings);
        securityOptions = mContentView.findViewById(R.id.fragment_options_security_options);

        unlockSettings.setOnItemViewListener(this);
        securityOptions.setOnItemViewListener(this);
        titleBarView.setTitleBarListener(this);

        String mode = PasswordManager.get().getLockMode();
        String subTitleText = getResources().getString(R.string.Unlock_mode_tip);
        // Only "current_type_password" reads as password, and every other value, null included, is
        // shown as pattern; the sub-title is the tip text followed by that word.
        type = "current_type_password".equals(mode) ? "password" : "pattern";
        unlockSettings.setSubTitleText(subTitleText + type);
    }

    @Override
    public void onItemViewClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_options_unlock_settings:
                ((SettingActivity) getActivity()).switchContent(
                        "ModeChosenFragment", false);
                break;
            case R.id.fragment_options_security_options:
                // Nothing happens if the fragment had no activity when its view was created.
                if (activity != null) {
                    Intent intent = new Intent();
                    // An empty question opens SettingActivity on SecurityQuestionFragment.
                    // Otherwise VerificationQuestionActivity opens with is_update_question set to
                    // true. Either way the host finishes afterwards.
                    if (PasswordManager.get().getSecurityQuestion().isEmpty()) {
                        intent.setClass(activity, SettingActivity.class);
                        intent.putExtra("className", "SecurityQuestionFragment");
                    } else {
                        intent.setClass(activity, VerificationQuestionActivity.class);
                        intent.putExtra("is_update_question", true);
                    }
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemViewSwitch(View view, boolean isChecked) {

    }

    /**
     * Returns to the app grid; the right title-bar button does nothing on this screen.
     */
    @Override
    public void onTitleBarClickLeft() {
        ((SettingActivity) getActivity()).switchContent(
                "AppChosenFragment", false);
    }

    @Override
    public void onTitleBarClickRight() {

    }

}
