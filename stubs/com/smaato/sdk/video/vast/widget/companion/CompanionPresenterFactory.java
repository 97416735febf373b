// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.widget.companion;

public class CompanionPresenterFactory {
    /** The SDK's companion presenter is not rebuilt: there is none. */
    public com.smaato.sdk.video.vast.widget.element.VastElementPresenter create(com.smaato.sdk.core.log.Logger logger, com.smaato.sdk.video.vast.model.VastScenario scenario) { return null; }
}
