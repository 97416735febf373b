package reflect;

import core.Source;

/**
 * Implemented by anything that can hand out its underlying Source.
 */
public interface ObservableSource {

    Source<?> getObservable();

}
