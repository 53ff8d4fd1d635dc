/*
 * Lets the user mail the saved security question and answer to an address they type. onClick
 * checks the address with isEmail, builds the body from string resources and the pair held by
 * PasswordManager, and hands it to SecurityQuestionsHandler. Whatever the send result, a toast
 * reports it and the app chooser is shown. Both title bar buttons return to the question screen.
 */
package com.renrilin.applock.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renrilin.applock.R;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.SecurityQuestionsHandler;
import com.renrilin.applock.interfaces.TitleBarListener;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.widget.TitleBarView;

public class SendMailFragment extends BaseFragment implements TitleBarListener ,View.OnClickListener {
    /*
     * Title bar
     */
    public TitleBarView titleBarView;

    /*
     * Put the email address
     */
    public EditText editTextEmail;

    /**
     * Send Button
     */
    public Button btnSend;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_email;
    }

    @Override
    public void init(View view) {
        titleBarView = view.findViewById(R.id.fragment_send_email_tbv);
        editTextEmail = view.findViewById(R.id.fragment_send_email_enter);
        btnSend = view.findViewById(R.id.fragment_send_mail_btn);

        titleBarView.setTitleBarListener(this);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onTitleBarClickLeft() {
        ((SettingActivity) getActivity()).switchContent("SecurityQuestionFragment", false);
    }

    @Override
    public void onTitleBarClickRight() {
        ((SettingActivity) getActivity()).switchContent("SecurityQuestionFragment", false);
    }

    @Override
    public void onClick(View v) {
        // The address is not trimmed, so a trailing space makes isEmail reject it.
        String recipient = editTextEmail.getText().toString();
        if (isEmail(recipient)) {
            String title = activity.getResources().getString(R.string.email_title);
            String content = activity.getResources().getString(R.string.email_content);
            // The body is built as content text, question label, question, newline, answer label,
            // answer and newline.
            content += activity.getResources().getString(R.string.email_text_question);
            content += PasswordManager.get().getSecurityQuestion() + "\n";
            content += activity.getResources().getString(R.string.email_text_answer);
            content += PasswordManager.get().getSecurityAnswer() + "\n";
            boolean result = SecurityQuestionsHandler.get(activity).sendSecurityEmail(recipient, title, content);
            // Either outcome moves on to the app chooser; only the toast text differs.
            String info = (result) ? "Send Email Successfully" : "Send Email Failed";
            Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
            ((SettingActivity) getActivity()).switchContent("AppChosenFragment", false);
        } else {
            Toast.makeText(activity, R.string.input_email_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * method:proving the right of the email address
     *
     * @param email the address to check
     */
    public static boolean isEmail(String email) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return email.matches(strPattern);
        }
    }
}
