/*
 * Requests a rewarded video ad, turns the response into content VastActivity can play, and relays
 * playback events to the app's listener on the main thread. load() sends a request built from the
 * bid floor and orientation. Its success callback either keeps the raw body or parses a JSON
 * "video" object, whose video VideoCacheManager must download before the ad counts as ready.
 * show() registers an internal listener with VastManager under the stored video JSON and then
 * launches VastActivity. The ready, loading and showing flags set the call order: load() is
 * ignored while loading or ready, show() acts only when ready and not showing, and closing the ad
 * clears both flags so that a new load can run.
 */
package com.tornerel.ads.exchange;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.tornerel.ads.exchange.bid.request.AdRequestBuilder;
import com.tornerel.ads.exchange.error.AdErrorFactory;
import com.tornerel.ads.exchange.inner.model.VideoResponse;
import com.tornerel.ads.exchange.inner.vast.VastActivity;
import com.tornerel.ads.exchange.inner.vast.VastManager;
import com.tornerel.ads.exchange.inner.vast.cache.VideoCacheManager;
import com.tornerel.ads.exchange.network.AdLoader;
import com.tornerel.ads.exchange.util.AdLogger;

import org.json.JSONObject;

public class ExchangeRewardedVideoAd {
  private final String TAG = "ExchangeRewardedVideoAd";
  // 请求配置
  private float bidFloor;
  private int orientation = Configuration.ORIENTATION_PORTRAIT;

  private Context context;

  /**
   * Holds either the "video" object as a string or the whole response body. The same string is the
   * key for VastManager.registerListener and the content passed to VastActivity.
   */
  private String videoJson;
  /**
   * Tells VastActivity which of those two forms videoJson holds.
   */
  private boolean isRawResponse;
  private VideoResponse videoResponse;

  /**
   * Bound to the main looper, so every notify method posts app callbacks to the main thread
   * whatever thread the loader or cache callback uses.
   */
  private Handler mainHandler;

  private ExchangeRewardedVideoAdListener listener;
  /**
   * Created on the first successful show() and reused afterwards. It forwards playback events to
   * the notify methods.
   */
  private ExchangeRewardedVideoAdListener internalListener;

  private boolean ready;
  private boolean loading;
  private boolean showing;
  /**
   * Checked only by load(), so after destroy() no new request starts, but show() still works on an
   * ad that is already ready.
   */
  private boolean destroyed;

  public ExchangeRewardedVideoAd(Context context) {
    this.context = context;
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public void setBidFloor(float bidFloor) {
    this.bidFloor = bidFloor;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public void setListener(ExchangeRewardedVideoAdListener listener) {
    this.listener = listener;
  }

  /**
   * Returns early while a request is pending, after destroy(), or while an ad is ready and
   * unshown. Each path below must clear loading, or later loads are blocked.
   */
  public void load() {
    if (loading || destroyed || ready)
      return;
    loading = true;

    AdLogger.log(TAG, "loadAd");
    // Only bidFloor and orientation can be configured. The 320 and 480 arguments and the "incent"
    // type are fixed.
    AdLoader.request(AdRequestBuilder.build(context, 320, 480, bidFloor, "incent", orientation),
        AdRequestBuilder.getHeaders(), new AdLoader.LoadListener() {
      @Override
      public void onSuccess(String response) {
        try {
          JSONObject json = new JSONObject(response);
          // A missing response_type counts as 0, a JSON "video" object. 1 marks the response as raw
          // and keeps the whole body. Any other value only ends the load.
          int responseType = json.optInt("response_type", 0);
          if (responseType == 0) {
            AdLogger.log(TAG, "Response Is Json");
            JSONObject videoJsonObject = json.optJSONObject("video");
            // If "video" is absent, optJSONObject returns null and toString() throws a
            // NullPointerException. The catch below turns that into a "Parse Response Failed"
            // error.
            videoJson = videoJsonObject.toString();
            isRawResponse = false;
            // loading stays true here. cacheVideo's callback or a parse failure clears it later.
            parseVideoResponse(videoJsonObject);
          } else if (responseType == 1) {
            // A raw response is ready at once, with no parsing or video caching.
            videoJson = response;
            isRawResponse = true;
            ready = true;
            loading = false;
            notifyAdLoaded();
          } else {
            loading = false;
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
          loading = false;
          notifyAdFailedToLoad(ExchangeAdError.internalError("Parse Response Failed"));
        }
      }

      @Override
      public void onFail(int errorCode) {
        loading = false;
        // AdErrorFactory maps the loader's numeric error code to an ExchangeAdError.
        notifyAdFailedToLoad(AdErrorFactory.create(errorCode));
      }
    });
  }

  /**
   * Does nothing, with no callback, when no ad is ready. A second call during playback is ignored.
   */
  public void show() {
    if (showing)
      return;

    if (ready) {
      showing = true;
      // Every forwarding method reads the listener field when it runs, so calling setListener
      // between shows takes effect.
      if (internalListener == null)
        internalListener = new ExchangeRewardedVideoAdListener() {
          @Override
          public void onAdLoaded() {}

          @Override
          public void onAdShown() {
            notifyAdShown();
          }

          @Override
          public void onAdClicked() {
            notifyAdClicked();
          }

          @Override
          public void onAdClosed() {
            // Clearing ready and showing on close lets load() fetch a new ad for the next show().
            ready = false;
            showing = false;
            notifyAdClosed();
          }

          // Load results come only from the load() path, so load events seen during playback are
          // ignored.
          @Override
          public void onAdFailedToLoad(ExchangeAdError e) {}

          @Override
          public void onVideoStart() {
            notifyVideoStart();
          }

          @Override
          public void onVideoCompleted() {
            notifyVideoCompleted();
          }

          @Override
          public void onRewarded(RewardItem rewardItem) {
            notifyRewarded(rewardItem);
          }
        };
      AdLogger.log(TAG, "start VastActivity");
      // Registered before launch so that VastManager already holds the listener when the activity
      // starts reporting events.
      VastManager.getInstance().registerListener(videoJson, internalListener);
      VastActivity.launch(context, videoJson, isRawResponse);
    }
  }

  public boolean isReady() {
    return ready;
  }

  /**
   * Each notify method checks listener when it posts, then calls it from the main thread through
   * mainHandler.
   */
  private void notifyAdLoaded() {
      if (listener != null) {
          mainHandler.post(new Runnable() {
              @Override
              public void run() {
                  listener.onAdLoaded();
              }
          });
      }
  }

  private void notifyAdShown() {
    if (listener != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          listener.onAdShown();
        }
      });
    }
  }

