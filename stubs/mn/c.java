// Stands in for the R8 name of the Unity Ads SCAR adapter's ad placement (Unity Ads SDK internal):
// the placement id (a) and the query id (b) that ads.scar names.
package mn;

public class c {
    public String a;
    public String b;
}
