/*
 * Holds a tag built by passing a fixed prefix and the given id to MixedHelpers.concat.
 */
package cyvetra;

import androidx.activity.MixedHelpers;

public class CyveTraHolder {
    public String tag;

    public CyveTraHolder(String id) {
        this.tag = MixedHelpers.concat("UnityScar", id);
    }
}
