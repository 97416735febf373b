/*
 * Counts outstanding tasks and fires an idle callback as releases bring the count down.
 */
package ads.scar;

public class TaskCounter {

  public int pending = 0;
  public Runnable onIdle;

  public TaskCounter() {
    pending = 0;
  }

  public synchronized void increment() {
    pending++;
  }

  // Runs onIdle once no pending tasks remain.
  public synchronized void release() {
    pending--;
    // The check is at or below zero, so a release with no matching increment still fires; the
    // callback runs while the lock is held.
    if (pending <= 0) {
      Runnable callback = onIdle;
      if (callback != null) {
        callback.run();
      }
    }
  }

}
