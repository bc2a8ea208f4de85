package com.norrodor.ck47pro.video.misc;

import android.util.Size;

import java.util.Comparator;

/**
 * Compares sizes by area
 */
public class AreaComparator implements Comparator<Size> {
    /**
     * Equal areas compare as 0, so 1600x900 and 1440x1000 tie.
     */
    @Override
    public int compare(Size lhs, Size rhs) {
        // We cast here to ensure the multiplications won't overflow
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }
}
