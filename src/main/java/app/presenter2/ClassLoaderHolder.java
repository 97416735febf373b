/*
 * Exposes this class's own loader, used when unparcelling saved presenter state.
 */
package app.presenter2;

public class ClassLoaderHolder {

	public static final ClassLoader classLoader = ClassLoaderHolder.class.getClassLoader();

}
