/*
 * Single abstract method, so any lambda fits it; T is the type handed out.
 */
package provider;

/**
 * Makes a new handler on every call (e.g. a constructor reference).
 */
public interface HandlerProvider<T> {
    T get();
}
