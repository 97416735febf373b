/*
 * DOM element whose one added method returns a SizedElement for it.
 */
package ui.layout;

public interface Layout2 extends DomElement {

    SizedElement getSize();
}
