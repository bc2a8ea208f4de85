package com.norrodor.ck47pro.misc;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders sizes by pixel area, smallest first. Equal areas compare as 0.
 */
public class CompareSizesByArea implements Comparator<Size> {

    @Override
    public int compare(Size lhs, Size rhs) {
        // We cast here to ensure the multiplications won't overflow
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                (long) rhs.getWidth() * rhs.getHeight());
    }

}
