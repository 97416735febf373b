/*
 * Base class for list-row views. The constructor inflates the subclass's layout into a vertical
 * LinearLayout, sets the row id and picks up the optional shared child views (icon, comment, red
 * dot, remark). Subclasses supply getLayout and may override isWholeViewClickable. initData then
 * decides whether the whole row forwards clicks to the listener, along with its stored position
 * and id. A divider view is created lazily as the last child and shown or hidden through a posted
 * call.
 */
package torvetor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.service.AppUtils;

import com.welvelix.message.R;

public abstract class ThinkItemView extends LinearLayout {

    /**
     * Stays null until the divider is first shown.
     */
    private View mDividerView;

    private int mPosition;
    private Object mExtraData;
    public ImageView mIconImageView;
    public TextView mCommentTextView;
    public View mRedDotView;
    public AppCompatTextView mRemarkTextView;


    public ThinkItemClickListener mThinkItemClickListener = null;

    public ThinkItemView(Context context, int id) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        // getLayout is called from this constructor before subclass fields are initialised, so
        // implementations must not depend on instance state.
        LayoutInflater.from(context).inflate(getLayout(), this);

        setId(id);

        // Each of these is null if the subclass layout lacks that id. The red-dot and remark
        // methods check for null; the comment and icon methods do not.
        mIconImageView = findViewById(R.id.iv_list_item_icon);
        mCommentTextView = findViewById(R.id.th_tv_list_item_comment);
        mRedDotView = findViewById(R.id.v_red_dot);
        mRemarkTextView = findViewById(R.id.tv_remark);
    }

    private void handleItemClick(View view) {
        if (mThinkItemClickListener != null) {
            // The listener receives the position stored through setPosition and this row's id.
            mThinkItemClickListener.onThinkItemClick(this, getPosition(), getId());
        }
    }

    private void handleDividerVisible(boolean visible) {
        if (visible) {
            showDivider();
        } else {
            hideDivider();
        }
        // The layout request and redraw follow the visibility change so the row remeasures for the
        // divider's height.
        requestLayout();
        invalidate();
    }

    public boolean isWholeViewClickable() {
        return true;
    }

    /**
     * Must be called after construction for the row to become clickable. With the default true,
     * the row gets a ripple background and forwards clicks to handleItemClick.
     */
    public void initData() {
        if (isWholeViewClickable()) {
            setOnClickListener(v -> handleItemClick(v));
            setBackgroundResource(R.drawable.th_bg_ripple_select);
        }
    }

    public abstract int getLayout();

    public void setComment(CharSequence comment) {
        mCommentTextView.setText(comment);
        mCommentTextView.setVisibility(VISIBLE);
    }

    public void hideComment() {
        mCommentTextView.setVisibility(GONE);
    }

    public void hideRedDot() {
        if (mRedDotView != null) {
            mRedDotView.setVisibility(GONE);
        }
    }

    public void showRedDot() {
        if (mRedDotView != null) {
            mRedDotView.setVisibility(VISIBLE);
        }
    }

    private void hideDivider(){
        if(null != mDividerView){
            mDividerView.setVisibility(GONE);
        }
    }

    private void showDivider() {
        Resources resources = getResources();
        // The divider is created on the first show and appended as the last child, so it sits
        // below the inflated layout; later calls reuse it.
        if (null == mDividerView) {
            mDividerView = new View(getContext());
            mDividerView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.th_list_divider));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.th_list_item_divider_height));
            mDividerView.setLayoutParams(layoutParams);

            addView(mDividerView);
        }

        LinearLayout.LayoutParams layoutParams = (LayoutParams) mDividerView.getLayoutParams();
        // The divider is inset past the icon only when the icon is visible and the
        // th_list_item_divider_after_icon resource is true. getWidth is 0 until the icon has been
        // laid out. For example, with a margin of 16, an after-icon margin of 12 and an icon width
        // of 24, the inset side gets 52 and the other side 16.
        if (mIconImageView != null && mIconImageView.getVisibility() == VISIBLE &&
                resources.getBoolean(R.bool.th_list_item_divider_after_icon)) {
            // RTL mirrors the margins, so the larger inset goes on the right.
            if (AppUtils.isRtl(getContext())) {
                // RTL (leftMargin, topMargin, rightMargin, bottomMargin)
                layoutParams.setMargins(
                        resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal),
                        0,
                        resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal) +
                                resources.getDimensionPixelSize(R.dimen.th_list_item_divider_margin_after_icon) +
                                mIconImageView.getWidth(),
                        0);
            } else {
                layoutParams.setMargins(
                        resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal) +
                                resources.getDimensionPixelSize(R.dimen.th_list_item_divider_margin_after_icon) +
                                mIconImageView.getWidth(),
                        0,
                        resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal),
                        0);
            }
        } else {
            // Without a visible icon, or with the resource flag false, both sides get the plain
            // horizontal margin.
            layoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal), 0,
                    resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal), 0);
        }

        mDividerView.setLayoutParams(layoutParams);
        mDividerView.setVisibility(VISIBLE);
    }

    public void setDividerVisible(final boolean visible) {
        // Posted to the view's message queue, so it may be called from any thread. The change runs
        // later on the UI thread, in call order, so the last call wins.
        post(() -> handleDividerVisible(visible));
    }

    public void setExtraData(Object extraData) {
        mExtraData = extraData;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    public void setIcon(Drawable drawable) {
        mIconImageView.setImageDrawable(drawable);
        mIconImageView.setVisibility(VISIBLE);
    }

    public void setIcon(int resId) {
        mIconImageView.setImageResource(resId);
        mIconImageView.setVisibility(VISIBLE);
    }

    public void setIconColorFilter(int color) {
        mIconImageView.setColorFilter(color);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setRedDot(boolean red) {
        if (red) {
            showRedDot();
        } else {
            hideRedDot();
        }
    }

    public void setRemarkText(String remarkText, int remarkColor) {
        // Returns silently when the layout has no remark view. Null or empty text hides the
        // remark; otherwise the color becomes its background tint.
        if (mRemarkTextView == null) {
            return;
        }

        if (TextUtils.isEmpty(remarkText)) {
            mRemarkTextView.setVisibility(GONE);
        } else {
            mRemarkTextView.setVisibility(VISIBLE);
            mRemarkTextView.setText(remarkText);
            mRemarkTextView.setBackgroundTintList(ColorStateList.valueOf(remarkColor));
        }
    }

    public void setThinkItemClickListener(final ThinkItemClickListener listener) {
        mThinkItemClickListener = listener;
    }

    /**
     * Lets code outside the class trigger the private click handler for a given row, with the same
     * position and id reporting as a real click.
     */
    public static void dispatchItemClick(ThinkItemView thinkItemView, View view) {
        thinkItemView.handleItemClick(view);
    }

    /**
     * Applies the divider change at once on the calling thread, without the post that
     * setDividerVisible uses.
     */
    public static void dispatchDividerVisible(ThinkItemView thinkItemView, boolean visible) {
        thinkItemView.handleDividerVisible(visible);
    }

    public interface ThinkItemClickListener {
        void onThinkItemClick(ThinkItemView itemView, int itemPos, int itemId);
    }
}
