/*
 * DOM document that accepts alpha values and exposes a Layout2 instance.
 */
package ui.layout;

import org.w3c.dom.Document;

public interface LayoutDocument extends Document, Translucent {

    Layout2 getLayout();

}
