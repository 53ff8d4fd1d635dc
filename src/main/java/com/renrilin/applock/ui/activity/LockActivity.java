/*
 * Lock screen shown for a locked app: init reads the target package and back-key flag from the
 * intent, counts the launch of any package other than this app, and shows the number or pattern
 * fragment for the lock mode returned by PasswordManager. Fragments move between states through
 * switchContent, which rebuilds the fragment with the same target package. When blocking is on,
 * the back key is swallowed and the background service is told to clear its saved info for the
 * target package.
 */
package com.renrilin.applock.ui.activity;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.renrilin.applock.Monitor;
import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.ui.fragment.NumberLockFragment;
import com.renrilin.applock.ui.fragment.PatternLockFragment;
import com.renrilin.applock.utils.Logger;
import com.renrilin.applock.utils.MMKVUtils;

/**
 * to verify user
 */
public class LockActivity extends BaseActivity {
    public PatternLockFragment patternLockFragment;
    public NumberLockFragment numberLockFragment;

    // package name of the locked app
    public String targetPackage;
    // whether the back key is blocked
    public boolean blockBack = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    public void init() {
        initBanner(R.id.lock_adv);

        blockBack = getIntent().getBooleanExtra("key_block_back_press", false);

        targetPackage = getIntent().getStringExtra("key_block_package_name");
        // Launches of this app's own package are not counted, and a missing extra leaves
        // targetPackage null, which is then handed on to the fragments.
        if (targetPackage != null && !targetPackage.equals(this.getPackageName())) {
            UserInfo.get().countingPlus(targetPackage);
        }

        // current mode
        String currentLockMode = PasswordManager.get().getLockMode();

        Logger.debug("current type:" + currentLockMode);
        // Only the two listed modes show a fragment; any other value leaves the screen empty, and
        // a null mode would throw NullPointerException from the String switch.
        switch (currentLockMode) {
            case "current_type_password":
                showNumberLockFragment(Contact.FRAGMENT_MODE_PASSWORD);
                break;
            case "current_type_pattern":
                showPatternLockFragment(Contact.FRAGMENT_MODE_PATTERN);
                break;
            default:
        }
    }

    @Override
    public void initPresenter() {

    }

    /**
     * display NumberLockFragment
     */
    private void showNumberLockFragment(int state) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        numberLockFragment = NumberLockFragment.newInstance(state, targetPackage);
        transaction.replace(R.id.lock_content, numberLockFragment);
        transaction.commit();
    }

    /**
     * display PatternLockFragment
     */
    private void showPatternLockFragment(int state) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        patternLockFragment = PatternLockFragment.newInstance(state, targetPackage);
        transaction.replace(R.id.lock_content, patternLockFragment);
        transaction.commit();
    }

    /**
     * switch Fragment
     *
     * @param TAG fragment TAG
     * @param state fragment state
     */
    public void switchContent(String TAG, int state) {
        // TAG is the fragment's simple class name; names not listed leave the current fragment in
        // place.
        switch (TAG) {
            case "NumberLockFragment":
                showNumberLockFragment(state);
                break;
            case "PatternLockFragment":
                showPatternLockFragment(state);
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // while exiting the application, set to false
        MMKVUtils.encode("key_block_then_finish", false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of one back press reach this method, so clearSavedInfo
        // runs for each of them while the key is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // if true will block back key
            if (blockBack) {
                Monitor.getService(this).getBackgroundService()
                        .clearSavedInfo(targetPackage);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
