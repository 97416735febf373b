package com.tornerel.ads.exchange.inner.vast.model;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.a.a.b_2;

import java.util.Iterator;
import java.util.List;

public class MediaFiles {

    // Weight applied to the aspect ratio difference score.
    private final double ASPECT_RATIO_WEIGHT = 70;
    // Weight applied to the absolute log of the area ratio between the media
    // and the screen. Aspect ratio weighs more than area.
    private final double AREA_WEIGHT = 30;
    @b_2(a = "MediaFile")
    private List<MediaFile> MediaFile;
    private int mScreenAreaDp;
    private double mScreenAspectRatio;
    private com.tornerel.ads.exchange.inner.vast.model.MediaFile mBestMediaFile;

    public List<MediaFile> getMediaFile() {
        return MediaFile;
    }

    public void setMediaFile(List<MediaFile> MediaFile) {
        this.MediaFile = MediaFile;
    }

    /**
     * The result is cached, so later calls ignore the context and any change to the list. The
     * first call also removes entries without a value from the list. It returns null only if the
     * list is null, or empty once those entries are removed.
     */
    public synchronized com.tornerel.ads.exchange.inner.vast.model.MediaFile getBestMediaFile(Context context) {
        if (mBestMediaFile != null) {
            return mBestMediaFile;
        }

        if (MediaFile == null) {
            return null;
        }

        // This must run before calculateFitness, which divides by the screen ratio and area it
        // sets.
        initializeScreenDimensions(context);
        double lowestFitness = Double.POSITIVE_INFINITY;

        Iterator<com.tornerel.ads.exchange.inner.vast.model.MediaFile> iterator = MediaFile.iterator();
        while (iterator.hasNext()) {
            com.tornerel.ads.exchange.inner.vast.model.MediaFile mediaFile = iterator.next();
            if (mediaFile.getValue() == null) {
                // Drop media files without a resource URL.
                iterator.remove();
                continue;
            }
            Integer mediaWidth = mediaFile.getWidth();
            Integer mediaHeight = mediaFile.getHeight();

            // Skip media files that do not have a defined width or height
            if (mediaWidth <= 0 || mediaHeight <= 0) {
                continue;
            }

            double fitness = calculateFitness(mediaWidth, mediaHeight);
            // The closer the fitness is to 0, the better
            if (fitness < lowestFitness) {
                mBestMediaFile = mediaFile;
                lowestFitness = fitness;
            }
        }

        // If no file has a positive width and height, fall back to the first remaining entry,
        // which always has a value.
        if (mBestMediaFile == null && !MediaFile.isEmpty()) {
            mBestMediaFile = MediaFile.get(0);
        }
        return mBestMediaFile;
    }

    /**
     * Example: screen 1920x1080 at density 3 gives ratio 1.778 and area 640*360 = 230400 dp. A
     * 640x360 file scores 0. A 1280x720 file scores ln(4)*30 = 41.6. Media ratio is not
     * orientation-normalized, so 720x1280 gives an aspect score of |ln(0.316)|*70 = 80.6.
     */
    private double calculateFitness(final int mediaWidth, final int mediaHeight) {
        double mediaAspectRatio = (double) mediaWidth / mediaHeight;
        double aspectRatioDiffRatio = mediaAspectRatio / mScreenAspectRatio;

        // The abs of the log scores ratios above and below 1 alike.
        double aspectRatioScore = Math.abs(
                Math.log(aspectRatioDiffRatio)) * ASPECT_RATIO_WEIGHT;

        int mediaArea = (mediaWidth * mediaHeight);
        double pixelCountDiff = (double) mediaArea / mScreenAreaDp;

        // pixelCountDiff is below 1 when the media is smaller than the screen;
        // math.abs(math.log(pixelCountDiff)) gives a weight based on the orders
        // of magnitude difference.
        double sizeScore = Math.abs(Math.log(pixelCountDiff)) * AREA_WEIGHT;

        return aspectRatioScore + sizeScore;
    }

    private void initializeScreenDimensions(@NonNull Context mContext) {

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        Display d = wm.getDefaultDisplay();
        int screenWidth = d.getWidth();
        int screenHeight = d.getHeight();
        float screenDensity = mContext.getResources().getDisplayMetrics().density;

        // Guards the later division so the area never becomes infinite or negative.
        if (screenDensity <= 0) {
            screenDensity = 1;
        }

        // Using max over min keeps the screen ratio at 1 or more whatever the orientation.
        int screenMax = Math.max(screenWidth, screenHeight);
        int screenMin = Math.min(screenWidth, screenHeight);

        mScreenAspectRatio = screenMax * 1.0 / screenMin;
        mScreenAreaDp = (int) ((screenMax / screenDensity) * (screenMin
                / screenDensity));
    }
}
