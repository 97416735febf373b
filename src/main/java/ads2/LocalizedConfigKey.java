/*
 * An immutable set of layout and view ids that tells native ad rendering where each asset goes.
 */
package ads2;

/**
 * The layout of a native ad and the ids of its asset views inside it. The advertiser view is
 * optional (null when the layout has none).
 */
public class LocalizedConfigKey {
    public final int layoutResId;
    public final int mediaContainerId;
    public final int iconId;
    public final int headlineId;
    public final int bodyId;
    public final int optionsId;
    public final int ctaId;
    /**
     * This id is a boxed Integer so that null can mean the layout has no advertiser view.
     */
    public final Integer advertiserId;

    public LocalizedConfigKey(int layoutResId, int mediaContainerId, int iconId, int headlineId, int bodyId,
                              int optionsId, int ctaId, Integer advertiserId) {
        this.layoutResId = layoutResId;
        this.mediaContainerId = mediaContainerId;
        this.iconId = iconId;
        this.headlineId = headlineId;
        this.bodyId = bodyId;
        this.optionsId = optionsId;
        this.ctaId = ctaId;
        this.advertiserId = advertiserId;
    }
}
