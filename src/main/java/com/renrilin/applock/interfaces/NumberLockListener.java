package com.renrilin.applock.interfaces;

/**
 * Callback that delivers the confirmed result string.
 */
public interface NumberLockListener {
    void onNumberLockClickConfirm(String result);
}
