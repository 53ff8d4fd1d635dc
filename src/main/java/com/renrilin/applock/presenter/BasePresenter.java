package com.renrilin.applock.presenter;

import com.renrilin.applock.constract.IBaseView;

import java.lang.ref.WeakReference;

/**
 * @description: presenter base
 */
public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    /**
     * view layer
     */
    public WeakReference<V> weakReference;

    @Override
    public void attachView(V view) {
        // weak reference, so the view can be collected
        weakReference = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        // release the view reference
        weakReference.clear();
    }

    @Override
    public V getView() {
        // Returns null once the view has been collected or detachView has run, so callers must
        // check the result. attachView must run first, because weakReference stays null until
        // then.
        return weakReference.get();
    }

}
