/*
 * An empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.renrilin.applock.constract;

public interface IBaseView {
}
