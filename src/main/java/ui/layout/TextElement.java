/*
 * DOM element accepting alpha and text; setText may throw DOMException.
 */
package ui.layout;

import org.w3c.dom.DOMException;

public interface TextElement extends Translucent, DomElement {

    void setText(String text) throws DOMException;

}
