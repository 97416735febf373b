/*
 * Holds one shared, lazily created stack of native ad presenters: pop hands back the most recently
 * pushed one, and remove drops a given one from any depth.
 */
package com.velvotra.core;

import java.util.Stack;

public class NativeAdPresenterManager {

    private static volatile NativeAdPresenterManager gInstance;

    private final Stack<Ads.NativeAdPresenter> mNativeAdPresenters = new Stack<>();

    private NativeAdPresenterManager() {

    }

    public static NativeAdPresenterManager getInstance() {
        // The volatile field is checked again under the class lock so that concurrent first calls
        // create only one manager.
        if (gInstance == null) {
            synchronized (NativeAdPresenterManager.class) {
                if (gInstance == null) {
                    gInstance = new NativeAdPresenterManager();
                }
            }
        }

        return gInstance;
    }

    public void push(Ads.NativeAdPresenter nativeAdPresenter) {
        mNativeAdPresenters.push(nativeAdPresenter);
    }

    public Ads.NativeAdPresenter pop() {
        // Stack.pop throws on an empty stack; this check returns null instead.
        if (mNativeAdPresenters.isEmpty()) {
            return null;
        } else {
            return mNativeAdPresenters.pop();
        }
    }

    public void remove(Ads.NativeAdPresenter nativeAdPresenter) {
        mNativeAdPresenters.remove(nativeAdPresenter);
    }
}
