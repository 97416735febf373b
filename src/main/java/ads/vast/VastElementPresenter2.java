/*
 * Prepares a VAST companion or icon for display. It works out a pixel size from the scenario's
 * declared size and the screen, then asks the converter for a URI at that size. On success it
 * loads that URI into the element view and sizes the view; otherwise it reports a
 * VastElementLoadingException through the error callback. The constructor used fixes which of the
 * two is handled, stored as type 0 for a companion and 1 for an icon, and the scenario is kept as
 * Object and cast back in each branch of prepare.
 */
package ads.vast;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Size;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.VastCompanionScenario;
import com.smaato.sdk.video.vast.model.VastIconScenario;
import com.smaato.sdk.video.vast.model.VastScenarioResourceData;
import com.smaato.sdk.video.vast.utils.VastScenarioResourceDataConverter;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresentationManager;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class VastElementPresenter2 implements VastElementPresentationManager {
    /**
     * Set to 0 by the companion constructor and 1 by the icon constructor. prepare treats any
     * value other than 0 as an icon.
     */
    public final int type;
    public final Object scenario;
    public final VastScenarioResourceDataConverter converter;

    /**
     * Each argument goes through requireNonNull, so a null argument stops construction before the
     * scenario and converter are stored.
     */
    public VastElementPresenter2(final Logger logger, final VastCompanionScenario companion,
         final VastScenarioResourceDataConverter converter) {
        this.type = 0;
        Objects.requireNonNull(logger);
        this.scenario = (VastCompanionScenario) Objects.requireNonNull(companion);
        this.converter = (VastScenarioResourceDataConverter) Objects.requireNonNull(converter);
    }

    public VastElementPresenter2(final Logger logger, final VastIconScenario vastIconScenario, final VastScenarioResourceDataConverter vastScenarioResourceDataConverter) {
        this.type = 1;
        Objects.requireNonNull(logger);
        this.scenario = (VastIconScenario) Objects.requireNonNull(vastIconScenario);
        this.converter = (VastScenarioResourceDataConverter) Objects.requireNonNull(vastScenarioResourceDataConverter);
    }

    @Override
    public void prepare(final VastElementView elementWidget, final Consumer errorCallback) {
        switch (this.type) {
            case 0:
                final VastCompanionScenario compScenario = (VastCompanionScenario) this.scenario;
                // Screen bounds come from the system display metrics, so they are the whole
                // display in pixels.
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                float density = displayMetrics.density;
                float pxWidth = UIUtils.dpToPx(UIUtils.getNormalizedSize(compScenario.width), density);
                float pxHeight = UIUtils.dpToPx(UIUtils.getNormalizedSize(compScenario.height), density);
                // A missing or non-positive declared size falls back to the full screen width or
                // height.
                pxWidth = (pxWidth <= 0.0f) ? (float) screenWidth : pxWidth;
                pxHeight = (pxHeight <= 0.0f) ? (float) screenHeight : pxHeight;

                // Scale down proportionally so the companion fits the screen
                if (pxWidth > screenWidth) {
                    pxHeight = pxHeight / pxWidth * screenWidth;
                    pxWidth = (float) screenWidth;
                }
                // Width is fitted first, then height, and both steps keep the aspect ratio. For
                // example, on a 1080x1920 screen 1440x960 px becomes 1080x720, and 800x2400 px
                // becomes 640x1920.
                if (pxHeight > screenHeight) {
                    pxWidth = pxWidth / pxHeight * screenHeight;
                    pxHeight = (float) screenHeight;
                }

                // The size is truncated to whole pixels. The same values go to the URI request and
                // to the view.
                final Size size = new Size((int) pxWidth, (int) pxHeight);
                final VastScenarioResourceData resourceData = ((VastCompanionScenario) this.scenario).resourceData;

                final String uri = this.converter.getUriFromResources(resourceData, size.width, size.height);
                // An empty URI means the resource could not be converted at this size, so the
                // error is reported and nothing is loaded.
                if (TextUtils.isEmpty(uri)) {
                    errorCallback.accept(new VastElementLoadingException(
                            String.format("Error while preparing Companion. Unable to convert Companion resource: %s", resourceData)));
                } else {
                    // The view is sized only after load is called, and only on success.
                    elementWidget.load(uri);
                    elementWidget.setSize(size.width, size.height);
                }
                break;
            default:
                float scaleRatio = Resources.getSystem().getDisplayMetrics().density;
                // Icon sizes are clamped to 12 to 50 dp before conversion, min first and max
                // second: a declared 80 becomes 50, and 5 becomes 12.
                float iconMinWidth = Math.min(com.smaato.sdk.core.util.UIUtils.getNormalizedSize(((VastIconScenario) this.scenario).width), 50.0f);
                float iconMinHeight = Math.min(com.smaato.sdk.core.util.UIUtils.getNormalizedSize(((VastIconScenario) this.scenario).height), 50.0f);
                iconMinWidth = Math.max(iconMinWidth, 12.0f);
                iconMinHeight = Math.max(iconMinHeight, 12.0f);
                final int iconPxWidth = com.smaato.sdk.core.util.UIUtils.dpToPx(iconMinWidth, scaleRatio);
                final int iconPxHeight = com.smaato.sdk.core.util.UIUtils.dpToPx(iconMinHeight, scaleRatio);

                // The converter is asked for a resource at the clamped pixel size, the same size
                // later applied to the view.
                String iconUri = this.converter.getUriFromResources(((VastIconScenario) this.scenario).resourceData, iconPxWidth, iconPxHeight);
                if (TextUtils.isEmpty(iconUri)) {
                    errorCallback.accept(new VastElementLoadingException(
                            String.format("Error while preparing Icon. Unable to convert Icon resource: %s", iconUri)));
                } else {
                    elementWidget.load(iconUri);
                    elementWidget.setSize(iconPxWidth, iconPxHeight);
                }
                break;
        }

    }

}
