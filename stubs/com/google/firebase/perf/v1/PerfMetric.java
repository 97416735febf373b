// Stands in for firebase-perf's PerfMetric message (not served): a metric name and value, written
// out as bytes.
package com.google.firebase.perf.v1;

import java.nio.charset.StandardCharsets;

public class PerfMetric {
    private final String name;
    private final long value;

    public PerfMetric(String name, long value) {
        this.name = name;
        this.value = value;
    }

    public byte[] toByteArray() {
        // Text bytes, not the protobuf encoding firebase-perf uses.
        return (name + "=" + value).getBytes(StandardCharsets.UTF_8);
    }
}
