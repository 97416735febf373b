/*
 * Presents a VAST icon and, once its content has loaded, posts a task timed to run when the
 * scenario's offset has passed since loading began. onContentStartedToLoad stamps the start, and
 * onContentLoaded computes the delay and posts only once. Clicks ignore the given URL in favour of
 * the scenario's icon click-through.
 */
package video.vast.presenter;

import android.os.Handler;
import android.os.SystemClock;

import androidx.activity.j_2;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.browser.VastWebComponentSecurityPolicy;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.VastIconScenario;
import com.smaato.sdk.video.vast.widget.element.VastElementErrorCodeStrategy;
import com.smaato.sdk.video.vast.widget.element.VastElementPresentationManager;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public class VastIconElementPresenter extends VastElementPresenterImpl {
   public final VastIconScenario scenario;
   public final Handler handler = new Handler();
   public boolean scheduled = false;
   public final AnimationHelper animationHelper;
   public long lastStartTime;

   public VastIconElementPresenter(Logger logger, VastElementPresentationManager vastElementPresentationManager, VastWebComponentSecurityPolicy vastWebComponentSecurityPolicy, VastElementErrorCodeStrategy vastElementErrorCodeStrategy, VastIconScenario vastIconScenario, AnimationHelper animationHelper) {
      super(logger, vastElementPresentationManager, vastWebComponentSecurityPolicy, vastElementErrorCodeStrategy);
      this.scenario = Objects.requireNonNull(vastIconScenario);
      this.animationHelper = Objects.requireNonNull(animationHelper);
   }

   @Override
   public void onClicked(String url) {
      // A scenario without icon clicks passes null to the parent's click handling.
      IconClicks iconClicks = this.scenario.iconClicks;
      String clickThrough;
      if (iconClicks == null) {
         clickThrough = null;
      } else {
         clickThrough = iconClicks.iconClickThrough;
      }

      super.onClicked(clickThrough);
   }

   @Override
   public void onContentLoaded() {
      super.onContentLoaded();
      // Offset 5000 ms with a 1200 ms load gives a 3800 ms delay; a load longer than the offset
      // gives 0. Without a prior start stamp, lastStartTime is 0 and the delay is 0.
      long elapsed = SystemClock.uptimeMillis() - this.lastStartTime;
      // wait out what is left of the icon's offset, counted from when loading started
      long delay = Math.max(this.scenario.offset - elapsed, 0L);
      j_2 task = new j_2(this, 18);
      Threads.ensureHandlerThread(this.handler);
      // scheduled is never cleared in this class, so only the first load posts; a task built on a
      // later load is dropped.
      if (!this.scheduled) {
         this.scheduled = true;
         this.handler.postDelayed(task, delay);
      }

   }

   @Override
   public void onContentStartedToLoad() {
      this.lastStartTime = SystemClock.uptimeMillis();
   }
}
