/*
 * Callback that receives errors of the AdError subtype fixed by its type parameter.
 */
package ads.scar;

public interface ErrorHandler<T extends AdError> {

  void handleError(T error);

}
