/*
 * Draws a draggable fast-scroll handle, a thin scrollbar and a text bubble beside a bound
 * RecyclerView, and keeps them in step with the list. Ordinary list scrolling reaches
 * onScrollListener, which moves the handles to the scroll proportion, fades the thin scrollbar in
 * when the list is dragged and fades it out after an idle delay. A touch near the thin scrollbar
 * swaps it for the larger handle and shows the bubble. Each move then places the handle and bubble
 * under the finger and scrolls the list to the matching item, asking the adapter for the bubble
 * text. Lifting the finger fades the bubble and later slides the handle away, bringing the thin
 * scrollbar back; isScrolling and isUserScrolling decide which of these paths may move or hide the
 * views.
 */
package xyz.fenvaria.messenger.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.Objects;

import xyz.fenvaria.messenger.R;

/**
 * Fast scroller view that provides:
 * 1. Click/drag to scroll to a position
 * 2. A text bubble for the position being scrolled to
 */
public class ConversationFastScroller extends LinearLayout {
    private static final String TAG = "ConversationFastScroller";
    /**
     * Fade time in milliseconds for the thin scrollbar. The hide delay is how long the list must
     * stay idle before scrollbarHider fades the scrollbar, and the bubble duration also times both
     * handle fades.
     */
    private static final long SCROLLBAR_ANIM_DURATION = 300;
    private static final long SCROLLBAR_HIDE_DELAY = 1500;
    private static final int BUBBLE_ANIMATION_DURATION = 100;

    private TextView bubble;

    /**
     * Larger handle shown while the user drags. It and scrollHandle are swapped: showHandle hides
     * scrollHandle, and the handle's hide paths show it again.
     */
    private View fastScrollHandle;
    private View scrollHandle;

    private RecyclerView.Adapter<?> mAdapter;

    private RecyclerView recyclerView;

    /**
     * Holds the current alpha animation on the bubble, or on the handle in hideHandleOnlyAlpha, so
     * a new fade cancels the old one. The hide listeners reset it to null when their fade
     * finishes.
     */
    private ObjectAnimator currentAnimator = null;
    private ObjectAnimator hideScrollbarAnimator = null;
    /**
     * Kept so that a new list drag can cancel a scrollbar fade-in that is still running.
     */
    private ViewPropertyAnimator showScrollbarAnimator = null;

    /**
     * This view's own height in pixels, used as the track length for clamping and proportions. It
     * stays 0 until onSizeChanged reports a real size.
     */
    private int height = 0;

    private boolean isInitialized = false;
    /**
     * Set by showBubble and cleared on touch up or cancel. While it is true, the hide methods for
     * the handle and scrollbar return early.
     */
    private boolean isScrolling = false;
    /**
     * True from an accepted ACTION_DOWN until up or cancel. It lets ACTION_MOVE act, and it stops
     * size changes and list scrolls from moving the handle away from the finger.
     */
    private boolean isUserScrolling = false;

    /**
     * Runs delayed scrollbar hides on the thread that built the view.
     */
    private final Handler handler = new Handler();

    public ConversationFastScroller(Context context) {
        super(context);

        init();
    }

    public ConversationFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ConversationFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Clamps value into 0..min, with min acting as the upper bound. getValueInRange(500, 620) is
     * 500, getValueInRange(500, -30) is 0, and a negative min such as -1 always gives 0.
     */
    @SuppressWarnings("checkstyle:HiddenField")
    private int getValueInRange(final int min, final int value) {
        return Math.max(0, Math.min(min, value));
    }

