package com.renrilin.applock.presenter;

import com.renrilin.applock.constract.IBaseView;

/**
 * @description: presenter base
 */
public interface IBasePresenter<V extends IBaseView> {

    /**
     * attach to the view
     * @param view the view to attach
     */
    void attachView(V view);

    /**
     * detach from the view
     */
    void detachView();

    /**
     * get view
     * @return the view to which this presenter is attached
     */
    V getView();

}
