/*
 * Turns a value into bytes with Parcel.writeValue and back with readValue, recycling each Parcel
 * after use; unmarshall resolves classes through this class's loader.
 */
package com.welvelix.common.ui.mvp.view;

import android.os.Parcel;

/**
 * Deep copy of a saved-state value through a Parcel.
 */
final class ParcelFn {

    private static final ClassLoader CLASS_LOADER = ParcelFn.class.getClassLoader();

    private ParcelFn() {
    }

    static byte[] marshall(Object value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(value);
        byte[] result = parcel.marshall();
        parcel.recycle();
        return result;
    }

    static Object unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it is rewound before reading.
        parcel.setDataPosition(0);
        Object result = parcel.readValue(CLASS_LOADER);
        parcel.recycle();
        return result;
    }
}
