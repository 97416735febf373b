/*
 * Combines Fadable alpha control with the DomElement contract, adding no members.
 */
package ui.layout;

public interface FadableElement extends Fadable, DomElement {
}
