/*
 * Looks up a serializer from a list of serializers. Unresolved throws NullPointerException on
 * every call. Placeholder ignores the list and returns null.
 */
package app.serial

import kotlinx.serialization.KSerializer

abstract class TypeRef {
    abstract fun resolve(list: List<KSerializer<*>>): KSerializer<*>?

    class Unresolved : TypeRef() {
        override fun resolve(list: List<KSerializer<*>>): KSerializer<*>? {
            throw NullPointerException()
        }
    }

    class Placeholder : TypeRef() {
        override fun resolve(list: List<KSerializer<*>>): KSerializer<*>? {
            return null
        }

        /**
         * The null check is always true, so any two Placeholder instances are equal, and all of
         * them share one hash code.
         */
        override fun equals(other: Any?): Boolean =
            (other is Placeholder) && (null == null)

        override fun hashCode(): Int = Placeholder::class.hashCode()
    }
}
