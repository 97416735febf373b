/*
 * Mutable holder with public fields. The empty constructor leaves the icon id at 0, and the label
 * and url null, until they are assigned.
 */
package model;

/**
 * A web app of the app-usage home (a site opened in the in-app browser): icon, label and url.
 */
public class OnlineApp {
    public int iconResId;
    public String label;
    public String url;

    public OnlineApp() {
    }

    public OnlineApp(int iconResId, String label, String url) {
        this.iconResId = iconResId;
        this.label = label;
        this.url = url;
    }
}