    private void hideBubble() {
        if (bubble == null) {
            return;
        }

        // Cancelling runs the old animator's listener, which nulls currentAnimator before the new
        // animator is assigned below, so the new one is not cleared.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        currentAnimator = ObjectAnimator
            .ofFloat(bubble, "alpha", 1f, 0f)
            .setDuration(BUBBLE_ANIMATION_DURATION);
        // End and cancel both leave the bubble INVISIBLE, which is the state ACTION_DOWN and
        // setRecyclerViewPosition check before showing it again.
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                bubble.setVisibility(INVISIBLE);
                currentAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bubble.setVisibility(INVISIBLE);
                currentAnimator = null;
            }
        });

        currentAnimator.start();
    }

    private void hideHandleAlphaAndTranslate() {
        // Skipped while the bubble is showing, so the handle stays in place during a drag.
        if (fastScrollHandle == null || isScrolling) {
            return;
        }

        fastScrollHandle.setVisibility(View.VISIBLE);
        float translationX = SizeUtils.dp2px(6f);
        // Fades the handle out while sliding it 6 dp sideways. The end action swaps back to the
        // thin scrollbar, schedules its hide if the list is idle, and clears the slide offset.
        fastScrollHandle
            .animate()
            .alpha(0f)
            .translationX(translationX)
            .setDuration(BUBBLE_ANIMATION_DURATION)
            .withEndAction(() -> {
                fastScrollHandle.setVisibility(View.INVISIBLE);
                if (scrollHandle != null) {
                    scrollHandle.setVisibility(View.VISIBLE);
                    if (recyclerView != null
                            && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        // Removing the pending hide first keeps only one in the queue and restarts
                        // the 1500 ms countdown.
                        handler.removeCallbacks(scrollbarHider);
                        handler.postDelayed(scrollbarHider, SCROLLBAR_HIDE_DELAY);
                    }
                }
                fastScrollHandle.setTranslationX(0);
            })
            .withStartAction(() -> fastScrollHandle.setAlpha(1f))
            .start();
    }

    /**
     * Does the same swap back to the thin scrollbar as hideHandleAlphaAndTranslate, but with a
     * fade only. It is tracked in currentAnimator, so a bubble fade cancels it.
     */
    private void hideHandleOnlyAlpha() {
        if (fastScrollHandle == null || isScrolling) {
            return;
        }

        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        currentAnimator = ObjectAnimator
            .ofFloat(fastScrollHandle, "alpha", 1f, 0f)
            .setDuration(BUBBLE_ANIMATION_DURATION);
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                fastScrollHandle.setVisibility(INVISIBLE);
                if (scrollHandle != null) {
                    scrollHandle.setVisibility(View.VISIBLE);
                }
                currentAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fastScrollHandle.setVisibility(INVISIBLE);
                if (scrollHandle != null) {
                    scrollHandle.setVisibility(View.VISIBLE);
                }
                currentAnimator = null;
            }
        });

        currentAnimator.start();
    }

    private void hideScrollbar() {
        if (fastScrollHandle == null || isScrolling) {
            return;
        }

        Log.w(TAG, "hideScrollbar");

        if (hideScrollbarAnimator != null) {
            hideScrollbarAnimator.cancel();
        }

        // Fades the thin scrollbar over 300 ms. The listener clears hideScrollbarAnimator, so the
        // next call starts a fresh animator.
        hideScrollbarAnimator = ObjectAnimator
            .ofFloat(scrollHandle, "alpha", 1f, 0f)
            .setDuration(SCROLLBAR_ANIM_DURATION);
        hideScrollbarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (scrollHandle != null) {
                    scrollHandle.setVisibility(VISIBLE);
                }
                hideScrollbarAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (scrollHandle != null) {
                    scrollHandle.setVisibility(INVISIBLE);
                }
                hideScrollbarAnimator = null;
            }
        });

        hideScrollbarAnimator.start();
    }

    /**
     * Puts the bottom edges of the handle and the bubble at y, both clamped inside the track. With
     * height 1000, handle 60 and bubble 80: y 500 gives handle 440 and bubble 420; y 1000 gives
     * 940 and 860; y 20 gives 0 and 0. Both handles get the same Y, so swapping them causes no
     * jump. The heights of fastScrollHandle and bubble are read before the null checks, so both
     * must exist.
     */
    private void setBubbleAndHandlePosition(float y) {
        int handleHeight = fastScrollHandle.getHeight();
        int handlePosition = getValueInRange(height - handleHeight, (int) (y - handleHeight));

        int bubbleHeight = bubble.getHeight();
        int bubblePosition = getValueInRange(height - bubbleHeight - handleHeight, (int) (y - bubbleHeight));

        if (fastScrollHandle != null) {
            fastScrollHandle.setY(handlePosition);
        }
        if (scrollHandle != null) {
            scrollHandle.setY(handlePosition);
        }
        if (bubble != null) {
            bubble.setY(bubblePosition);
        }
    }

    /**
     * Maps a touch y to an adapter position, using the list's height for the proportion. With 200
     * items and a list height of 1000, y 250 gives 0.25 * 200 = 50. y 1000 gives 200, which is
     * clamped to 199, and an empty list gives 0. This needs a LinearLayoutManager, and
     * requireNonNull throws if the list has no layout manager.
     */
    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            final int itemCount = recyclerView.getAdapter().getItemCount();
            float proportion =
                Math.max(0f, Math.min(1f, y / (float) recyclerView.getHeight()));
            int targetPos = getValueInRange(itemCount - 1, (int) (proportion * (float) itemCount));
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            Objects.requireNonNull(layoutManager);
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(targetPos, 0);

            // The item count comes from the list's own adapter, while the bubble text comes from
            // mAdapter, set through setAdapter.
            if (mAdapter == null) return;

            if (mAdapter instanceof OnBubbleTextGetter) {
                String bubbleText = ((OnBubbleTextGetter) mAdapter).getTextToShowInBubble(targetPos);
                if (bubble != null) {
                    bubble.setText(bubbleText);
                    // Null or empty text hides the bubble. Otherwise the bubble is faded in only
                    // when hidden, so repeated moves don't restart the fade.
                    if (TextUtils.isEmpty(bubbleText)) {
                        hideBubble();
                    } else if (bubble.getVisibility() == INVISIBLE) {
                        showBubble();
                    }
                }
            } else {
                Log.e(TAG, "Adapter is null or does not implement OnBubbleTextGetter");
            }
        }
    }

    private void showBubble() {
        if (bubble == null) {
            return;
        }

        // Marks a drag in progress, which stops the hide methods until ACTION_UP clears it.
        isScrolling = true;

        bubble.setVisibility(VISIBLE);
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        // No listener is added here, so currentAnimator keeps this fade after it ends, until the
        // next fade cancels it.
        currentAnimator = ObjectAnimator
            .ofFloat(bubble, "alpha", 0f, 1f)
            .setDuration(BUBBLE_ANIMATION_DURATION);

        currentAnimator.start();
    }

    private void showHandle() {
        if (fastScrollHandle == null) {
            return;
        }

        fastScrollHandle.setVisibility(VISIBLE);
        fastScrollHandle.setTranslationX(0f);
        // This fade is not stored in currentAnimator, so bubble fades do not cancel it.
        ObjectAnimator
            .ofFloat(fastScrollHandle, "alpha", 0f, 1f)
            .setDuration(BUBBLE_ANIMATION_DURATION)
            .start();

        if (scrollHandle != null) {
            // Keeps the thin scrollbar hidden while the drag handle is out.
            scrollHandle.setVisibility(INVISIBLE);
        }
    }

    private void showScrollbar() {
        if (recyclerView == null) {
            return;
        }

        Log.w(TAG, "showScrollbar, recyclerView.computeVerticalScrollRange(): " + recyclerView.computeVerticalScrollRange());
        Log.w(TAG, "list height: " + height);

        // Shows the scrollbar only when the content is taller than this view: a range of 3000 with
        // height 1000 shows it, and a range of 800 does not.
        if (recyclerView.computeVerticalScrollRange() - height > 0) {
            scrollHandle.setVisibility(VISIBLE);
            showScrollbarAnimator = scrollHandle
                .animate()
                .alpha(1f)
                .setDuration(SCROLLBAR_ANIM_DURATION);
        }
    }

    private void updateBubbleAndHandlePosition() {
        if (recyclerView == null) {
            return;
        }

        // A selected handle is left where it is.
        if (bubble == null || fastScrollHandle == null || fastScrollHandle.isSelected()) {
            return;
        }

        int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int verticalScrollRange = recyclerView.computeVerticalScrollRange();
        // Offset over scrollable distance gives 0 at the top and 1 at the bottom. For example,
        // offset 1000, range 3000 and height 1000 give 0.5, so y is 500, and
        // setBubbleAndHandlePosition then subtracts the handle height.
        float proportion = (float) verticalScrollOffset / ((float) verticalScrollRange - height);
        setBubbleAndHandlePosition(height * proportion);
    }

    /**
     * All three constructors call this, and the flag keeps the layout from being inflated again on
     * a later call. getHeight is still 0 during construction, so height gets its real value from
     * onSizeChanged.
     */
    public void init() {
        if (isInitialized) return;

        height = getHeight();
        isInitialized = true;

        setOrientation(HORIZONTAL);

        setClipChildren(false);

        setViewsToUse(R.layout.view_conversation_list_fast_scroller,
            R.id.fastscroller_bubble,
            R.id.fastscroller_handle,
            R.id.fastscroller_scroll_handle);
    }

    /**
     * A single shared instance, so handler.removeCallbacks can cancel any pending hide that was
     * posted with it.
     */
    private final Runnable scrollbarHider = () -> hideScrollbar();

    private final RecyclerView.OnScrollListener onScrollListener =
            new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.w(TAG, "onScrollStateChanged, new state: " + newState);
                    // A finger drag on the list cancels pending hides and fade-ins, then shows the
                    // thin scrollbar unless one of the handles is already visible.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Showing scrollbar.
                        handler.removeCallbacks(scrollbarHider);
                        if (showScrollbarAnimator != null) {
                            showScrollbarAnimator.cancel();
                        }
                        if (scrollHandle.getVisibility() != VISIBLE
                                && fastScrollHandle.getVisibility() != VISIBLE) {
                            showScrollbar();
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Once the list settles, the thin scrollbar hides after 1500 ms unless the
                        // drag handle is out; in that case hideHandleAlphaAndTranslate schedules
                        // the hide itself.
                        if (fastScrollHandle.getVisibility() != VISIBLE) {
                            // Hiding scrollbar.
                            handler.postDelayed(scrollbarHider, SCROLLBAR_HIDE_DELAY);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Ignore moves while the user is dragging the handle, so the touch
                    // position controls the handle instead.
                    if (!isUserScrolling) {
                        updateBubbleAndHandlePosition();
                    }
                }
            };

    /**
     * Set the recycler view to be bound to this view.
     * @param recyclerView The recycler view.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        // Binding the same list again does nothing, so the listener is never added twice, and the
        // previous list stops reporting here. The argument must be non-null, because
        // addOnScrollListener is called on it.
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(onScrollListener);
            }
            this.recyclerView = recyclerView;
            this.recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // This adapter only supplies bubble text; the scroll target uses the list's own adapter.
        mAdapter = adapter;
        if (mAdapter instanceof OnBubbleTextGetter) {
            Log.d(TAG, "Adapter implements OnBubbleTextGetter");
        } else {
            Log.e(TAG, "Adapter does not implement OnBubbleTextGetter");
        }
    }

    public void setViewsToUse(@LayoutRes int layoutResId,
                              @IdRes int bubbleResId,
                              @IdRes int fastScrollHandleResId,
                              @IdRes int scrollHandleResId) {
        // Inflates the layout into this view and starts all three parts hidden. An id that is not
        // found leaves its field null.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);

        bubble = findViewById(bubbleResId);
        if (bubble != null) bubble.setVisibility(INVISIBLE);

        fastScrollHandle = findViewById(fastScrollHandleResId);
        if (fastScrollHandle != null) fastScrollHandle.setVisibility(INVISIBLE);

        scrollHandle = findViewById(scrollHandleResId);
        if (scrollHandle != null) scrollHandle.setVisibility(INVISIBLE);
    }

    /**
     * Update internal state when the size is changed.
     *
     * @param w new width
     * @param h new height
     * @param oldW old width
     * @param oldH old height
     */
    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // The new height bounds the handle and bubble positions, so they are recomputed now unless
        // a drag controls them.
        height = h;
        if (!isUserScrolling) {
            updateBubbleAndHandlePosition();
        }
    }

    /**
     * Stops observing the bound RecyclerView when detached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
            // After the view is attached again, setRecyclerView must be called again for the
            // handles to follow the list.
            recyclerView = null;
        }
    }

    /**
     * Responsible for drag handling.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down touch is taken only near the thin scrollbar: no more than 10 dp left of
                // its x, and within 40 dp above or below its top. Returning false declines the
                // gesture, so its later events are not delivered here.
                if (event.getX() < scrollHandle.getX() - SizeUtils.dp2px(10f)) {
                    return false;
                } else if (event.getY() < scrollHandle.getY() - SizeUtils.dp2px(40f)) {
                    return false;
                } else if (event.getY() > scrollHandle.getY() + SizeUtils.dp2px(40f)) {
                    return false;
                }

                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }

                // Drag mode starts only when the bubble is hidden. Otherwise the down is still
                // consumed, but moves are ignored.
                if (bubble != null && bubble.getVisibility() == INVISIBLE) {
                    showBubble();
                    showHandle();

                    isUserScrolling = true;
                }
                // Returning true keeps the following move and up events of this gesture coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isUserScrolling) {
                    float y = event.getY();
                    setBubbleAndHandlePosition(y);
                    setRecyclerViewPosition(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing isScrolling lets the hide methods run again.
                isScrolling = false;
                isUserScrolling = false;
                hideBubble();

                if (fastScrollHandle != null && fastScrollHandle.getVisibility() == VISIBLE) {
                    // The handle slides away after 2500 ms. This uses a new Handler, so
                    // removeCallbacks on the shared handler cannot cancel it.
                    new Handler().postDelayed(() -> hideHandleAlphaAndTranslate(), 2500);
                }

                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Interface for adapters that can provide text to show in the bubble.
     */
    public interface OnBubbleTextGetter {
        /**
         * Called with the position the list was just scrolled to; null or empty text hides the
         * bubble.
         */
        String getTextToShowInBubble(int position);
    }
}
