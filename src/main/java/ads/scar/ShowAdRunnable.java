/*
 * Runnable that passes its stored activity to the owner's loaded ad when run.
 */
package ads.scar;

import android.app.Activity;

public class ShowAdRunnable implements Runnable {

  public final AbstractScarAdHandler owner;
  public final Activity activity;

  public ShowAdRunnable(AbstractScarAdHandler owner, Activity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void run() {
    // loadedAd is read at run time, not at construction, so a null value at that point throws
    // NullPointerException.
    this.owner.loadedAd.a(activity);
  }
}
