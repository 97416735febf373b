/*
 * Draws a donut chart. setData turns slice values into start and sweep angles and assigns colors.
 * onSizeChanged derives the content size, radius and arc bounds from padding and the label font
 * height. onDraw paints the wedges (or a grey disc when there is no data), covers the middle with
 * the hole, centers two text lines in it, and puts a percentage label outside each wedge when
 * there are two or more. onDraw depends on onSizeChanged having set radius and arcBounds and on
 * setData having filled the angles; the center-text setters don't invalidate, so their changes
 * appear on the next redraw.
 */
package com.welvelix.social.main.view.piechart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import com.facebook.internal.e_2;

import java.text.DecimalFormat;
import java.util.ArrayList;

import chart.PieSlice;

public class PieChartView extends View {


    public Paint paint;
    public float radius;
    @ColorInt
    public int holeColor = Color.WHITE;
    @FloatRange(from = 0, to = 100)
    public float holeRadiusProportion = 75;
    public float startAngle = -90;
    public ArrayList<PieSlice> slices;
    public RectF arcBounds;
    public float contentWidth;
    public float contentHeight;
    public float aspectRatio;
    public float labelOffset = 40;

    public String centerText1 = "0";//中心数字
    public String centerText2 = "0";
    public int centerText1FontSize = 26;
    public int centerText2FontSize = 15;
    public int centerText1Color = Color.parseColor("#FF1D1F30");
    public int centerText2Color = Color.parseColor("#FF9F9F9F");


