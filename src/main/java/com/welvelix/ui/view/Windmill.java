/*
 * Custom FrameLayout that inflates the view_windmill layout into itself and keeps a reference to
 * its iv_fan image.
 */
package com.welvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvelix.message.R;

public class Windmill extends FrameLayout {
    private ImageView fanView;

    public Windmill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Given a non-null root, inflate attaches the layout to this view and returns this
        // FrameLayout as root.
        View root = LayoutInflater.from(context).inflate(R.layout.view_windmill, this);
        fanView = (ImageView) root.findViewById(R.id.iv_fan);
    }
}
