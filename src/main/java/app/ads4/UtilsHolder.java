/*
 * Holds the date formatting and random helpers together in final fields, each passed through
 * requireNonNull when the holder is built.
 */
package app.ads4;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.DateFormatUtils;
import com.smaato.sdk.video.utils.RandomUtils;

public final class UtilsHolder {
    public final DateFormatUtils dateUtils;

    public final RandomUtils randomUtils;

    public UtilsHolder(final DateFormatUtils dateFormatUtils, final RandomUtils randomUtils) {
        this.dateUtils = Objects.requireNonNull(dateFormatUtils);
        this.randomUtils = Objects.requireNonNull(randomUtils);

    }
}
