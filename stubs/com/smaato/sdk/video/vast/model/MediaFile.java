// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class MediaFile {
    public static class Builder {
        public String type;
        public Integer maxBitrate;
        public Delivery delivery;
        public Builder setDelivery(Delivery delivery) { this.delivery = delivery; return this; }
        public Builder setType(String type) { this.type = type; return this; }
        public Builder setMaxBitrate(Integer maxBitrate) { this.maxBitrate = maxBitrate; return this; }
        public Integer fileSize;
        public Float height;
        public Builder setFileSize(Integer fileSize) { this.fileSize = fileSize; return this; }
        public Builder setHeight(Float height) { this.height = height; return this; }
        public Boolean maintainAspectRatio;
        public Builder setMaintainAspectRatio(Boolean maintainAspectRatio) { this.maintainAspectRatio = maintainAspectRatio; return this; }
        public Integer minBitrate;
        public Builder setMinBitrate(Integer minBitrate) { this.minBitrate = minBitrate; return this; }
        public Boolean scalable;
        public Builder setScalable(Boolean scalable) { this.scalable = scalable; return this; }
        public String url;
        public Builder setUrl(String url) { this.url = url; return this; }
        public Integer bitrate;
        public Builder setBitrate(Integer bitrate) { this.bitrate = bitrate; return this; }
    }
}
