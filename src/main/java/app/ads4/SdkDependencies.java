/*
 * Bundles the data collector, request info provider and SDK configuration into one immutable
 * object. Each is passed through requireNonNull at construction, so the three dependencies can be
 * handed around together.
 */
package app.ads4;

import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.ad.RequestInfoProvider;
import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.util.Objects;

public final class SdkDependencies {
    public final DataCollector collector;
    public final RequestInfoProvider provider;
    public final SdkConfiguration configuration;


    public SdkDependencies(
            final DataCollector dataCollector,
            final RequestInfoProvider requestInfoProvider,
            final SdkConfiguration sdkConfiguration) {
        this.collector = Objects.requireNonNull(dataCollector);
        this.provider = Objects.requireNonNull(requestInfoProvider);
        this.configuration = Objects.requireNonNull(sdkConfiguration);
    }
}
