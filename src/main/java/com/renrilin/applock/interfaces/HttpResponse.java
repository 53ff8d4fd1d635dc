/*
 * Callback with one method that hands back a value of type T.
 */
package com.renrilin.applock.interfaces;

public interface HttpResponse<T> {
    void response(T info);
}
