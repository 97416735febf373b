/*
 * Holds the presenter class read from a view class's PresenterBinding annotation.
 */
package androidx.appcompat.app;

import lifecycle.PresenterBinding;

/**
 * The presenter class that a view (activity or fragment) names in its PresenterBinding.
 */
public final class v_2 {

    /** The presenter class; PresenterDelegate creates it through its no-arg constructor. */
    public final Object b;

    public v_2(Class<?> presenterClass) {
        // The class is stored as an Object, so readers have to cast it back to a Class.
        this.b = presenterClass;
    }

    /** Reads the binding of the view class; null when the class names no presenter. */
    public static v_2 a(Class<?> viewClass) {
        PresenterBinding binding = viewClass.getAnnotation(PresenterBinding.class);
        // A view class without the annotation gets no binding. So does one whose annotation value
        // is null.
        Class<?> presenterClass = binding != null ? binding.value() : null;
        if (presenterClass == null) {
            return null;
        }
        return new v_2(presenterClass);
    }
}
