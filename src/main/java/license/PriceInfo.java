/*
 * Stores a price with its ISO 4217 currency code and builds the display string once, in the
 * constructor.
 */
package license;

import java.text.DecimalFormat;
import java.util.Currency;

public class PriceInfo {
    public final String currencyCode;
    public final double price;
    public Currency currency;
    public final String formattedPrice;

    public PriceInfo(final String currencyCode, final double price) {
        this.price = price;
        this.currencyCode = currencyCode;

        StringBuilder sb = new StringBuilder();
        if (currency == null) {
            // An unknown code makes Currency.getInstance throw IllegalArgumentException, so no
            // PriceInfo is made.
            currency = Currency.getInstance(currencyCode);// Gets the Currency instance for the ISO 4217 currency code.
        }
        final String symbol = currency.getSymbol();
        sb.append(symbol);
        // Symbol and decimal separator follow the default locale; 4.5 becomes 4.50 and 12 becomes
        // 12.00 after the symbol.
        DecimalFormat df = new DecimalFormat("0.00");
        sb.append(df.format(price));
        formattedPrice = sb.toString();
    }
}
