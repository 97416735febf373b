package model;

/**
 * EventBus event: an app was installed or removed; the social home reloads its installed apps.
 */
public class PackageChangeEvent {
}
