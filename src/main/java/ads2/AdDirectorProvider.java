/*
 * Load and show gates that the ads manager asks before each ad.
 */
package ads2;

import com.velvotra.core.model.AdType;

/**
 * The director's rules for the ads manager: whether an ad of a type may be loaded, and whether it
 * may be shown in a scene.
 */
public interface AdDirectorProvider {
    boolean canLoad(AdType adType);

    boolean canShow(AdType adType, String scene);
}
