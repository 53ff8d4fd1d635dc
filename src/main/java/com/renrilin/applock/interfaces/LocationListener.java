package com.renrilin.applock.interfaces;

/**
 * Callback that delivers a longitude and latitude pair.
 */
public interface LocationListener {
    void onResponse(double longitude, double latitude);
}
