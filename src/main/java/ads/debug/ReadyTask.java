/*
 * A runnable holding two targets and a kind, for the time the remote config wait is over.
 */
package ads.debug;

/**
 * What runs once the remote config is ready (or the wait for it timed out); kind 0 makes the UMP
 * decision for the activity and its consent callback.
 */
public final class ReadyTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ReadyTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind, 0 or not, passes both targets on to DispatchRunnable with kind 0.
        switch (kind) {
            case 0:
            default:
                new DispatchRunnable(first, second, 0).run();
        }
    }
}
