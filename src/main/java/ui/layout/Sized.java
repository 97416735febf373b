/*
 * Exposes integer width and height through two getter methods only.
 */
package ui.layout;

public interface Sized {

    int getWidth();

    int getHeight();

}
