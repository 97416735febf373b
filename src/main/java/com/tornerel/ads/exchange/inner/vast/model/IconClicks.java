/*
 * Holds an icon's click data as a plain mutable bean: one click-through string and a list of
 * click-tracking strings, stored by reference and returned unchanged by the getters, with no
 * validation.
 */
package com.tornerel.ads.exchange.inner.vast.model;

import com.google.a.a.b_2;

import java.util.List;

public class IconClicks {
    private String IconClickThrough;
    @b_2(a = "IconClickTracking")
    private List<String> IconClickTracking;

    public String getIconClickThrough() {
        return IconClickThrough;
    }

    public void setIconClickThrough(String IconClickThrough) {
        this.IconClickThrough = IconClickThrough;
    }

    public List<String> getIconClickTracking() {
        return IconClickTracking;
    }

    public void setIconClickTracking(List<String> IconClickTracking) {
        this.IconClickTracking = IconClickTracking;
    }
}
