/*
 * Checks whether a host can be reached, a given number of times, on a new background thread and
 * reports counts and timings through a callback. start builds a one-shot instance. The worker
 * calls pingOnce in sequence, adds up the times of the attempts that succeeded and delivers a
 * single Result on that worker thread.
 */
package com.welvelix.common.util;

import android.os.SystemClock;

import com.welvelix.common.ThLog;

import java.io.IOException;
import java.net.InetAddress;

public class Ping {

    public interface Callback {
        void onComplete(Result result);
    }

    /**
     * Times are in milliseconds. avgTime is -1 when no attempt reached the host, and totalTime
     * includes failed attempts and name lookups.
     */
    public static class Result {
        public int count;
        public int reachedCount;
        public long avgTime;
        public long totalTime;
        public String address;
    }

    private static final ThLog gDebug = ThLog.fromClass(Ping.class);

    private String mAddress;
    private int mCount;
    private Callback mCallback;

    public static void start(String address, int count, Callback callback) {
        Ping ping = new Ping(address, count, callback);
        ping.ping();
    }

    private Ping(String address, int count, Callback callback) {
        mAddress = address;
        mCount = count;
        mCallback = callback;
    }

    private void ping() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = SystemClock.elapsedRealtime();
                long time = 0;
                int reachedCount = 0;
                for (int i = 0; i < mCount; i++) {
                    long oneTime = pingOnce(mAddress);
                    // Only positive times count as reached; pingOnce returns -1 for an error or
                    // timeout.
                    if (oneTime > 0) {
                        time += oneTime;
                        reachedCount++;
                    }
                }
                long totalTime = SystemClock.elapsedRealtime() - startTime;

                Result result = new Result();
                result.address = mAddress;
                result.count = mCount;
                result.reachedCount = reachedCount;
                result.totalTime = totalTime;
                if (reachedCount > 0) {
                    // Averages over reached attempts only: if 3 of 4 attempts answer in 30, 40 and
                    // 50 ms, the average is 40.
                    result.avgTime = (long) ((double) time / (double) reachedCount);
                } else {
                    result.avgTime = -1;
                }

                // Runs on the worker thread, not the caller's.
                mCallback.onComplete(result);
            }
        });
        thread.start();
    }

    private long pingOnce(String address) {
        try {
            InetAddress inet = InetAddress.getByName(address);

            long startTime = SystemClock.elapsedRealtime();
            // Waits up to 3000 ms. InetAddress.isReachable uses ICMP when it is permitted and
            // otherwise a TCP probe to the echo port.
            boolean reachable = inet.isReachable(3000);
            if (reachable) {
                long endTime = SystemClock.elapsedRealtime();
                return endTime - startTime;
            }
        } catch (IOException e) {
            // Name lookup failures (UnknownHostException is an IOException) and probe errors are
            // logged and count as unreached.
            gDebug.e(e);
        }

        return -1;
    }
}
