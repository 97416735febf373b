/*
 * An abstract BroadcastReceiver base that adds only a class logger, whose tag is decoded when the
 * class loads.
 */
package com.welvelix.common.ad.proxy;

import android.content.BroadcastReceiver;

import com.welvelix.common.Logger;

public abstract class BaseAdBroadcastReceiver extends BroadcastReceiver {

    private static final Logger logger = Logger.getLogger(Logger.decrypt("250E1C011E033415000E003C0605133D0A073A0E00021D"));
}
