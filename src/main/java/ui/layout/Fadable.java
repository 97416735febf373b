/*
 * Marker extending Translucent, adding no members beyond the inherited setAlpha.
 */
package ui.layout;

public interface Fadable extends Translucent {
}
