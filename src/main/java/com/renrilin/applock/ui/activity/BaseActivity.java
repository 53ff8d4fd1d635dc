/*
 * Base for the app's screens: onCreate sets the layout from getLayoutId, hides the action bar,
 * lets the subclass create mPresenter in initPresenter, attaches this activity to it if one was
 * made, then calls init, and onDestroy detaches it again. Because onPause calls finish, every
 * subclass screen is closed as soon as it leaves the foreground. initBanner loads an ad into an
 * AdView that must exist in the subclass layout.
 */
package com.renrilin.applock.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.renrilin.applock.constract.IBaseView;
import com.renrilin.applock.presenter.IBasePresenter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * @description: activity base
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {

    /**
     * simple name of the activity child class
     */
    public static String TAG;
    /**
     * presenter
     */
    public P mPresenter;

    /**
     * layout
     */
    public abstract int getLayoutId();

    /**
     * init view
     */
    public abstract void init();

    /**
     * init presenter
     */
    public abstract void initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // TAG is static, so it holds the simple name of whichever subclass instance was created
        // last, shared by all of them.
        TAG = this.getClass().getSimpleName();
        initConfig();
        initPresenter();

        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        // init runs last, after the layout is set and the presenter is attached, so subclass setup
        // can look up views and reach the presenter.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    /**
     * load an ad into the banner view with the given id
     */
    public void initBanner(int id) {
        AdView adView = findViewById(id);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * setting layout style
     */
    @SuppressLint("ObsoleteSdkInt")
    private void initConfig() {
        // hide top bar
        getSupportActionBar().hide();
    }


}
