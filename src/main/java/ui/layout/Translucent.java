/*
 * Root of the alpha types; setAlpha takes a float and may throw DOMException.
 */
package ui.layout;

import org.w3c.dom.DOMException;

public interface Translucent {

    void setAlpha(float value) throws DOMException;

}
