/*
 * An abstract ContentProvider base that declares no members of its own.
 */
package com.welvelix.common.ad.proxy;

import android.content.ContentProvider;

public abstract class BaseAdContentProvider extends ContentProvider {
}
