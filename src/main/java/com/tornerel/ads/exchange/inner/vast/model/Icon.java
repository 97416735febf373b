/*
 * Holds one icon's data as a plain mutable bean: an IconClicks object and a list of view-tracking
 * strings, each stored by reference and returned unchanged by its getter.
 */
package com.tornerel.ads.exchange.inner.vast.model;

import com.google.a.a.b_2;

import java.util.List;

public class Icon {
    private IconClicks IconClicks;
    @b_2(a = "IconViewTracking")
    private List<String> IconViewTracking;

    public IconClicks getIconClicks() {
        return IconClicks;
    }

    public void setIconClicks(IconClicks IconClicks) {
        this.IconClicks = IconClicks;
    }

    public List<String> getIconViewTracking() {
        return IconViewTracking;
    }

    public void setIconViewTracking(List<String> IconViewTracking) {
        this.IconViewTracking = IconViewTracking;
    }
}
