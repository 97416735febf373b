/*
 * Lazily created singleton that fans each impression-level revenue report out to a list of
 * delegates. The constructor registers the built-in delegates, callers can add or remove more, and
 * report() passes the same context and info to every delegate in list order.
 */
package com.velvotra.ilrd;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velvotra.core.ILRDInfo;
import com.welvelix.common.ThLog;

import java.util.ArrayList;
import java.util.List;

public class ILRDReporter {

    private static final ThLog sDebug = ThLog.fromClass(ILRDReporter.class);
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ILRDReporter gInstance;

    private final List<Delegate> mDelegates = new ArrayList<>();

    public static ILRDReporter getInstance() {
        if (gInstance == null) {
            synchronized (ILRDReporter.class) {
                if (gInstance == null) {
                    gInstance = new ILRDReporter();
                }
            }
        }
        return gInstance;
    }

    private ILRDReporter() {
        // This order is the order delegates run in report(); delegates added later through
        // addDelegate run after these.
        mDelegates.add(new ThAdImpressionDelegate());
        mDelegates.add(new TotalAdRevenue001Delegate());
        mDelegates.add(new ThAdRevenueEstimateDelegate());
        mDelegates.add(new ThRevenueDelegate());
        mDelegates.add(new AROEventDelegate());

        mDelegates.add(new Taichi3Delegate());
        mDelegates.add(new Taichi4Delegate());
        mDelegates.add(new Taichi5Delegate());
    }

    public void addDelegate(Delegate delegate) {
        mDelegates.add(delegate);
    }

    public void removeDelegate(Delegate delegate) {
        // Removes the first entry equal to the argument; nothing changes if it is not in the list.
        mDelegates.remove(delegate);
    }

    public void report(Context context, ILRDInfo ilrdInfo) {
        sDebug.d("==> report, ilrdInfo: " + ilrdInfo);

        // A delegate that throws ends the loop, so the delegates after it miss this report.
        for (Delegate delegate : mDelegates) {
            delegate.onILRDEvent(context, ilrdInfo);
        }
    }

    public interface Delegate {
        void onILRDEvent(Context context, ILRDInfo ilrdInfo);
    }
}
