/*
 * Persists one int color and shows it as a swatch in the row's widget frame. A tap opens a dialog
 * with a five-column grid of presets built from ColorPalettes.solidColors, plus a free picker
 * behind "More". handleClick and applyPickedColor both go through setColor, which lets the change
 * listener veto the color, then persists it and rebinds the row.
 */
package xyz.fenvaria.messenger.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.larswerkman.lobsterpicker.LobsterPicker;

import java.util.ArrayList;
import java.util.List;

import an.ColorPalettes;
import app.background.ActionClickListener;
import app.ui2.MultiActionClickListener;
import elbero.DialogClickHandler;
import xyz.fenvaria.messenger.R;

/**
 * A preference holding one color (an int): a tap opens the preset swatches, "More" opens a free
 * color picker. The color shows as a swatch at the row's end.
 */
public class ColorPreference extends Preference {
    /**
     * Black until onSetInitialValue supplies the persisted or default value.
     */
    private int mColor = Color.BLACK;
    private AlertDialog mDialog;

    public ColorPreference(Context context) {
        super(context);
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        // If the change listener returns false, the color is not stored, persisted or shown.
        if (callChangeListener(color)) {
            mColor = color;
            persistInt(color);
            // notifyChanged rebinds the row, which redraws the swatch in onBindView.
            notifyChanged();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A default given in XML is read as an int, with black as the fallback.
        return a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The persisted lookup falls back to the current mColor when nothing has been stored yet.
        mColor = restorePersistedValue ? getPersistedInt(mColor) : (Integer) defaultValue;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup widgetFrame = view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            // The frame is reused across binds, so old swatches are removed to keep them from
            // stacking.
            widgetFrame.removeAllViews();
            ColorPreviewButton swatch = new ColorPreviewButton(getContext());
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            swatch.setColor(mColor);
            widgetFrame.addView(swatch, new ViewGroup.LayoutParams(size, size));
            widgetFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick() {
        List<Integer> colors = new ArrayList<>();
        for (String color : ColorPalettes.solidColors) {
            // Each palette string goes through Color.parseColor, which throws on text it cannot
            // parse.
            colors.add(Color.parseColor(color));
        }
        GridLayout grid = new GridLayout(getContext());
        // With five columns, twelve presets, for example, would fill rows of 5, 5 and 2.
        grid.setColumnCount(5);
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < colors.size(); i++) {
            ColorPreviewButton swatch = new ColorPreviewButton(getContext());
            swatch.setColor(colors.get(i));
            // Comparing an Integer with an int unboxes it, so this is a value comparison that
            // marks the current color.
            swatch.setSelected(colors.get(i) == mColor);
            // The tag is the index into colors that handleClick reads back.
            swatch.setTag(i);
            swatch.setOnClickListener(new ActionClickListener(this, colors, 9));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(swatch, params);
        }
        // Kept so a swatch tap can dismiss the dialog; Cancel just closes it.
        mDialog = new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setView(grid)
                .setNeutralButton(R.string.more, new MultiActionClickListener(this, 6))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** A preset swatch (its tag is its index in colors) was tapped: that color is kept. */
    public static void handleClick(ColorPreference preference, List colors, View view) {
        // The view's tag indexes back into the same colors list that onClick built.
        preference.setColor((Integer) colors.get((Integer) view.getTag()));
        if (preference.mDialog != null) {
            preference.mDialog.dismiss();
        }
    }

    /** "More" in the swatch dialog: the free picker, starting at the present color. */
    public static void onColorDialogClick(ColorPreference preference, DialogInterface dialog, int which) {
        LobsterPicker picker = new LobsterPicker(preference.getContext());
        picker.setColor(preference.mColor);
        new AlertDialog.Builder(preference.getContext())
                .setTitle(preference.getTitle())
                .setView(picker)
                .setPositiveButton(R.string.ok, new DialogClickHandler(preference, picker, 4))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** OK in the free picker: its color is kept. */
    public static void applyPickedColor(ColorPreference preference, LobsterPicker picker, DialogInterface dialog, int which) {
        // Goes through setColor, so the change listener can still reject the picked color.
        preference.setColor(picker.getColor());
    }
}
