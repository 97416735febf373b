// Stands in for an internal class of the Smaato SDK (an R8-renamed VAST player state-machine event) (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package nh;

public enum c {
    CLICKED
}
