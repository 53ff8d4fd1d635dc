package com.renrilin.applock.interfaces;

/**
 * Callback that reports a click on a settings row by position.
 */
public interface SettingAdapterListener {
    void onSettingAdapterClick(int pos);
}
