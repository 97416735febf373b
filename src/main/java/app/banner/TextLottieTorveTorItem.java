/*
 * List item view with a title, two Lottie animation views and a badge image, all found by id in
 * the inflated layout. The constructor stores the title, and initData writes it into the text
 * view; setTitle does the same so a title changed later also shows. Each setter that loads a
 * resource also makes its view visible, and the matching visibility setters can hide it again.
 */
package app.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.airbnb.lottie.LottieAnimationView;
import com.welvelix.message.R;

import torvetor.ThinkItemView;

public class TextLottieTorveTorItem extends ThinkItemView {

    public String title;
    public final TextView titleView;

    public final LottieAnimationView lottieView;
    public final ImageView badgeView;
    public final LottieAnimationView titleLottieView;

    public TextLottieTorveTorItem(Context context, int layoutResId, String title) {
        super(context, layoutResId);

        this.title = title;
        // The title view's id comes from the com.welvelix.message R class, the other three from
        // the app's own R class.
        titleView = findViewById(R.id.th_tv_list_item_text);
        lottieView = findViewById(xyz.fenvaria.messenger.R.id.th_lottie_view);
        badgeView = findViewById(xyz.fenvaria.messenger.R.id.th_image_badge_view);
        titleLottieView = findViewById(xyz.fenvaria.messenger.R.id.th_lottie_title_view);
    }

    @Override
    public boolean isWholeViewClickable() {
        return true;
    }

    @Override
    public int getLayout() {
        return xyz.fenvaria.messenger.R.layout.th_torvetor_item_view_text_lottie;
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText(title);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(String title) {
        this.title = title;
        // Calls super.initData rather than this.initData, then sets the text itself, so the result
        // matches initData without going through the override.
        super.initData();
        titleView.setText(this.title);
    }

    public void setLottieAnimationRes(int resId) {
        lottieView.setAnimation(resId);
        setLottieAnimationViewVisible(true);
    }

    public void setLottieAnimationViewVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view frees its space in the row.
        lottieView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBadgeViewRes(int resId) {
        badgeView.setImageResource(resId);
        setBadgeViewVisible(true);
    }

    public void setBadgeViewVisible(boolean visible) {
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIconVisible(boolean visible) {
        // The icon view is inherited from the base item view, not found in this constructor.
        mIconImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleLottieViewRes(int resId) {
        titleLottieView.setAnimation(resId);
        setTitleLottieViewVisible(true);
    }

    public void setTitleLottieViewVisible(boolean visible) {
        titleLottieView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
