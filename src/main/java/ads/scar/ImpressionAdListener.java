/*
 * Adds an impression callback to the lifecycle callbacks of AdListener2.
 */
package ads.scar;

public interface ImpressionAdListener extends AdListener2 {
  void onAdImpression();
}
