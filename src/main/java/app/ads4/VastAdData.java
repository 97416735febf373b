/*
 * Groups the date formatting helper with a VAST scenario and its universal ad id so the three
 * travel together.
 */
package app.ads4;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.DateFormatUtils;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.model.VastScenario;

public final class VastAdData {

    public final DateFormatUtils utils;
    public final VastScenario scenario;
    public final UniversalAdId adId;

    public VastAdData(final DateFormatUtils dateFormatUtils,
                      final VastScenario vastScenario,
                      final UniversalAdId universalAdId) {
        this.utils = Objects.requireNonNull(dateFormatUtils);
        // Unlike the date helper, the scenario and the ad id skip the requireNonNull check and are
        // stored as given, possibly null.
        this.scenario = vastScenario;
        this.adId = universalAdId;

    }
}
