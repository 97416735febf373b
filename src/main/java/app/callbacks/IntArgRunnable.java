package app.callbacks;

import androidx.fragment.app.FragmentActivity;

import com.inmobi.media.w5_2;

import xyz.fenvaria.messenger.activity.PasscodeLockActivity;

/**
 * Runnable that hands an object and an int to one of two static actions.
 * kind 0: w5_2.a(target, position)
 * other kinds: PasscodeLockActivity.startForSettingForResult(activity, position)
 */
public final class IntArgRunnable implements Runnable {

    public final Object target;
    public final int position;
    public final int kind;

    public IntArgRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // For kind 0, target must be a w5_2. The int is passed through unchanged.
                w5_2.a((w5_2) target, position);
                break;
            default:
                // Every kind other than 0 casts target to FragmentActivity. Passing any other
                // object for those kinds throws a ClassCastException when the runnable runs.
                PasscodeLockActivity.showForSetting((FragmentActivity) target, position);
                break;
        }
    }
}
