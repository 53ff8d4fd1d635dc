/*
 * Shows a result screen whose icon and message depend on the verification mode passed to
 * newInstance, and its button sends the settings activity on to the app chooser.
 */
package com.renrilin.applock.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.ui.activity.SettingActivity;

public class ResultFragment extends BaseFragment implements View.OnClickListener {
    public ImageView image;
    public TextView verificationTip;
    public Button confirm;
    /**
     * Read from the arguments in init; a value matching neither mode constant leaves the layout's
     * own image and text.
     */
    public int verificationMode;

    /**
     * <p>get an instance of <code>ResultFragment</code></p>
     *
     * @param verificationMode the verification mode (2456 pattern, 2457 password)
     */
    public static ResultFragment newInstance(int verificationMode) {
        ResultFragment fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in init.
        bundle.putInt("verificationMode", verificationMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verification;
    }

    @Override
    public void init(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            verificationMode = bundle.getInt("verificationMode");
        }
        image = view.findViewById(R.id.fragment_verification_iv);
        verificationTip = view.findViewById(R.id.fragment_verification_tv);
        confirm = view.findViewById(R.id.fragment_verification_btn);

        // The listener is set before the mode check, so the button works even when the mode
        // matches no branch.
        confirm.setOnClickListener(this);
        if (Contact.VERIFICATION_MODE_PATTERN == verificationMode) {
            image.setImageResource(R.drawable.large_pattern);
            String strPattern = getResources().getString(R.string.verification_tip_pattern);
            verificationTip.setText(strPattern);
        } else if (Contact.VERIFICATION_MODE_PASSWORD == verificationMode) {
            image.setImageResource(R.drawable.large_password);
            String strPassword = getResources().getString(R.string.verification_tip_password);
            verificationTip.setText(strPassword);
        }
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Any click goes to the app chooser; the host is cast to SettingActivity, so this fragment
     * must be shown there.
     */
    @Override
    public void onClick(View v) {
        ((SettingActivity) getActivity()).switchContent("AppChosenFragment", false);
    }
}
