/*
 * Single accessor contract: getWrapped returns the held object, typed only as Object.
 */
package wrapper;

/**
 * An object that wraps another one and gives it back.
 */
public interface Wrapper {
    Object getWrapped();
}
