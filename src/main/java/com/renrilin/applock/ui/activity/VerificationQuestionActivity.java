/*
 * Hosts the security-question answer fragment, starting it at ANSWER_TYPE_ENTRY and letting it
 * move to other states through switchContent. Each call builds a new fragment from the given state
 * and the "is_update_question" extra of the launching intent.
 */
package com.renrilin.applock.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.ui.fragment.VerificationAnswerFragment;

/**
 * change password, need to answer security questions
 */
public class VerificationQuestionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_verification_question;
    }

    @Override
    public void init() {
        initBanner(R.id.verification_question_adv);
        /**
         * displays verify security question fragment for the first time
         */
        showVerificationAnswerFragment(Contact.ANSWER_TYPE_ENTRY);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * security questions answer
     */
    private void showVerificationAnswerFragment(int mode) {
        Intent intent = getIntent();
        // The extra is read again on every switch, defaulting to false, so each state of one
        // screen sees the same flag.
        boolean isUpdateQuestion = intent.getBooleanExtra("is_update_question", false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Unlike the settings screen, no fragment is cached; replace discards the old one.
        transaction.replace(R.id.verification_question_fl,
                VerificationAnswerFragment.newInstance(mode, isUpdateQuestion));
        transaction.commit();
    }

    /**
     * switch Fragment
     *
     * @param mode Fragment state
     */
    public void switchContent(int mode) {
        showVerificationAnswerFragment(mode);
    }

}
