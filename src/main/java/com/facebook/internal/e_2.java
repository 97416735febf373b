/*
 * Gives the shared messaging framework's callback the class of the app's main page. It also holds
 * a fixed table of eight colour values in g, which is read by position.
 */
package com.facebook.internal;

import com.welvelix.messageclassic.feature.main.AppMainActivity;

import xyz.fenvaria.messenger.shared.framework.MessageSharedConfigCallback;

/**
 * The app's MessageSharedConfig callback (its main page is AppMainActivity), and the slice colours
 * of the pie chart, used in turn by position.
 */
public final class e_2 implements MessageSharedConfigCallback {

    public static final int[] g = {
            0xFF4A7BF7, 0xFFFF9F43, 0xFF2ECC71, 0xFFE74C3C, 0xFF9B59B6, 0xFF1ABC9C, 0xFFF1C40F, 0xFF95A5A6
    };

    @Override
    public Class<?> getMainPageClass() {
        return AppMainActivity.class;
    }
}