    /**
     * Rounds to the nearest pixel: 12sp at scaledDensity 2.0 gives (int)(24 + 0.5) = 24. It reads
     * the system display metrics, not this view's context.
     */
    public static int spToPx(float sp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (sp * metrics.scaledDensity + 0.5f);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);  //设置画笔颜色
        paint.setTextSize(spToPx(12));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);  //设置画笔粗细
    }


    public final boolean hasNoSlices() {
        return slices == null || slices.size() == 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Puts the origin at half the content size so arcBounds, which is centered on zero, and
        // the circles drawn at (0,0) share one center.
        canvas.translate(contentWidth / 2, contentHeight / 2);
        if (hasNoSlices()) {
            paint.setColor(Color.parseColor("#FFF2F2F2"));
            canvas.drawCircle(0, 0, radius, paint);
        } else {
            for (PieSlice slice : slices) {
                paint.setColor(slice.color);
                canvas.drawArc(arcBounds, slice.startAngle,
                        slice.sweepAngle, true, paint);
            }
        }
        // The hole is drawn after the wedges so it covers their inner part; holeRadiusProportion
        // is a percent, so 75 with radius 100 leaves a ring from 75 to 100.
        paint.setColor(holeColor);
        canvas.drawCircle(0, 0, radius * holeRadiusProportion / 100, paint);

        // A separate Paint for the center text leaves the shared paint at its 12sp label size for
        // the wedge labels below.
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1.0f);  //设置画笔粗细
        textPaint.setColor(centerText1Color);
        textPaint.setTextSize(spToPx(centerText1FontSize));
        float text1Width = textPaint.measureText(centerText1);
        // A baseline of minus the descent puts the first line just above the center; the second
        // line uses the ascent so it sits just below, stacking the two around the middle.
        canvas.drawText(centerText1, -text1Width / 2, -Math.abs(textPaint.descent()), textPaint);

        textPaint.setColor(centerText2Color);
        textPaint.setTextSize(spToPx(centerText2FontSize));
        float text2Width = textPaint.measureText(centerText2);
        canvas.drawText(centerText2, -text2Width / 2, Math.abs(textPaint.ascent()), textPaint);


        // Labels appear only for two or more slices, so a lone slice filling the whole ring gets
        // none.
        if (!hasNoSlices() && (slices.size() > 1)) {
            for (PieSlice slice : slices) {
                float startAngle = slice.startAngle;
                // The label anchor is the wedge's middle angle on a circle labelOffset beyond the
                // rim; start -90 with sweep 90 gives -45 degrees, cos ≈ 0.707 and sin ≈ -0.707,
                // which is up and to the right because canvas y grows downward.
                float angle = startAngle + slice.sweepAngle / 2.f;
                float centerX = (float) Math.cos(Math.toRadians(angle));
                float centerY = (float) Math.sin(Math.toRadians(angle));

                float labelR = radius + labelOffset;
                paint.setColor(slice.color);
                paint.setStyle(Paint.Style.FILL);
                // The value is printed as given, rounded to a whole number by the "#" pattern,
                // with "%" appended; 12.6 shows as "13%".
                String strLable2 = new DecimalFormat("#").format(slice.value) + "%";
                float width = paint.measureText(strLable2);
                float ascent = paint.ascent();
                // Subtracting half the width centers the text horizontally; adding half of
                // |descent + ascent| (ascent is negative) centers it vertically on the anchor.
                canvas.drawText(strLable2, (labelR * centerX - width / 2.0f), labelR * centerY + Math.abs(paint.descent() + ascent) / 2.0f, paint);
            }
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is overridden only when the parent allows AT_MOST and aspectRatio is nonzero,
        // which is false until onSizeChanged has run once.
        if (aspectRatio != 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthMeasureSpec,
                    (int) (contentWidth / aspectRatio));
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w - getPaddingStart() - getPaddingEnd();
        contentHeight = h - getPaddingTop() - getPaddingBottom();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontH = fm.bottom - fm.top + fm.leading;

        // The labelOffset terms cancel, leaving contentWidth / (contentWidth + 2 * fontH); width
        // 600 and fontH 20 give 600 / 640 = 0.9375.
        aspectRatio =
                contentWidth / (2 * fontH + (2 * labelOffset + contentWidth) - 2 * labelOffset);

        // With width 600 and height 400, 1.5 >= 0.9375, so r = 400; a content area narrower than
        // aspectRatio uses contentWidth / aspectRatio instead.
        float r = (contentWidth / contentHeight >= aspectRatio) ?
                contentHeight :
                contentWidth / aspectRatio;
        // Leaves room for the labels outside the ring: in that example radius = 200 - 40 - 20 =
        // 140.
        radius = (r / 2) - labelOffset - fontH;
        arcBounds = new RectF(-radius, -radius, radius, radius);

    }

    public void setCenterText1(String text) {
        this.centerText1 = text;
    }

    public void setCenterText1Color(@ColorInt int textColor) {
        this.centerText1Color = textColor;
    }

    public void setCenterText1FontSize(int fontSize) {
        this.centerText1FontSize = fontSize;
    }

    public void setCenterText2(String text) {
        this.centerText2 = text;
    }

    /**
     * 设置中心区域显示的文本颜色
     */
    public void setCenterText2Color(@ColorInt int textColor) {
        this.centerText2Color = textColor;
    }

    public void setCenterText2FontSize(int fontSize) {
        this.centerText2FontSize = fontSize;
    }

    /**
     * Writes startAngle, sweepAngle and color into the caller's own PieSlice objects; a null or
     * empty list only triggers a redraw of the grey disc.
     */
    public void setData(ArrayList<PieSlice> slices) {
        // 根据数据计算 起始角度和结束角度
        this.slices = slices;
        if (!hasNoSlices()) { //有数据
            float startAngle = this.startAngle;
            float total = 0;
            // Slices under 3 are counted as 3 so they stay visible
            for (PieSlice slice : this.slices) {
                total += slice.value < 3 ? 3 : slice.value;
            }
            for (int i = 0; i < slices.size(); i++) {
                PieSlice slice = slices.get(i);
                slice.startAngle = startAngle;
                // Values under 3 get weight 3 in both the total and the ratio, so the sweeps still
                // add up to 360; values 1, 47 and 50 give total 100 and sweeps 10.8, 169.2 and
                // 180.
                float ratio = slice.value < 3 ? 3 / total : (slice.value / total);
                float sweepAngle = ratio * 360.f;
                slice.sweepAngle = sweepAngle;
                startAngle += slice.sweepAngle;
                // Colors cycle by index through e_2.g, so slice i and slice i + e_2.g.length share
                // a color.
                slice.color = e_2.g[i % e_2.g.length];
            }
        }
        invalidate();
    }

    public void setHoleColor(@ColorInt int holeColor) {
        this.holeColor = holeColor;
        invalidate();
    }

    public void setHoleRadiusProportion(
            @FloatRange(from = 0, to = 100) float holeRadiusProportion) {
        this.holeRadiusProportion = holeRadiusProportion;
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }
}
