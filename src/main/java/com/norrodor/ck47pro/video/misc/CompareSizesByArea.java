package com.norrodor.ck47pro.video.misc;

import android.util.Size;

import java.util.Comparator;

// Compares two {@code Size}s based on their areas.
public  class CompareSizesByArea implements Comparator<Size> {
    /**
     * Orders by area only, so 1920x1080 and 1080x1920 compare equal; the result is always -1, 0 or
     * 1.
     */
    @Override
    public int compare(Size lhs, Size rhs) {
        // We cast here to ensure the multiplications won't overflow
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                (long) rhs.getWidth() * rhs.getHeight());
    }
}
