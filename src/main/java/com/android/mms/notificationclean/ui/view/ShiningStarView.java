/*
 * Draws eight copies of a star bitmap, each with its own position, size, scale and alpha.
 * Positions start from fixed pixel specs and are replaced by fractions of the measured size once
 * the view is measured. Scale and alpha start at 1 and 0, so every star is invisible until code
 * outside the view writes them. ShiningStarView$1 writes these values and keeps the animator
 * field.
 */
package com.android.mms.notificationclean.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪烁状态下的星星
 */
public class ShiningStarView extends View {

    public ValueAnimator animator;
    List<Star> stars = new ArrayList<>();
    Paint paint = new Paint();
    /**
     * Rows of x, y and size in pixels; x and y only hold until the first measure with a non-zero
     * size.
     */
    private static final int[][] starSpecs = new int[][]{
            {120, 80, 66},
            {240, 160, 50},
            {120, 240, 45},
            {360, 420, 66},
            {120, 400, 90},
            {360, 100, 66},
            {500, 160, 90},
            {400, 240, 100},
    };
    /**
     * Rows of x and y as fractions of width and height; the third column is not read.
     */
    private static final float[][] starRatios = {
            {0.1f, 0.2f, 66},
            {0.2f, 0.4f, 50},
            {0.3f, 0.7f, 45},
            {0.4f, 0.3f, 66},
            {0.65f, 0.65f, 90},
            {0.5f, 0.5f, 66},
            {0.8f, 0.3f, 90},
            {0.75f, 0.8f, 100},
    };
    private Rect destRect = new Rect();
    private Bitmap starBitmap;

    public ShiningStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_star);
        initStars();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth(), height = getMeasuredHeight();
        // Example: at 1000x800, star 0 moves to (100, 160). A zero-sized measure leaves the
        // earlier positions.
        if(width > 0 && height > 0) {
            for(int i = 0; i < stars.size(); i++) {
                Star star = stars.get(i);
                // Stars and ratio rows are paired by index, so each list must have the same count.
                star.posX = (int) (width * starRatios[i][0]);
                star.posY = (int) (height * starRatios[i][1]);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(starBitmap == null) {
            return;
        }

        for (Star star : stars) {
            canvas.save();
            // A square of star.size pixels with its top-left corner at the star's position.
            destRect.set(star.posX, star.posY, star.posX + star.size, star.posY + star.size);
            // Scaling about the square's centre keeps a shrinking star in place.
            canvas.scale(star.scale, star.scale, star.posX + (star.size / 2), star.posY + (star.size / 2));
            // The animator keeps alpha within 0 to 255, so the cast fits the paint's range.
            paint.setAlpha((int) star.alpha);
            canvas.drawBitmap(starBitmap, null, destRect, paint);
            canvas.restore();
        }
    }

    private void initStars() {
        // Eight stars, one per row of starSpecs and starRatios.
        for(int i = 0; i < 8; i++) {
            Star star = new Star();
            star.posX = starSpecs[i][0];
            star.posY = starSpecs[i][1];
            star.size = starSpecs[i][2];
            star.scale = 1;
            star.alpha = 0;
            stars.add(star);
        }
    }

    //封装各种信息
    final class Star {
        int posX, posY;
        int size;
        float scale;
        float alpha;
    }

}
