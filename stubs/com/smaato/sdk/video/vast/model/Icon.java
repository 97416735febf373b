// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.model;

public class Icon {
    public static class Builder {
        public String offset;
        public Float width;
        public Builder setOffset(String offset) { this.offset = offset; return this; }
        public Builder setWidth(Float width) { this.width = width; return this; }
        public String program;
        public Float height;
        public Builder setProgram(String program) { this.program = program; return this; }
        public Builder setHeight(Float height) { this.height = height; return this; }
        public String apiFramework;
        public Builder setApiFramework(String apiFramework) { this.apiFramework = apiFramework; return this; }
        public String duration;
        public Builder setDuration(String duration) { this.duration = duration; return this; }
        public Float pxRatio;
        public Builder setPxRatio(Float pxRatio) { this.pxRatio = pxRatio; return this; }
        public String xPosition;
        public Builder setXPosition(String xPosition) { this.xPosition = xPosition; return this; }
    }
}
