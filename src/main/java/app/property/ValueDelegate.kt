/*
 * Read-only property delegate contract: returns a value for a given receiver and property.
 */
package app.property

import kotlin.reflect.KProperty

interface ValueDelegate<T, V> {
    fun getValue(thisRef: T, property: KProperty<*>): V
}
