/*
 * Holds one value as a property delegate. Reads return the stored value. Each write first asks
 * beforeChange, which can veto it, and then stores the new value and calls afterChange with the
 * old and new values. Both hooks are open for subclasses; by default neither vetoes nor acts.
 */
package app.property

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) : ValueDelegate<Any?, V> {

    private var value: V = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    open fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {

        val oldValue = this.value

        // A false result keeps the old value and skips afterChange.
        if (!beforeChange(property, oldValue, newValue)) {
            return
        }

        this.value = newValue
        afterChange(property, oldValue, newValue)
    }

    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
    }

    open fun beforeChange(
        property: KProperty<*>,
        oldValue: V,
        newValue: V
    ): Boolean {
        return true
    }

    override fun toString(): String {
        return "ObservableProperty(value=" + this.value + ')'
    }
}
