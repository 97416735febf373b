package cyvetra;

import androidx.activity.b0_2;

public class CyveTraHolder {
    public String tag;

    public CyveTraHolder(String id) {
        this.tag = b0_2.e("UnityScar", id);
    }
}
