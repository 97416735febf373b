/*
 * Immutable value object set once through the constructor. Nothing here checks that randomNumber
 * stays within 0..99 or that region is non-null, so those rest on the caller.
 */
package app.remoteconfig;

/**
 * The user's side of the remote-config conditions: region, the per-install random number
 * (0..99), and when and with which version code the app was first installed.
 */
public class ConfigSettings {

    public final String region;
    public final int randomNumber;
    public final long freshInstallTime;
    public final int freshInstallVersionCode;

    public ConfigSettings(String region, int randomNumber, long freshInstallTime, int freshInstallVersionCode) {
        this.region = region;
        this.randomNumber = randomNumber;
        this.freshInstallTime = freshInstallTime;
        this.freshInstallVersionCode = freshInstallVersionCode;
    }
}
