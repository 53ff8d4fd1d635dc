/*
 * Stand-in: the listener of the gesture view com.wangnan.library.GestureLockView, whose library
 * is not served.
 */
package b.d.a.a;

public interface a_2 {
    void onStarted();

    void onProgress(String code);

    void onComplete(String code);
}
