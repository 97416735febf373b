/*
 * Both flags are false until the remote entry sets them.
 */
package ads.debug;

/**
 * The remote "ads_UmpTest" entry for this device: UMP forced on or off, and the EEA debug
 * geography.
 */
public class UmpTestData {
    public boolean debugEeaEnabled;
    public boolean umpEnabled;
}
