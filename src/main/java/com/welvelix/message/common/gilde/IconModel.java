/*
 * Marks an icon model as a Glide cache key that also reports the package name it belongs to.
 */
package com.welvelix.message.common.gilde;

import com.bumptech.glide.load.Key;

public interface IconModel extends Key {
    String getPackageName();
}
