/*
 * Supplies the name, summary and class of the app's accessibility service. PermissionController
 * returns null for all three until a callback is set.
 */
package com.welvelix.common.permissionguide;

/** What the app tells the guide about its accessibility service. */
public interface PermissionConfigCallback {
    String getAccessibilityServiceName();

    String getAccessibilityServiceSummary();

    /** The service class name, relative to the package (e.g. ".service.MyService") or full. */
    String getAccessibilityServiceClassName();
}
