// Stands in for Google datatransport's EventStoreConfig (package-private in the served jar), as the
// store lambdas merged into app.ads.CallbackAdapter and EventCallback read it: the storage limit
// and the load batch size, with the library's defaults.
package eventstore;

/**
 * Omits the library's critical-section timeout, clean-up age and blob limit.
 */
public class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig(10 * 1024 * 1024, 200);

    public final long maxSizeBytes;
    public final int batchSize;

    public StoreConfig(long maxSizeBytes, int batchSize) {
        this.maxSizeBytes = maxSizeBytes;
        this.batchSize = batchSize;
    }

    public int getBatchSize() {
        return batchSize;
    }
}
