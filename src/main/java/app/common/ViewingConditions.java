/*
 * Builds one shared set of viewing conditions in a static initializer and exposes it as DEFAULT.
 * Starting from the D65 white point and an L* 50 background taken from AppGlobals, the initializer
 * derives in turn the cone responses of white, the degree of adaptation, the luminance adaptation
 * factor and the background terms. It then hands every result to the constructor, which only
 * stores them.
 */
package app.common;

import app.core.AppGlobals;

// Precomputed color appearance viewing conditions for a mid-grey (L* 50) background.
public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;

    public final float colorfulnessFactor;
    public final float zFactor;
    public final float surroundFactor;
    public final float chromaFactor;
    public final float[] rgbScaling;
    public final float fluxLevel;
    public final float fluxRoot;
    public final float backgroundRatio;
    public final float achromaticResponse;
    public final float baseFactor;

    static {
        float[] standardIlluminantWhitePoint = AppGlobals.WHITE_POINT_D65;

        // The adapting luminance is the Y of an L* 50 grey, scaled by the constant and divided by
        // 100. Every later brightness-dependent term builds on this value.
        float adaptingLuminance = (float)
            (AppGlobals.yFromLstar(50F) * 63.66197723675813 / 100.0);

        // Each entry is one row of XYZ_TO_CONE_RGB dotted with the white point.
        float[] xyzWhitePointTransformed = {
            standardIlluminantWhitePoint[0] * AppGlobals.XYZ_TO_CONE_RGB[0][0]
                + standardIlluminantWhitePoint[1] * AppGlobals.XYZ_TO_CONE_RGB[0][1]
                + standardIlluminantWhitePoint[2] * AppGlobals.XYZ_TO_CONE_RGB[0][2],
            standardIlluminantWhitePoint[0] * AppGlobals.XYZ_TO_CONE_RGB[1][0]
                + standardIlluminantWhitePoint[1] * AppGlobals.XYZ_TO_CONE_RGB[1][1]
                + standardIlluminantWhitePoint[2] * AppGlobals.XYZ_TO_CONE_RGB[1][2],
            standardIlluminantWhitePoint[0] * AppGlobals.XYZ_TO_CONE_RGB[2][0]
                + standardIlluminantWhitePoint[1] * AppGlobals.XYZ_TO_CONE_RGB[2][1]
                + standardIlluminantWhitePoint[2] * AppGlobals.XYZ_TO_CONE_RGB[2][2],
        };

        float averageSurroundCutoff = 0.9f;
        float average = 1f;
        // Because average is fixed at 1, which is at least the 0.9 cutoff, surroundFactor is
        // always 0.69 here.
        float surroundFactor = average >= averageSurroundCutoff ? 0.69f : 0.655f;

        // Degree of adaptation, clamped to [0, 1].
        float discountingFactor = (1F - (float) Math.exp((-adaptingLuminance - 42F) / 92F) * 0.2777778F) * average;
        if (discountingFactor > 1.0) {
            discountingFactor = 1F;
        } else if (discountingFactor < 0.0) {
            discountingFactor = 0F;
        }
        // With a discounting factor of 1, each scale is 100 over white's response; with 0 it is 1;
        // values between these blend the two.
        float[] rgbNormalized = {
            100F / xyzWhitePointTransformed[0] * discountingFactor + 1 - discountingFactor,
            100F / xyzWhitePointTransformed[1] * discountingFactor + 1 - discountingFactor,
            100F / xyzWhitePointTransformed[2] * discountingFactor + 1 - discountingFactor
        };

        // k = 1/(5La + 1) is then replaced by 0.1(1 − k⁴)² cbrt(5La) + k⁴La. For La = 0, k is 1
        // and the result is 0.
        float fluxLevel = 1F / (5F * adaptingLuminance + 1F);
        float fluxLevelTransform = (1F - fluxLevel * fluxLevel * fluxLevel * fluxLevel);
        fluxLevel = 0.1F * fluxLevelTransform * fluxLevelTransform * (float) Math.cbrt(adaptingLuminance * 5.0)
            + (fluxLevel * fluxLevel * fluxLevel * fluxLevel) * adaptingLuminance;

        float backgroundRatio = AppGlobals.yFromLstar(50F) / standardIlluminantWhitePoint[1];
        float zFactor = (float) Math.sqrt(backgroundRatio) + 1.48F;

        float baseFactor = 0.725F / (float) Math.pow(backgroundRatio, 0.2);
        // chromaFactor has the same value as baseFactor, which is 0.725 divided by backgroundRatio
        // raised to 0.2.
        float chromaFactor = baseFactor;
        float[] rgbA = {
            (float) Math.pow(fluxLevel * rgbNormalized[0] * xyzWhitePointTransformed[0] / 100.0,
                0.42),
            (float) Math.pow(fluxLevel * rgbNormalized[1] * xyzWhitePointTransformed[1] / 100.0,
                0.42),
            (float) Math.pow(fluxLevel * rgbNormalized[2] * xyzWhitePointTransformed[2] / 100.0,
                0.42)
        };
        float[] rgbAFactored = {
            rgbA[0] * 400.0F / (rgbA[0] + 27.13F),
            rgbA[1] * 400.0F / (rgbA[1] + 27.13F),
            rgbA[2] * 400.0F / (rgbA[2] + 27.13F),
        };
        // The three compressed responses are weighted 2, 1 and 0.05, and the sum is scaled by
        // chromaFactor.
        float achromaticResponse =
            chromaFactor * (2.0F * rgbAFactored[0] + rgbAFactored[1] + 0.05F * rgbAFactored[2]);
        // Arguments follow the constructor's order, not the field order. average goes in as
        // colorfulnessFactor.
        DEFAULT = new ViewingConditions(backgroundRatio, achromaticResponse, baseFactor,
            chromaFactor, surroundFactor, average, rgbNormalized, fluxLevel,
            (float) Math.pow(fluxLevel, 0.25), zFactor);
    }

    public ViewingConditions(float backgroundRatio, float achromaticResponse, float baseFactor,
                             float chromaFactor, float surroundFactor, float colorfulnessFactor,
                             float[] rgbScaling, float fluxLevel,
                             float fluxRoot, float zFactor) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.baseFactor = baseFactor;
        this.chromaFactor = chromaFactor;
        this.surroundFactor = surroundFactor;
        this.colorfulnessFactor = colorfulnessFactor;
        // The array is stored by reference, so any later change to the passed array also appears
        // in rgbScaling.
        this.rgbScaling = rgbScaling;
        this.fluxLevel = fluxLevel;
        this.fluxRoot = fluxRoot;
        this.zFactor = zFactor;
    }
}
