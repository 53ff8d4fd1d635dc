/*
 * Hosts the pattern lock fragment for setting a new pattern or changing an existing one, chosen by
 * the "mode" intent extra. init maps the mode to a starting fragment state, and later steps call
 * switchContent, which replaces the whole fragment in the container with one built for the new
 * state.
 */
package com.renrilin.applock.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.ui.fragment.PatternLockFragment;

/**
 * change from
 *  1. first time to set pattern
 *  2. change pattern, or forgot pattern
 */
public class CreateOrChangePatternActivity extends BaseActivity {
    /**
     * mode
     */
    public String mode;

    /**
     * pattern lock fragment
     */
    public PatternLockFragment patternLockFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_or_change_pattern;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getStringExtra("mode");
        }

        // Without a mode extra, or with an unknown mode in the switch below, no fragment is added
        // and the container stays empty.
        if (mode == null) {
            return;
        }

        switch (mode) {
            // Create and forget share one path that starts at PATTERN_CREATE_INPUT, while a change
            // first verifies the old pattern.
            case "modePatternCreate":
            case "modePatternForget":
                /**
                 * setting pattern
                 * forgot pattern then to the reset
                 */
                showPatternLockFragment(Contact.PATTERN_CREATE_INPUT);
                break;
            case "modePatternChange":
                /**
                 * changing pattern
                 */
                showPatternLockFragment(Contact.PATTERN_RESET_VERIFICATION_OLD);
                break;
            default:
        }
    }

    @Override
    public void initPresenter() {

    }

    /**
     * display PatternLockFragment
     */
    private void showPatternLockFragment(int state) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is built on every call and replace drops the previous one; null is passed
        // where LockActivity passes the locked package.
        patternLockFragment = PatternLockFragment.newInstance(state, null);
        transaction.replace(R.id.create_or_change_pattern_fl, patternLockFragment);
        transaction.commit();
    }

    /**
     * switch Fragment
     *
     * @param state fragment state
     */
    public void switchContent(int state) {
        showPatternLockFragment(state);
    }
}
