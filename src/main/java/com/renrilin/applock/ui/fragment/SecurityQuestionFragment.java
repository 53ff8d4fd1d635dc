/*
 * Collects a security question and its answer, stores both through PasswordManager, and has
 * SecurityQuestionsHandler save them as text whose file path is then shown in a dialog. From the
 * dialog the user either goes on to mail the pair or confirms and returns to the app chooser. The
 * title bar leads back to the options screen or on to the app chooser. Every navigation step casts
 * the host to SettingActivity.
 */
package com.renrilin.applock.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

/**
 * To input a security question and its answer.
 */
public class SecurityQuestionFragment extends BaseFragment  implements TitleBarListener ,View.OnClickListener {
    public TitleBarView titleBarView;
    public EditText question;
    public EditText answer;
    public Button save;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_security_question;
    }

    @Override
    public void init(View view) {
        titleBarView = view.findViewById(R.id.fragment_security_question_tbv);
        question = view.findViewById(R.id.fragment_security_question_et_question);
        answer = view.findViewById(R.id.fragment_security_question_et_answer);
        save = view.findViewById(R.id.fragment_security_question_btn);

        save.setOnClickListener(this);
        titleBarView.setTitleBarListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        // Trimming first means input made only of spaces counts as empty and is refused.
        String securityQuestion = question.getText().toString().trim();
        String securityAnswer = answer.getText().toString().trim();
        if (!TextUtils.isEmpty(securityQuestion) && !TextUtils.isEmpty(securityAnswer)) {
            // Stored before the file save and the dialog, so SendMailFragment can later read the
            // pair from PasswordManager.
            PasswordManager.get().setSecurityQuestion(securityQuestion);
            PasswordManager.get().setSecurityAnswer(securityAnswer);

            // For question "pet" and answer "cat" the saved text is "Question:pet", a newline,
            // then "Answer:cat".
            String message = "Question:" + securityQuestion + "\n" + "Answer:" + securityAnswer;
            SecurityQuestionsHandler.get(activity).saveSecurityInfo(message);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Appends the handler's file path so the user sees where the pair was written.
            String strMessage = activity.getResources().getString(R.string.message_save_question) +"\n"+ SecurityQuestionsHandler.get(activity).getSaveFilePath();
            builder.setMessage(strMessage);
            // The negative button leads to the mail screen without showing the success toast.
            builder.setNegativeButton(R.string.choose_send_email, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((SettingActivity) getActivity()).switchContent("SendMailFragment", false);
                }
            });
            // Only this button confirms success before returning to the app chooser.
            builder.setPositiveButton(R.string.choose_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String tip = getResources().getString(R.string.security_question_set_success);
                    Toast.makeText(getActivity() , tip , Toast.LENGTH_LONG).show();
                    ((SettingActivity) getActivity()).switchContent("AppChosenFragment", false);
                }
            });
            builder.create().show();
        } else {
            // Reached when either field is empty after trimming; nothing is stored.
            Toast.makeText(getActivity(), "question and answer cannot be empty.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTitleBarClickLeft() {
        ((SettingActivity) getActivity()).switchContent("OptionsFragment", false);
    }

    @Override
    public void onTitleBarClickRight() {
        ((SettingActivity) getActivity()).switchContent("AppChosenFragment", false);
    }
}
