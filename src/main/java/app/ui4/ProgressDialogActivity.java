/*
 * Keeps one ProgressDialogListener per task id, so progress dialog fragments can fetch their
 * listener by id through getProgressDialogListener. buildProgressDialogListener wraps a
 * ProgressListener, stores the wrapper under the id and returns it, and
 * removeProgressDialogListener frees the id for reuse. isTaskPerforming answers from a shared
 * registry that holds weak references to TaskStatus objects.
 */
package app.ui4;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;

import app.async.SharedRegistry;
import app.async.TaskStatus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class ProgressDialogActivity extends BaseTabActivity implements ProgressDialogFragment.ProgressHost {

    /**
     * Mapping from taskId to ProgressDialogListener.
     */
    private final Map<String, ProgressDialogFragment.ProgressDialogListener> mProgressDialogListeners = new HashMap<>();

    /**
     * @param taskId            TaskId of the request.
     * @param progressDialogUi  Receives the events of the progress dialog.
     *                          The id of listener should not be the same as the previous.
     */
    public ProgressDialogFragment.ProgressDialogListener buildProgressDialogListener(String taskId, final ProgressListener progressDialogUi) {
        // An id that is already mapped is rejected until removeProgressDialogListener frees it.
        if (mProgressDialogListeners.get(taskId) != null) {
            throw new IllegalArgumentException("ProgressDialogListener should not use the same id: " + taskId);
        }
        // Fragment events are forwarded as written below: onDismissed to onStart, onAction to
        // onMessage with the tag as the message, onCancelled to onCancel, and onResultClosed to
        // onDismiss.
        ProgressDialogFragment.ProgressDialogListener progressDialogListener = new ProgressDialogFragment.ProgressDialogListener() {
            @Override
            public void onDismissed(ProgressDialogFragment progressDialogFragment) {
                progressDialogUi.onStart(progressDialogFragment);
            }

            @Override
            public void onAction(ProgressDialogFragment progressDialogFragment, String tag) {
                progressDialogUi.onMessage(progressDialogFragment, tag);

            }

            @Override
            public void onCancelled(ProgressDialogFragment progressDialogFragment) {
                progressDialogUi.onCancel(progressDialogFragment);
            }

            @Override
            public void onResultClosed(ProgressDialogFragment progressDialogFragment) {
                progressDialogUi.onDismiss(progressDialogFragment);
            }
        };
        mProgressDialogListeners.put(taskId, progressDialogListener);
        return progressDialogListener;
    }

    @Override
    public ProgressDialogFragment.ProgressDialogListener getProgressDialogListener(String taskId) {
        // Returns null for an id that was never built or has already been removed.
        return mProgressDialogListeners.get(taskId);
    }

    @Override
    public boolean isTaskPerforming(String taskId) {
        // Reads the registry's wrapped map by task id; a task counts as performing only when its
        // weak reference exists, has not been cleared, and its TaskStatus reports running.
        final WeakReference<?> taskStatusRef = (WeakReference<?>) ((Map<?, ?>) SharedRegistry.getInstance().wrapped).get(taskId);
        return taskStatusRef != null && taskStatusRef.get() != null && ((TaskStatus) taskStatusRef.get()).isRunning();
    }

    public void removeProgressDialogListener(String taskId) {
        mProgressDialogListeners.remove(taskId);
    }

    public interface ProgressListener {
        void onStart(ProgressDialogFragment progressDialogFragment);

        void onMessage(ProgressDialogFragment progressDialogFragment, String message);

        void onCancel(ProgressDialogFragment progressDialogFragment);

        void onDismiss(ProgressDialogFragment progressDialogFragment);
    }
}
