/*
 * Packs several unrelated callbacks into one class that holds two objects: each method casts first
 * and second to the types its call expects and forwards them, adding its own argument where it has
 * one. Only accept reads caseId, to choose among the VAST parsing steps; the other methods ignore
 * it. The creator must therefore pair the stored objects with the interface the instance is handed
 * to.
 */
package ads2;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.android.ex.chips.RecipientEditTextView;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.smaato.sdk.video.vast.buildlight.VastTreeBuilder;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VerificationParser;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;
import java.util.Set;

import torvetor.ThinkItemView;
import xyz.fenvaria.messenger.dialog.FontSizeDialog;
import xyz.fenvaria.messenger.fragment.settings.ThemeSettingFragment;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class DelegatingCallback implements AdConfig.AdConfigListener, SynchronizationGuard.CriticalSection, NonNullConsumer,
        FontSizeDialog.OnFontClickListener, RecipientEditTextView.i_2 {
    public final int caseId;
    public final Object first;
    public final Object second;

    public DelegatingCallback(Object first, Object second, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override // com.velvotra.core.AdConfig.AdConfigListener
    public void dispatch(AdsManager.AdsEventListener listener) {
        // The order is swapped here: second goes out as the second argument and first as the
        // third, both with AdType.Native.
        String adUnitId = (String) this.second;
        String scene = (String) this.first;
        listener.onAdRequested(AdType.Native, adUnitId, scene);
    }

    @Override
    public Object execute() {
        // The uploaded events are recorded as sent.
        EventStore store = (EventStore) this.first;
        Iterable items = (Iterable) this.second;
        store.recordSuccess(items);
        // Returns null because recording success yields no value for the guard to pass back.
        return null;
    }

    @Override // com.smaato.sdk.video.fi.NonNullConsumer
    public void accept(Object obj) {
        // Any caseId outside 3 to 6, such as 0 or 7, falls to the WrapperParser step. In every
        // case the incoming result object is passed as the last argument.
        switch (this.caseId) {
            case 3:
                // Here second is itself a NonNullConsumer, which is passed on together with the
                // VastResult.
                VastTreeBuilder.a((Set) this.first, (NonNullConsumer) this.second, (VastResult) obj);
                return;
            case 4:
                CompanionParser.c((Companion.Builder) this.first, (List) this.second, (ParseResult) obj);
                return;
            case 5:
                LinearParser.a((Linear.Builder) this.first, (List) this.second, (ParseResult) obj);
                return;
            case 6:
                VerificationParser.a((List) this.first, (List) this.second, (ParseResult) obj);
                return;
            default:
                WrapperParser.i((Wrapper.Builder) this.first, (List) this.second, (ParseResult) obj);
                return;
        }
    }

    @Override
    public void onFontClick(String str) {
        // The clicked font string is forwarded together with the fragment held in first and the
        // item view held in second.
        ThemeSettingFragment.callOnThinkItemClickFontSize((ThemeSettingFragment) this.first, (ThinkItemView) this.second, str);
    }
}
