/*
 * Helpers for java.lang.reflect.Type values: finding a collection's element type, comparing types
 * by structure, reducing a type to its raw class and resolving a declared supertype.
 * getCollectionItemType goes through getSupertype. getSupertype checks assignability, then uses
 * Moshi's Util to find the generic supertype and resolve it against the context type. typesEqual
 * and getRawType recurse into component, owner and bound types.
 */
package app.reflect;

import com.squareup.moshi.internal.Util;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collection;

public final class TypeUtils {
    /**
     * With from = ArrayList<String> and to = ArrayList.class, this resolves Collection<String> and
     * returns String. A raw collection type yields Object.class. If to does not implement
     * Collection, getSupertype throws IllegalArgumentException.
     */
    public static Type getCollectionItemType(Type from, Class<?> to) {
        Type itemType = getSupertype(from, to, Collection.class);
        // A wildcard is narrowed to its first upper bound before the type argument is read.
        if (itemType instanceof WildcardType) {
            itemType = ((WildcardType) itemType).getUpperBounds()[0];
        }
        if (itemType instanceof ParameterizedType) {
            return ((ParameterizedType) itemType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    // Structural comparison of two types, treating Class and GenericArrayType arrays alike
    public static boolean typesEqual(Type type, Type type2) {
        // The identity check also makes two null arguments equal.
        if (type == type2) {
            return true;
        }
        if (type instanceof Class) {
            // String[].class equals a GenericArrayType whose component is String, since both sides
            // drop to their component types. A non-array Class has a null component, which matches
            // only null.
            if (type2 instanceof GenericArrayType) {
                return typesEqual(((Class) type).getComponentType(), ((GenericArrayType) type2).getGenericComponentType());
            }
            return type.equals(type2);
        }
        if (type instanceof ParameterizedType) {
            if (!(type2 instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType parameterizedType = (ParameterizedType) type;
            ParameterizedType parameterizedType2 = (ParameterizedType) type2;
            // Arguments of Util.ParameterizedTypeImpl are read from its typeArguments
            // field. Other implementations go through getActualTypeArguments.
            Type[] typeArgs = parameterizedType instanceof Util.ParameterizedTypeImpl ? ((Util.ParameterizedTypeImpl) parameterizedType).typeArguments : parameterizedType.getActualTypeArguments();
            Type[] typeArgs2 = parameterizedType2 instanceof Util.ParameterizedTypeImpl ? ((Util.ParameterizedTypeImpl) parameterizedType2).typeArguments : parameterizedType2.getActualTypeArguments();
            // Owner types recurse, so two top-level types with null owners match. Type arguments
            // are compared with equals, not with typesEqual.
            return typesEqual(parameterizedType.getOwnerType(), parameterizedType2.getOwnerType()) && parameterizedType.getRawType().equals(parameterizedType2.getRawType()) && Arrays.equals(typeArgs, typeArgs2);
        }
        if (type instanceof GenericArrayType) {
            if (type2 instanceof Class) {
                return typesEqual(((Class) type2).getComponentType(), ((GenericArrayType) type).getGenericComponentType());
            }
            if (!(type2 instanceof GenericArrayType)) {
                return false;
            }
            GenericArrayType genericArrayType = (GenericArrayType) type;
            GenericArrayType genericArrayType2 = (GenericArrayType) type2;
            return typesEqual(genericArrayType.getGenericComponentType(), genericArrayType2.getGenericComponentType());
        }
        if (type instanceof WildcardType) {
            if (!(type2 instanceof WildcardType)) {
                return false;
            }
            WildcardType wildcardType = (WildcardType) type;
            WildcardType wildcardType2 = (WildcardType) type2;
            // Bounds are compared with equals, element by element and in order.
            return Arrays.equals(wildcardType.getUpperBounds(), wildcardType2.getUpperBounds()) && Arrays.equals(wildcardType.getLowerBounds(), wildcardType2.getLowerBounds());
        }
        if (type instanceof TypeVariable) {
            if (!(type2 instanceof TypeVariable)) {
                return false;
            }
            TypeVariable typeVariable = (TypeVariable) type;
            TypeVariable typeVariable2 = (TypeVariable) type2;
            // Type variables match only when the same class or method object declares them and
            // their names are equal.
            return typeVariable.getGenericDeclaration() == typeVariable2.getGenericDeclaration() && typeVariable.getName().equals(typeVariable2.getName());
        }
        return false;
    }

    /**
     * For example, List<String> gives List.class, ? extends Number gives Number.class and T gives
     * Object.class.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // A zero-length array of the component class is built only to read its class, so
            // List<String>[] maps to List[].class and T[] to Object[].class.
            Class<?> componentClass = getRawType(((GenericArrayType) type).getGenericComponentType());
            return Array.newInstance(componentClass, 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        // null and any other Type implementation reach this throw, and the message names the
        // value's class or "null".
        String typeClassName = type == null ? "null" : type.getClass().getName();
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + typeClassName);
    }

    public static Type getSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        // Requires contextRawType to be supertype or a subtype of it.
        if (!supertype.isAssignableFrom(contextRawType)) {
            throw new IllegalArgumentException();
        }
        return Util.resolve(context, contextRawType, Util.getGenericSupertype(context, contextRawType, supertype));
    }
}
