/*
 * Feeds a grid of ColorPreviewButton swatches from a list of colors and tracks the selected one by
 * index. Each getView sets a MenuClickListener carrying the button, its position and the adapter.
 * onColorClick makes that index the selection and redraws the grid, and getSelectedColor reads the
 * result.
 */
package xyz.fenvaria.messenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

import app.ui2.MenuClickListener;
import xyz.fenvaria.messenger.view.ColorPreviewButton;

/**
 * The swatches of a color picker grid; one of them is selected at a time.
 */
public class ColorPickerAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Integer> mColors;
    private int mSelectedIndex;

    public ColorPickerAdapter(Context context, List<Integer> colors, int selectedColor) {
        this.mContext = context;
        this.mColors = colors;
        // indexOf gives -1 when the starting color is not in the list. In that case no swatch
        // shows as selected, and getSelectedColor returns the first color.
        this.mSelectedIndex = colors.indexOf(selectedColor);
    }

    /** The picked color, or the first one when none is picked. */
    public int getSelectedColor() {
        return mColors.get(Math.max(mSelectedIndex, 0));
    }

    /** A swatch was tapped: it becomes the selected one. */
    public static void onColorClick(ColorPreviewButton button, int index, ColorPickerAdapter adapter, View view) {
        adapter.mSelectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mColors.size();
    }

    @Override
    public Integer getItem(int position) {
        return mColors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorPreviewButton button = (ColorPreviewButton) convertView;
        if (button == null) {
            button = new ColorPreviewButton(mContext);
            // 48 dp in pixels; at a density of 2.0 that is 96 px.
            int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
            button.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        button.setColor(mColors.get(position));
        button.setSelected(position == mSelectedIndex);
        // Set on every call, since a reused button may have shown another position.
        button.setOnClickListener(new MenuClickListener(button, position, this));
        return button;
    }
}
