/*
 * DOM element that also reports integer width and height through Sized.
 */
package ui.layout;

public interface SizedElement extends DomElement, Sized {
}
