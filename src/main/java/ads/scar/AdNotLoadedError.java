/*
 * Error for showing an ad that has not loaded; it reports a fixed domain string in place of the
 * base class's null.
 */
package ads.scar;

import com.unity3d.scar.adapter.common.GMAEvent;

public class AdNotLoadedError extends AdErrorBase {

  public AdNotLoadedError(GMAEvent errorCategory, Object... errorArguments) {
    super(errorCategory, null, errorArguments);
  }

  /**
   * For placement.a equal to p1 the description reads Cannot show ad that is not loaded for
   * placement p1, and the arguments become placement.a, placement.b and that description.
   */
  public static AdNotLoadedError notLoadedFor(mn.c placement) {
    String description = String.format("Cannot show ad that is not loaded for placement %s", placement.a);
    return new AdNotLoadedError(GMAEvent.AD_NOT_LOADED_ERROR, description, placement.a, placement.b,
        description);
  }

  public AdNotLoadedError(GMAEvent errorCategory, String description, Object... errorArguments) {
    super(errorCategory, description, errorArguments);
  }

  @Override
  public String getDomain() {
    return "GMA";
  }
}
