/*
 * Wraps a J1 as a no-argument function whose result is whatever a.f() returns.
 */
package com.inmobi.media

class I1(@JvmField val a: J1) : () -> Any? {
    override operator fun invoke() : Any? {
        return a.f()
    }
}
