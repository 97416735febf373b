/*
 * Plain holder: value and label are fixed at construction, while color, startAngle and sweepAngle
 * stay at zero until set.
 */
package chart;

/**
 * One slice of the usage pie: its share in percent and the app it stands for. PieChartView fills
 * in the angles and the colour.
 */
public class PieSlice {
    public final float value;
    public final String label;
    public int color;
    public float startAngle;
    public float sweepAngle;

    public PieSlice(float value, String label) {
        this.value = value;
        this.label = label;
    }
}
