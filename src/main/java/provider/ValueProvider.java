/*
 * Single-method interface, so a lambda fits it; the value is untyped and callers cast it.
 */
package provider;

/**
 * Hands out one value on request.
 */
public interface ValueProvider {
    Object get();
}
