/*
 * One Comparator type serves three unrelated orderings and picks which one by the mode it was
 * built with. Mode 0 sorts AdSegments by descending eCPM threshold and is used by the segment
 * parser. Mode 1 compares InstrumentData guarded by CrashShieldHandler. Any other mode delegates
 * to NotificationUnreadConversationQuery. Each shared instance casts its arguments to one type, so
 * it may only be given lists of that type.
 */
package app.ads.segment;

import app.core.ThinkLog;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.internal.instrument.InstrumentData;

import java.util.Comparator;

import com.facebook.internal.instrument.anrreport.ANRHandler;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import xyz.fenvaria.messenger.shared.data.pojo.NotificationConversation;
import xyz.fenvaria.messenger.shared.service.notification.NotificationUnreadConversationQuery;

public final class SegmentComparator implements Comparator {
    public static final SegmentComparator ECPM_DESC = new SegmentComparator(0);
    public static final SegmentComparator INSTRUMENT_DATA = new SegmentComparator(1);
    public static final SegmentComparator UNREAD_CONVERSATION = new SegmentComparator(2);
    /**
     * Chosen once at construction, and it decides which branch of compare runs on every call.
     */
    public final int mode;

    public SegmentComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.mode) {
            case 0: {
                AdSegment first = (AdSegment) o1;
                AdSegment second = (AdSegment) o2;
                // Reading the field makes sure the parser class is initialized
                ThinkLog logger = AdSegmentsConfigParser.logger;
                // The arguments are swapped to sort in descending order. For thresholds 1.5 and
                // 3.0, Double.compare(3.0, 1.5) returns 1, so 3.0 sorts first.
                return Double.compare(second.ecpmThreshold, first.ecpmThreshold);
            }
            case 1: {
                InstrumentData first = (InstrumentData) o1;
                InstrumentData second = (InstrumentData) o2;
                ANRHandler reporter = ANRHandler.INSTANCE;
                // While ANRHandler is flagged as crashing, every pair compares equal (0), leaving
                // the order to the sort's stability.
                boolean disabled = CrashShieldHandler.isObjectCrashing(ANRHandler.class);
                int result = 0;
                if (!disabled) {
                    try {
                        Intrinsics.checkNotNullParameter(second, "o2");
                        result = first.compareTo(second);
                    } catch (Throwable e) {
                        // Any failure during the comparison is reported and also yields 0 instead
                        // of propagating.
                        CrashShieldHandler.handleThrowable(e, ANRHandler.class);
                    }
                }
                return result;
            }
            // Every mode other than 0 and 1 lands here, not only 2.
            default:
                return NotificationUnreadConversationQuery.compareConversations((NotificationConversation) o1,
                        (NotificationConversation) o2);
        }
    }
}
