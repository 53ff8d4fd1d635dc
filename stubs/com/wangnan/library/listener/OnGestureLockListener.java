/*
 * Stand-in: the listener of the gesture view com.wangnan.library.GestureLockView, whose library
 * is not served.
 */
package com.wangnan.library.listener;

public interface OnGestureLockListener {
    void onStarted();

    void onProgress(String code);

    void onComplete(String code);
}
