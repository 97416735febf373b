package reflect;

import types.ClassDescriptor;
import types.LocalizedConfigKey;
import types.TypeProjection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class Reflection {

    public static final ReflectionFactory factory;

    public static final ClassDescriptor[] EMPTY_ARRAY = new ClassDescriptor[0];

    static {
        // Uses the full reflection factory when its class loads and instantiates. Any listed
        // failure, including a wrong type, falls back to the basic factory.
        ReflectionFactory implementation = null;
        try {
            implementation = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        factory = implementation != null ? implementation : new ReflectionFactory();
    }

    public static ClassDescriptor createClass(Class jClass) {
        // The factory is only null-checked here, and the reference is built directly.
        Objects.requireNonNull(factory);
        return new ClassReference(jClass);
    }

    public static LocalizedConfigKey typeOf(Class jClass) {
        ClassDescriptor classifier = createClass(jClass);
        List<TypeProjection> arguments = Collections.emptyList();
        Objects.requireNonNull(factory);
        // A non-nullable type with no type arguments.
        return new TypeReference(classifier, arguments, false);
    }

    public static LocalizedConfigKey typeOfWithArgs(Class jClass, TypeProjection t0, TypeProjection t1) {
        ClassDescriptor classifier = createClass(jClass);
        // The two arguments are kept in the order given.
        List<TypeProjection> arguments = Arrays.asList(t0, t1);
        Objects.requireNonNull(factory);
        return new TypeReference(classifier, arguments, false);
    }
}
