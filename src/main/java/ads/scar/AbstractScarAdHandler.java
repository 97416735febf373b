/*
 * Base state for ad loaders: an error handler set once at construction, the loaded ad, an adapter,
 * and ads kept by placement string.
 */
package ads.scar;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractScarAdHandler implements ScarAdLoader {

  public ErrorHandler<AdErrorBase> errorHandler;
  public mn.a_2 loadedAd;
  public nn.b adapter;

  /**
   * Thread-safe map, but a null key or value throws NullPointerException.
   */
  public Map<String, mn.a_2> adsByPlacement = new ConcurrentHashMap<>();

  public AbstractScarAdHandler(ErrorHandler<AdErrorBase> errorHandler) {
    this.errorHandler = errorHandler;
  }

}
