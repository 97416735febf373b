/*
 * A list row with a title plus an optional value, remark image, arrow and large icon. Child views
 * are looked up once in the constructor, and most setters change them immediately. The exception
 * is the constructor's title, which reaches the title view only when initData runs.
 */
package torvetor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelix.message.R;

public class TextOperationItemView extends ThinkItemView {
    public String titleText;

    public final TextView titleView;
    public final TextView valueView;

    public final ImageView remarkImageView;


    public final ImageView arrowView;
    public final ImageView bigIcon;

    public TextOperationItemView(Context context, int id, String titleText) {
        super(context, id);

        this.titleText = titleText;

        // These lookups work here because the ThinkItemView constructor has already inflated
        // getLayout() into this view.
        titleView = findViewById(R.id.th_tv_list_item_text);
        valueView = findViewById(R.id.th_tv_list_item_value);
        remarkImageView = findViewById(R.id.iv_remark);
        arrowView = findViewById(R.id.iv_arrow);
        bigIcon = findViewById(R.id.iv_list_item_big_icon);
    }

    @Override
    public void initData() {
        super.initData();

        // The title given at construction appears only after initData; setTitleText updates both
        // the field and the view at once.
        titleView.setText(titleText);
    }

    @Override
    public int getLayout() {
        return R.layout.th_torvetor_item_view_text_operation;
    }

    public void setArrowVisibility(boolean visibility) {
        // false uses GONE, so the arrow frees its space instead of leaving a gap.
        arrowView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setBigIcon(int resId) {
        bigIcon.setImageResource(resId);
        // Setting the icon also makes it visible. No setter in this class hides it again, and the
        // same holds for the remark image and the value.
        bigIcon.setVisibility(VISIBLE);
    }

    public void setBigIcon(Drawable drawable) {
        bigIcon.setImageDrawable(drawable);
        bigIcon.setVisibility(VISIBLE);
    }

    public void setBigIconFilter(int color) {
        bigIcon.setColorFilter(color);
    }


    public void setRemarkImageView(int resId) {
        remarkImageView.setImageResource(resId);
        remarkImageView.setVisibility(VISIBLE);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        titleView.setText(titleText);
    }

    public void setValue(CharSequence value) {
        // Any call, even with empty text, makes the value view visible.
        valueView.setText(value);
        valueView.setVisibility(VISIBLE);
    }

    public void setValueTextColor(int color) {
        valueView.setTextColor(color);
    }
}
