/*
 * Shows an AlertDialog whose body is an auto-fitting grid of the given colors, backed by a
 * ColorPickerAdapter that starts with selectedColor chosen. The adapter holds the selection;
 * handleColorClick reads it, reports it to the listener and closes the dialog. show must run
 * first, since it creates the dialog that handleColorClick dismisses.
 */
package xyz.fenvaria.messenger.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import app.background.ClickDispatcher;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.ColorPickerAdapter;

/**
 * A grid of preset colors with a done button; done hands the selected color to the listener.
 */
public class ColorPickerDialog {
    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    private final Context mContext;
    private final List<Integer> mColors;
    private final ColorPickerAdapter mAdapter;
    private final OnColorPickedListener mListener;
    /**
     * Null until show runs; handleColorClick checks it before dismissing.
     */
    private AlertDialog mDialog;

    public ColorPickerDialog(Context context, List<Integer> colors, int selectedColor, OnColorPickedListener listener) {
        this.mContext = context;
        this.mColors = colors;
        this.mAdapter = new ColorPickerAdapter(context, colors, selectedColor);
        this.mListener = listener;
    }

    public void show() {
        GridView grid = new GridView(mContext);
        grid.setNumColumns(GridView.AUTO_FIT);
        // Converts 56 dp to pixels, truncated by the int cast. At density 2.0 a column is 112 px;
        // at 1.5 it is 84 px.
        grid.setColumnWidth((int) (56 * mContext.getResources().getDisplayMetrics().density));
        grid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        grid.setAdapter(mAdapter);
        mDialog = new AlertDialog.Builder(mContext)
                .setView(grid)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        mDialog.show();
        // getButton returns the button only once the dialog is shown, so this must follow show. A
        // listener set on the button itself replaces the dialog's own handler, which would
        // otherwise dismiss on click, so closing happens in handleColorClick.
        View done = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The dispatcher is given this dialog and the same color list that handleColorClick takes
        // as parameters.
        done.setOnClickListener(new ClickDispatcher(this, mColors, 3));
    }

    /** Done: the selected color goes to the listener and the dialog closes. */
    public static void handleColorClick(ColorPickerDialog dialog, List colors, View view) {
        // With an empty color list or a null listener, nothing is reported, but the dialog is
        // still dismissed below.
        if (!colors.isEmpty() && dialog.mListener != null) {
            dialog.mListener.onColorPicked(dialog.mAdapter.getSelectedColor());
        }
        if (dialog.mDialog != null) {
            dialog.mDialog.dismiss();
        }
    }
}
