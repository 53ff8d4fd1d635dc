/*
 * Asks the saved security question and checks the typed answer with Verifier. A right answer opens
 * the security question editor when isUpdateQuestion is set; otherwise it opens password or
 * pattern recovery, chosen by the change type PasswordManager holds. PatternLockFragment sets that
 * type to its pattern value before sending the user here. A wrong answer makes the host
 * VerificationQuestionActivity show this fragment again in its wrong-answer form.
 */
package com.renrilin.applock.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.Verifier;
import com.renrilin.applock.ui.activity.CreateOrChangePasswordActivity;
import com.renrilin.applock.ui.activity.CreateOrChangePatternActivity;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.ui.activity.VerificationQuestionActivity;

public class VerificationAnswerFragment extends BaseFragment implements View.OnClickListener {
    public String titleText;

    /*
     * The components of the interface.
     */
    public TextView title;
    public TextView subTitle;
    public TextView tip;
    public EditText answer;
    public Button reply;
    /**
     * Selects the title in init; any value other than the two answer-type constants leaves
     * titleText null.
     */
    public int answerType;
    /**
     * When true, a right answer leads to editing the security question instead of recovering a
     * lock.
     */
    public boolean isUpdateQuestion;

    /**
     * @param answerType 2184 to ask the question, 2185 after a wrong answer
     */
    public static VerificationAnswerFragment newInstance(int answerType,boolean isUpdateQuestion) {
        VerificationAnswerFragment fragment = new VerificationAnswerFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in init.
        bundle.putInt("answerType", answerType);
        bundle.putBoolean("is_update_question" , isUpdateQuestion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verification_answer;
    }

    @Override
    public void init(View view) {
        title = view.findViewById(R.id.fragment_verification_answer_tv_title);
        subTitle = view.findViewById(R.id.fragment_verification_answer_tv_sub_title);
        tip = view.findViewById(R.id.fragment_verification_answer_tv_tip);
        answer = view.findViewById(R.id.fragment_verification_answer_et_text);
        reply = view.findViewById(R.id.fragment_verification_answer_btn);

        reply.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            answerType = bundle.getInt("answerType");
            isUpdateQuestion = bundle.getBoolean("is_update_question");
        }
        switch (answerType) {
            case Contact.ANSWER_TYPE_ENTRY:
                titleText = getResources().getString(R.string.question_title);
                break;
            case Contact.ANSWER_TYPE_WRONG:
                titleText = getResources().getString(R.string.wrong_title);
                break;
        }
        // The question text comes from Verifier, whatever the answerType.
        tip.setText(Verifier.get().getSecurityQuestion());
        title.setText(titleText);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        String inputValue = answer.getText().toString().trim();
        // An empty or blank answer is ignored with no message, so it is never counted as wrong.
        if (TextUtils.isEmpty(inputValue)) {
            return;
        }
        boolean result = Verifier.get().isSecurityAnswerRight(inputValue);
        if (result) {
            if(isUpdateQuestion){
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // Tells SettingActivity which fragment to open when it starts.
                intent.putExtra("className" , "SecurityQuestionFragment");
                if(activity != null){
                    activity.startActivity(intent);
                    activity.finish();
                }
            }else if ("ChangeTypePassword".equals(PasswordManager.get().getChangeType())) {
                Intent intent = new Intent(getActivity(), CreateOrChangePasswordActivity.class);
                intent.putExtra("mode", "modePasswordForget");
                if(activity != null){
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                Intent intent = new Intent(getActivity(), CreateOrChangePatternActivity.class);
                intent.putExtra("mode", "modePatternForget");
                if(activity != null){
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        } else {
            // A wrong answer shows a toast and has the host, cast to VerificationQuestionActivity,
            // swap in the wrong-answer form of this fragment.
            String err = getResources().getString(R.string.answer_error);
            Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
            ((VerificationQuestionActivity) getActivity()).switchContent(Contact.ANSWER_TYPE_WRONG);
        }
    }
}
