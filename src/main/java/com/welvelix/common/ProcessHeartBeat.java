/*
 * Sends a "process_heart_beat" tracking event every 12 hours, with a running count, from a
 * singleton that owns at most one Timer. start() does nothing while a timer exists and otherwise
 * resets the count to 0. stop() cancels the timer, so a later start() begins again from count 0.
 */
package com.welvelix.common;

import com.welvelix.common.track.EasyTracker;

import java.util.Timer;
import java.util.TimerTask;

public class ProcessHeartBeat {
    private static final ThLog gDebug = ThLog.createCommonLogger("ProcessHeartBeat");

    private static final String EVENT_PROCESS_HEART_BEAT = "process_heart_beat";

    // 12 hours
    private static final long INTERVAL_HEART_BEAT = 43200000L;

    private static volatile ProcessHeartBeat gInstance;
    private Timer mTimer;
    private int mCount;

    public static ProcessHeartBeat getInstance() {
        if (gInstance == null) {
            synchronized (ProcessHeartBeat.class) {
                if (gInstance == null) {
                    gInstance = new ProcessHeartBeat();
                }
            }
        }
        return gInstance;
    }

    private ProcessHeartBeat() {
    }

    public void start() {
        if (mTimer != null) {
            return;
        }

        mCount = 0;

        mTimer = new Timer();
        // A delay of 0 sends count 0 at once, then the task repeats at a fixed rate: count 1 after
        // 12 hours, count 2 after 24 hours, and so on.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                gDebug.d("==> Send EVENT_PROCESS_HEART_BEAT, count: " + mCount);
                EasyTracker.getInstance().sendEvent(EVENT_PROCESS_HEART_BEAT, EasyTracker.EventParamBuilder.count(mCount));
                mCount++;
            }
        }, 0, INTERVAL_HEART_BEAT);
    }

    public void stop() {
        if (mTimer == null) {
            return;
        }

        mTimer.cancel();
        mTimer = null;
    }
}
