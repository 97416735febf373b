/*
 * Holds a millisecond timeout and a retry count. The no-argument form gives 2500 ms and zero
 * retries.
 */
package app.config;

public class TimeoutConfig {

    public int timeoutMs;

    public int retryCount;

    public TimeoutConfig() {
        timeoutMs = 2500;
    }

    public TimeoutConfig(int timeoutMs, int retryCount, int i) {
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
    }
}
