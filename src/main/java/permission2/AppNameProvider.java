/*
 * Supplies the app name that the permission guide messages show.
 */
package permission2;

/**
 * 提供app名
 */
public interface AppNameProvider {
    String getAppName();
}
