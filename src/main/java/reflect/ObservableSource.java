/*
 * Supplies an RxJava Observable of unspecified element type through getObservable.
 */
package reflect;

import io.reactivex.Observable;

public interface ObservableSource {

    Observable<?> getObservable();

}
