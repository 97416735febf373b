/*
 * Holds one DataCollector in a final field, passing it through requireNonNull when the holder is
 * built.
 */
package app.ads4;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.util.Objects;

public final class CollectorHolder {
    public final DataCollector collector;

    public CollectorHolder(final DataCollector dataCollector) {
        this.collector = Objects.requireNonNull(dataCollector);
    }
}
