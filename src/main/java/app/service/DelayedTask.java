/*
 * A Runnable that carries one of two deferred jobs, chosen by which constructor built it and
 * stored as kind, in four untyped fields that run casts back. Kind 0 is ServiceStarter's start
 * timeout. Kind 1 forwards its values to BluetoothMonitorBroadcastReceiver.handleSuccess.
 */
package app.service;

import android.content.Context;
import android.content.Intent;

import xyz.fenvaria.messenger.shared.receiver.BluetoothMonitorBroadcastReceiver;

public final class DelayedTask implements Runnable {
    public final Object data;
    public final String token;
    public final Object payload;
    public final Object extra;
    /**
     * 0 for the ServiceStarter constructor, 1 for the other; run treats every non-zero value as 1.
     */
    public final int kind;

    public DelayedTask(ServiceStarter starter, String token, Intent intent, ServiceStarter.StartCallback callback) {
        this.kind = 0;
        this.data = starter;
        this.token = token;
        this.payload = intent;
        this.extra = callback;
    }

    public DelayedTask(Boolean val, Context context, String tag, String extraTag) {
        this.kind = 1;
        this.data = val;
        this.payload = context;
        this.token = tag;
        this.extra = extraTag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                var starter = (ServiceStarter) this.data;
                var intent = (Intent) this.payload;
                var callback = (ServiceStarter.StartCallback) this.extra;
                // 시간 안에 서비스가 토큰을 받지 못하면 실패로 처리합니다.
                if (starter.pendingStarts.remove(this.token) != null) {
                    // remove on the concurrent map claims the entry atomically, so only one of
                    // this timeout and ForegroundService's token check can act on a given start.
                    ServiceStarter.logger.logDebugMessage("==> doStartForegroundService, timeout: " + intent);
                    callback.onResult(false);
                    return;
                }
                // The service already took the token, so the start is being reported along the
                // bind path instead.
                return;
            default:
                BluetoothMonitorBroadcastReceiver.handleSuccess((Boolean) this.data, (Context) this.payload, this.token, (String) this.extra);
                return;
        }
    }
}
