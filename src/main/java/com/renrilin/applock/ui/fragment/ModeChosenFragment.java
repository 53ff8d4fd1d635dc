/*
 * Lets the user pick between password and pattern unlocking and reach the screens that create or
 * change each secret. init reads the current lock mode from PasswordManager and calls switchMenu
 * to style the two radio buttons and show only that mode's rows. Tapping the other mode's button
 * opens a confirmation dialog; confirming starts the matching create activity and finishes the
 * host, while cancelling unchecks the button. The confirm-button switch is read from and written
 * back to UserInfo, and the title bar moves between SettingActivity's options and app-list
 * screens.
 */
package com.renrilin.applock.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renrilin.applock.LockerApp;
import com.renrilin.applock.R;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.interfaces.ItemViewListener;
import com.renrilin.applock.interfaces.TitleBarListener;
import com.renrilin.applock.ui.activity.CreateOrChangePasswordActivity;
import com.renrilin.applock.ui.activity.CreateOrChangePatternActivity;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.utils.Logger;
import com.renrilin.applock.widget.ItemView;
import com.renrilin.applock.widget.TitleBarView;

/**
 * 解锁模式选择界面
 */
public class ModeChosenFragment extends BaseFragment implements
        ItemViewListener, TitleBarListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Rows of the settings list; only changePassword, changePattern and confirmButton are ever
     * made visible by this class.
     */
    public ItemView changePassword;
    public ItemView changePattern;
    public ItemView makePattern;
    public ItemView randomKeyboard;
    public ItemView confirmButton;

    public TitleBarView titleBarView;

    public RadioGroup radioGroup;
    public RadioButton passwordMenu;
    public RadioButton patternMenu;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unlock_settings;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void init(View mContentView) {
        changePassword = mContentView.findViewById(R.id.fragment_unlock_settings_iv_change_unlock_password);
        changePattern = mContentView.findViewById(R.id.fragment_unlock_settings_iv_change_unlock_pattern);
        makePattern = mContentView.findViewById(R.id.fragment_unlock_settings_iv_make_pattern_visible);
        randomKeyboard = mContentView.findViewById(R.id.fragment_unlock_settings_iv_random_keyboard);
        confirmButton = mContentView.findViewById(R.id.fragment_unlock_settings_iv_show_confirm_button);

        changePassword.setOnItemViewListener(this);
        changePattern.setOnItemViewListener(this);
        makePattern.setOnItemViewListener(this);
        randomKeyboard.setOnItemViewListener(this);
        confirmButton.setOnItemViewListener(this);

        // All three rows get switches, but randomKeyboard and makePattern are hidden straight away
        // and both branches of switchMenu keep them hidden, so confirmButton is the only switch
        // the user can reach.
        makePattern.showSwitch();
        randomKeyboard.showSwitch();
        randomKeyboard.setVisibility(View.GONE);
        confirmButton.showSwitch();

        // The switch starts from the saved preference, and later toggles go back to UserInfo
        // through onItemViewSwitch.
        boolean show = UserInfo.get().isConfirmButtonShown();
        confirmButton.setSwitch(show);

        makePattern.setVisibility(View.GONE);

        titleBarView = mContentView.findViewById(R.id.fragment_unlock_settings_tbv);
        titleBarView.setTitleBarListener(this);

        radioGroup = mContentView.findViewById(R.id.fragment_unlock_settings_rg);
        radioGroup.setOnCheckedChangeListener(this);

        passwordMenu = mContentView.findViewById(R.id.fragment_unlock_settings_rb_password);
        patternMenu = mContentView.findViewById(R.id.fragment_unlock_settings_rb_pattern);

        // Only the two exact strings below select a mode. Any other value, null included, skips
        // switchMenu and leaves the buttons and rows as the layout defines them, apart from the
        // two rows hidden above.
        String mode = PasswordManager.get().getLockMode();
        if ("current_type_password".equals(mode)) {
            switchMenu(true);
        } else if ("current_type_pattern".equals(mode)) {
            switchMenu(false);
        }

        // Only a change to checked opens the dialog, and unchecking is ignored here, including the
        // setChecked(false) done on cancel. When a mode is set, switchMenu makes the active mode's
        // button unclickable, so the dialog comes from tapping the other mode.
        passwordMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String message = getResources().getString(
                            R.string.verification_tip_pattern_to_password);
                    showDialog(message, true, passwordMenu);
                }
            }
        });

        patternMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String message = getResources().getString(
                            R.string.verification_tip_password_to_pattern);
                    showDialog(message, false, patternMenu);
                }
            }
        });
    }

    /**
     * Asks the user to confirm a mode switch. isPassword picks which secret is created on confirm.
     * toBeChecked is the button the user just checked, kept so it can be unchecked if the user
     * backs out.
     */
    private void showDialog(String message, final boolean isPassword,
                            final RadioButton toBeChecked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored lock mode is not written here; for a password,
                        // NumberLockFragment writes it only after the repeated entry matches. jump
                        // starts the create activity and finishes the host, and switchMenu then
                        // restyles this screen for the chosen mode.
                        if (isPassword) {
                            createPassword();
                        } else {
                            createPattern();
                        }
                        switchMenu(isPassword);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unchecking undoes the tap; nothing is saved, so the lock mode stays as
                        // it was.
                        toBeChecked.setChecked(false);
                        dialog.dismiss();
                    }
                });
        // Back or an outside tap unchecks the tapped button too, like the cancel button.
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                toBeChecked.setChecked(false);
            }
        });
        builder.create().show();
        Logger.debug("show");
    }

    /**
     * Clearing isAlertQuestionSet makes NumberLockFragment end a successful password creation on
     * AppChosenFragment instead of SecurityQuestionFragment, unless the flag is set again before
     * that step.
     */
    private void createPassword() {
        LockerApp.isAlertQuestionSet = false;
        jump(CreateOrChangePasswordActivity.class, "modePasswordCreate");
    }

    private void changePassword() {
        // The change type is recorded in PasswordManager before leaving. The same value is set by
        // NumberLockFragment before it sends the user to the security question.
        PasswordManager.get().setChangeType("ChangeTypePassword");
        jump(CreateOrChangePasswordActivity.class, "modePasswordReset");
    }

    private void createPattern() {
        jump(CreateOrChangePatternActivity.class, "modePatternCreate");
    }

    private void changePattern() {
        PasswordManager.get().setChangeType("ChangeTypePattern");
        jump(CreateOrChangePatternActivity.class, "modePatternChange");
    }

    /**
     * Starts clz with the flow name in its "mode" extra and finishes the host so back does not
     * return here. If the fragment had no activity when its view was created, nothing is started.
     */
    private void jump(Class clz, String mode) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtra("mode", mode);
        if (activity != null) {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Restyles the pair of mode buttons and the rows for the chosen mode. The active mode's button
     * becomes unclickable with white text, a blue background and a light icon. The other button
     * stays clickable with black text, a white background and a dark icon, so only a tap on it can
     * start a switch. Bounds are set by hand because setCompoundDrawables, unlike its
     * WithIntrinsicBounds variant, needs them before the icon can be drawn.
     */
    private void switchMenu(boolean isPassword) {
        if (isPassword) {
            patternMenu.setClickable(true);
            passwordMenu.setClickable(false);

            passwordMenu.setTextColor(getResources().getColor(R.color.app_white_all));
            passwordMenu.setBackgroundResource(R.drawable.radio_background_blue);
            Drawable drawableUp =
                    getResources().getDrawable(R.drawable.password_thumb_light);
            drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(),
                    drawableUp.getMinimumHeight());
            passwordMenu.setCompoundDrawables(drawableUp, null, null, null);

            patternMenu.setTextColor(getResources().getColor(R.color.app_black));
            patternMenu.setBackgroundResource(R.drawable.radio_background_white);
            Drawable drawableDown =
                    getResources().getDrawable(R.drawable.pattern_thumb_dark);
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(),
                    drawableDown.getMinimumHeight());
            patternMenu.setCompoundDrawables(drawableDown, null, null, null);

            // Password mode shows the change-password row and the confirm-button switch.
            changePattern.setVisibility(View.GONE);
            makePattern.setVisibility(View.GONE);
            changePassword.setVisibility(View.VISIBLE);
            randomKeyboard.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            passwordMenu.setClickable(true);
            patternMenu.setClickable(false);

            passwordMenu.setTextColor(getResources().getColor(R.color.app_black));
            passwordMenu.setBackgroundResource(R.drawable.radio_background_white);
            Drawable drawableUp =
                    getResources().getDrawable(R.drawable.password_thumb_dark);
            drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(),
                    drawableUp.getIntrinsicHeight());
            passwordMenu.setCompoundDrawables(drawableUp, null, null, null);

            patternMenu.setTextColor(getResources().getColor(R.color.app_white_all));
            patternMenu.setBackgroundResource(R.drawable.radio_background_blue);
            Drawable drawableDown =
                    getResources().getDrawable(R.drawable.pattern_thumb_light);
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(),
                    drawableDown.getMinimumHeight());
            patternMenu.setCompoundDrawables(drawableDown, null, null, null);

            // Pattern mode shows only the change-pattern row; the confirm-button switch is hidden
            // but keeps its saved value.
            changePassword.setVisibility(View.GONE);
            changePattern.setVisibility(View.VISIBLE);
            makePattern.setVisibility(View.GONE);
            randomKeyboard.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemViewClick(View view) {
        // Only the two change rows react to clicks; clicks on the other rows fall through to
        // default.
        switch (view.getId()) {
            case R.id.fragment_unlock_settings_iv_change_unlock_password:
                changePassword();
                break;
            case R.id.fragment_unlock_settings_iv_change_unlock_pattern:
                changePattern();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemViewSwitch(View view, boolean isChecked) {
        // Only the confirm-button switch is saved; toggling any other row's switch does nothing.
        switch (view.getId()) {
            case R.id.fragment_unlock_settings_iv_show_confirm_button:
                changeConfirmButtonStatus(isChecked);
                break;
            default:
                break;
        }
    }

    private void changeConfirmButtonStatus(boolean isShown) {
        UserInfo.get().setConfirmButtonShownStatus(isShown);
    }

    /**
     * Left goes back to the options screen and right goes to the app list, both inside
     * SettingActivity, which the casts require.
     */
    @Override
    public void onTitleBarClickLeft() {
        ((SettingActivity) getActivity()).switchContent(
                "OptionsFragment", false);
    }

    @Override
    public void onTitleBarClickRight() {
        ((SettingActivity) getActivity()).switchContent(
                "AppChosenFragment", false);
    }

    /**
     * Mode changes are handled by the per-button listeners set in init, so the group callback does
     * nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

}
