/*
 * Wraps a JSON string as an InAppBid whose identity is that string. equals compares it with
 * getJson of any InAppBid, and the hash and text form are derived from the string alone.
 */
package app.solnenia;

import com.smaato.sdk.iahb.InAppBid;

public final class JsonSolneNia extends InAppBid {
    public final String json;

    public JsonSolneNia(String json) {
        this.json = json;
    }

    @Override
    public String getJson() {
        return this.json;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof InAppBid) {
            InAppBid that = (InAppBid) other;
            return this.json.equals(that.getJson());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Seeds with 1000003 and XORs in the string's hash, so equal strings always give equal
        // hashes.
        int result = 1000003;
        result ^= this.json.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "InAppBid{"
            + "json="
            + this.json
            + "}";
    }
}
