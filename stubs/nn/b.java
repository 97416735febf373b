// Stands in for the R8 name of the Unity Ads SCAR ad adapter (Unity Ads SDK internal): only the
// type, which ads.scar.AbstractScarAdHandler keeps.
package nn;

public class b {
}
