// Stands in for an R8-renamed click helper of a library (not served) that the app's merged-lambda
// dispatcher androidx.activity.DispatchRunnable names: the delayed click is handed to its listener.
package click;

import android.view.View;

public class ClickDelegate {
    public Listener listener;
    public ClickTarget target;
    public View view;

    public interface Listener {
    }

    public interface DefaultListener extends Listener {
        void onClick(ClickTarget target, View view, boolean delayed);
    }
}
