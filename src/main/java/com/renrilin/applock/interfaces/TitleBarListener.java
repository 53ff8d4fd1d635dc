package com.renrilin.applock.interfaces;

/**
 * Callbacks for taps on a title bar's left and right sides.
 */
public interface TitleBarListener {
    void onTitleBarClickRight();
    void onTitleBarClickLeft();
}
