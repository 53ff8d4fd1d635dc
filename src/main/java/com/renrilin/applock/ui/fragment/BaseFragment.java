/*
 * Gives the app's fragments a shared setup. onCreateView inflates the layout a subclass names and
 * lets the subclass create an optional presenter in initPresenter. That presenter is attached with
 * this fragment as its view before init receives the inflated root. onDestroyView detaches the
 * presenter again.
 */
package com.renrilin.applock.ui.fragment;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrilin.applock.constract.IBaseView;
import com.renrilin.applock.presenter.IBasePresenter;

public abstract class BaseFragment<P extends IBasePresenter>
        extends Fragment implements IBaseView {
    
    public Activity activity;
    public P mPresenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    public abstract void init(View mContentView);

    // 布局文件ID
    public abstract int getLayoutId();

    public abstract void initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mContentView = inflater.inflate(getLayoutId(), container, false);
        initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        init(mContentView);
        return mContentView;
    }

    /**
     * Returns the host activity rather than the attached context, so it is null whenever
     * getActivity is.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
    
}
