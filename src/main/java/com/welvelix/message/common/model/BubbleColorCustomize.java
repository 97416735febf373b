/*
 * Mutable bean of four independent flags, one per bubble color, read and written through get/set
 * pairs.
 */
package com.welvelix.message.common.model;

/**
 * Which bubble colors the user set by hand rather than taking them from the template.
 */
public class BubbleColorCustomize {
    /**
     * All flags start false, so every color comes from the template until a setter marks it as
     * customized.
     */
    private boolean sentBgColorCustomize;
    private boolean receivedBgColorCustomize;
    private boolean sentTextColorCustomize;
    private boolean receivedTextColorCustomize;

    public boolean getSentBgColorCustomize() {
        return sentBgColorCustomize;
    }

    /**
     * Setting one flag leaves the other three untouched; sent and received colors, and background
     * and text colors, are tracked separately.
     */
    public void setSentBgColorCustomize(boolean customize) {
        sentBgColorCustomize = customize;
    }

    public boolean getReceivedBgColorCustomize() {
        return receivedBgColorCustomize;
    }

    public void setReceivedBgColorCustomize(boolean customize) {
        receivedBgColorCustomize = customize;
    }

    public boolean getSentTextColorCustomize() {
        return sentTextColorCustomize;
    }

    public void setSentTextColorCustomize(boolean customize) {
        sentTextColorCustomize = customize;
    }

    public boolean getReceivedTextColorCustomize() {
        return receivedTextColorCustomize;
    }

    public void setReceivedTextColorCustomize(boolean customize) {
        receivedTextColorCustomize = customize;
    }
}
