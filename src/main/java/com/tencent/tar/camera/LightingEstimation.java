package com.tencent.tar.camera;

import java.nio.ByteBuffer;

/**
 * offsetCounter and avgIntensityFiltered are static and unsynchronized, so every caller shares one
 * sampling phase and one filtered value.
 */
public class LightingEstimation {
    private static final float EPSILON = 1e-4f;
    private static final float GAMMA = 2.2f;
    private static final float ASPECT_16_9 = 9 / 16f;
    private static final float filteringFactor = 0.5f;
    private static int offsetCounter = 0;
    private static float avgIntensityFiltered = 0.0f;
    /**
     * Maps 8-bit luma to linear intensity with gamma 2.2, e.g. 128 maps to (128/255)^2.2 ≈ 0.22.
     */
    private static float[] linearIntensityLUT = new float[256];

    static {
        linearIntensityLUT[0] = 0;
        for (int i = 1; i < linearIntensityLUT.length; ++i) {
            linearIntensityLUT[i] = (float) Math.pow(i / 255.0f, GAMMA);
        }
    }

    private interface ByteSamplerCallback {
        public byte get(int index);
    }

    public static float getPixelIntensity(final ByteBuffer yuvImage, int width, int height, int rowStride) {
        return getPixelIntensityInternal(new ByteSamplerCallback() {
            @Override
            public byte get(int pos) {
                return yuvImage.get(pos);
            }
        }, width, height, rowStride);
    }

    public static float getPixelIntensity(final byte[] yuvImage, int width, int height, int rowStride) {
        return getPixelIntensityInternal(new ByteSamplerCallback() {
            @Override
            public byte get(int pos) {
                return yuvImage[pos];
            }
        }, width, height, rowStride);
    }

    /**
     * Gets the filtered avg linear intensity of the Y plane of a YUV image, sampled every 10th
     * pixel in both dimensions.
     */
    private static float getPixelIntensityInternal(ByteSamplerCallback callback, int width, int height, int rowStride) {
        float aspectRatio = height / width;
        float croppedWidth = ASPECT_16_9 * width;
        int offset = 0;
        // For a 640x480 frame, croppedWidth is 360 and offset is 60, so only rows 60 to 419 are
        // sampled.
        if (Math.abs(ASPECT_16_9 - aspectRatio) > EPSILON && croppedWidth < height) {
            offset = (int) ((height - croppedWidth) / 2);
            height = (int) croppedWidth + offset;
        }

        float totalLinearIntensity = 0.0f;
        int num_points = 0;

        // Sample a grid of points, shifted on each call by offsetCounter.
        for (int i = offset + offsetCounter / 10; i < height; i += 10) {
            for (int j = offsetCounter % 10; j < width; j += 10) {
                // & 0xff turns the signed byte into an index from 0 to 255.
                totalLinearIntensity += linearIntensityLUT[callback.get(i * rowStride + j) & 0xff];
                ++num_points;
            }
        }

        // offsetCounter cycles through [0, 100) on each call; the average is smoothed over frames.
        ++offsetCounter;
        if (offsetCounter >= 100) {
            offsetCounter = 0;
        }
        float avgIntensity = totalLinearIntensity / num_points;
        // Exponential smoothing with factor 0.5: a previous value of 0.2 and a new average of 0.4
        // give 0.3.
        avgIntensityFiltered =
                (filteringFactor * avgIntensity + (1.0f - filteringFactor) * avgIntensityFiltered);

        return avgIntensityFiltered;
    }

    /**
     * Gets the luminance at the camera from the exposure time (ns), ISO and aperture.
     *
     * <pre>L = (f-number^2) / (shutter speed * ISO)</pre>
     */
    public static float getLuminance( long exposureTime, int iso, float aperture) {
        // Example: f/2, ISO 100 and 10 ms (10000000 ns) give 4 / (100 * 0.01) = 4.0.
        return (float) ((((double) aperture * aperture) / (iso * (exposureTime * 1e-9))));
    }
}
