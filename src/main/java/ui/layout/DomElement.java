/*
 * Marker type joining the W3C DOM Element contract to this layout family.
 */
package ui.layout;

import org.w3c.dom.Element;

public interface DomElement extends Element {
}
