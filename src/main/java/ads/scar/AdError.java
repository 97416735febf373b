/*
 * The read-only view that SCAR code reports an operation failure through.
 */
package ads.scar;

/**
 * An error of a SCAR ad operation, as AdErrorBase describes it: category, domain, code,
 * description and the arguments it was raised with.
 */
public interface AdError {
    Object[] getErrorArguments();

    String getDescription();

    Enum<?> getErrorCategory();

    String getDomain();

    int getCode();
}
