package com.renrilin.applock.interfaces;

/**
 * Callback that delivers the input string typed so far.
 */
public interface NumberInputListener {
    void onNumberInputClick(String inputted);
}