  private void notifyAdClicked() {
    if (listener != null) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        });
    }
  }

  private void notifyAdClosed() {
    if (listener != null) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
  }

  private void notifyAdFailedToLoad(final ExchangeAdError e) {
    if (listener != null) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(e);
            }
        });
    }
  }

  private void notifyVideoStart() {
    if (listener != null) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
            }
        });
    }
  }

  private void notifyVideoCompleted() {
    if (listener != null) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCompleted();
            }
        });
    }
  }

  private void notifyRewarded(final RewardItem rewardItem) {
    if (listener != null) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewarded(rewardItem);
            }
        });
    }
  }

  /**
   * A valid parse stores the response and starts the download. An invalid result or an exception
   * clears loading and reports an internal error.
   */
  private void parseVideoResponse(JSONObject videoJsonObject) {
    AdLogger.log(TAG, "parse VideoResponse");
    try {
      VideoResponse videoResponse = VideoResponse.parse(videoJsonObject);
      if (videoResponse.isValid()) {
        AdLogger.log(TAG, "VideoResponse Is Valid");
        this.videoResponse = videoResponse;
        cacheVideo(this.videoResponse.videoUrl);
      } else {
        AdLogger.log(TAG, "VideoResponse Is InValid");
        loading = false;
        notifyAdFailedToLoad(ExchangeAdError.internalError("VideoResponse Is InValid"));
      }
    } catch (Exception e) {
      e.printStackTrace();
      loading = false;
      notifyAdFailedToLoad(ExchangeAdError.internalError("Parse VideoResponse Failed"));
    }
  }

  /**
   * The callback sets ready to match the download result and clears loading on both outcomes,
   * after the notification is posted.
   */
  private void cacheVideo(String videoUrl) {
    AdLogger.log(TAG, "cache Video: " + videoUrl);
    VideoCacheManager.download(context, videoUrl, new VideoCacheManager.CacheCallback() {
      @Override
      public void onComplete(boolean result) {
        // For a JSON response, ready is set to true only here, after a successful download, so
        // isReady() never reports a JSON ad whose video is not cached.
        if (result) {
          AdLogger.log(TAG, "cache Video success");
          ready = true;
          notifyAdLoaded();
        } else {
          AdLogger.log(TAG, "cache Video fail");
          ready = false;
          notifyAdFailedToLoad(ExchangeAdError.internalError("Video Download Failed"));
        }
        loading = false;
      }
    });
  }

  public void destroy() {
    destroyed = true;
  }

  /**
   * An immutable pair of type and amount, handed to onRewarded.
   */
  public static class RewardItem {
    private String type;
    private int amount;

    public RewardItem(String type, int amount) {
      this.type = type;
      this.amount = amount;
    }

    public String getType() {
      return type;
    }

    public int getAmount() {
      return amount;
    }

    @Override
    public String toString() {
      return "RewardItem type is " + type + ", amount is " + amount;
    }
  }
}
