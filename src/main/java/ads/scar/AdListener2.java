/*
 * Callbacks for an ad's lifecycle; a load failure reports an int code and a message.
 */
package ads.scar;

public interface AdListener2 {
  void onAdClicked();

  void onAdClosed();

  void onAdFailedToLoad(int errorCode, String error);

  void onAdLoaded();

  void onAdOpened();
}
