/*
 * Builds Kotlin reflection objects for Java classes. The static initializer picks the full
 * kotlin-reflect factory when it can be loaded and otherwise falls back to the plain
 * ReflectionFactory. Each builder method checks that a factory is present, yet constructs
 * ClassReference and TypeReference directly.
 */
package reflect;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.jvm.internal.TypeReference;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class Reflection {

    public static final ReflectionFactory factory;

    public static final KClass[] EMPTY_ARRAY = new KClass[0];

    static {
        ReflectionFactory implementation = null;
        try {
            // The class is loaded by name so the code still runs without that implementation; a
            // missing class or a failed cast leaves implementation null and triggers the fallback.
            implementation = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        factory = implementation != null ? implementation : new ReflectionFactory();
    }

    public static KClass createClass(Class jClass) {
        Objects.requireNonNull(factory);
        return new ClassReference(jClass);
    }

    public static KType typeOf(Class jClass) {
        KClass classifier = createClass(jClass);
        List<KTypeProjection> arguments = Collections.emptyList();
        Objects.requireNonNull(factory);
        // The false argument marks the type as not nullable, and typeOfWithArgs differs only in
        // carrying exactly two type arguments.
        return new TypeReference(classifier, arguments, false);
    }

    public static KType typeOfWithArgs(Class jClass, KTypeProjection t0, KTypeProjection t1) {
        KClass classifier = createClass(jClass);
        List<KTypeProjection> arguments = Arrays.asList(t0, t1);
        Objects.requireNonNull(factory);
        return new TypeReference(classifier, arguments, false);
    }
}
