/*
 * Adapts a zzdy object to the zzlb interface by forwarding each method to it with the same
 * arguments and returning its result unchanged. The class keeps no state beyond the delegate, so
 * its threading and null handling are those of the delegate. Most calls keep their method name on
 * the way through, but several are renamed. Anyone editing one side must keep the pairing shown in
 * each method.
 */
package measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdy;
import com.google.android.gms.measurement.internal.zzjl;
import com.google.android.gms.measurement.internal.zzjm;
import com.google.android.gms.measurement.internal.zzlb;

import java.util.List;
import java.util.Map;

public final class MeasurementDelegate implements zzlb {
    public final zzdy delegate;

    public MeasurementDelegate(final zzdy delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int zza(final String s) {
        return this.delegate.zza(s);
    }

    @Override
    public final void zzb(final String s) {
        this.delegate.zzb(s);
    }

    @Override
    public final void zzc(final String s) {
        this.delegate.zzc(s);
    }

    /**
     * zzf is answered by the delegate's no-argument zza, not by a method named zzf.
     */
    @Override
    public final long zzf() {
        return this.delegate.zza();
    }

    /**
     * The four no-argument string getters are shifted by one letter: zzg calls zzf, zzh calls zzg,
     * zzi calls zzh and zzj calls zzi.
     */
    @Override
    public final String zzg() {
        return this.delegate.zzf();
    }

    @Override
    public final String zzh() {
        return this.delegate.zzg();
    }

    @Override
    public final String zzi() {
        return this.delegate.zzh();
    }

    @Override
    public final String zzj() {
        return this.delegate.zzi();
    }

    /**
     * This overload is picked by its int parameter and is separate from the String-taking zza
     * above, which returns an int.
     */
    @Override
    public final Object zza(final int n) {
        return this.delegate.zza(n);
    }

    /**
     * zzb and zza both take two strings and a Bundle. Each keeps its own name on the delegate, so
     * swapping them would change which delegate method runs.
     */
    @Override
    public final void zzb(final String s, final String s2, final Bundle bundle) {
        this.delegate.zzb(s, s2, bundle);
    }

    @Override
    public final List<Bundle> zza(final String s, final String s2) {
        return this.delegate.zza(s, s2);
    }

    @Override
    public final void zzb(final zzjl zzjl) {
        this.delegate.zzb(zzjl);
    }

    @Override
    public final Map<String, Object> zza(final String s, final String s2, final boolean b) {
        return this.delegate.zza(s, s2, b);
    }

    @Override
    public final void zza(final String s, final String s2, final Bundle bundle) {
        this.delegate.zza(s, s2, bundle);
    }

    @Override
    public final void zza(final String s, final String s2, final Bundle bundle, final long n) {
        this.delegate.zza(s, s2, bundle, n);
    }

    @Override
    public final void zza(final zzjl zzjl) {
        this.delegate.zza(zzjl);
    }

    @Override
    public final void zza(final Bundle bundle) {
        this.delegate.zza(bundle);
    }

    @Override
    public final void zza(final zzjm zzjm) {
        this.delegate.zza(zzjm);
    }
}
