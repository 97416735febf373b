/*
 * An immutable two-value Pair that stores both values in its own final fields. first() and
 * second() return these fields, and equals and hashCode are based on them.
 */
package app.util5;

import android.support.v4.media.c;

import androidx.activity.CommonUtils;

import com.smaato.sdk.core.util.Pair;

public final class FirstSecondPair<F, S> extends Pair<F, S> {
    public final F firstValue;
    public final S secondValue;

    public FirstSecondPair(F f, S s) {
        this.firstValue = f;
        this.secondValue = s;
    }

    @Override
    public F first() {
        return this.firstValue;
    }

    @Override
    public S second() {
        return this.secondValue;
    }

    @Override
    public String toString() {
        StringBuilder builder = c.k("Pair{first=");
        builder.append(this.firstValue);
        builder.append(", second=");
        return CommonUtils.appendObjectAndString(builder, this.secondValue, "}");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // This compares equal to any Pair, of any subclass, whose first() and second() equal these
        // values. It is null-safe, so two null firsts match.
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        F f = this.firstValue;
        if (f == null ? pair.first() != null : !f.equals(pair.first())) {
            return false;
        }
        S s = this.secondValue;
        if (s == null ? pair.second() != null : !s.equals(pair.second())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        F f = this.firstValue;
        // A null value contributes 0. Products that go past the int range wrap around, as in Java
        // int arithmetic. Equal values always give equal hashes, which keeps hashCode consistent
        // with equals for this class.
        int hashCode = ((f == null ? 0 : f.hashCode()) ^ 1000003) * 1000003;
        S s = this.secondValue;
        return hashCode ^ (s != null ? s.hashCode() : 0);
    }
}
