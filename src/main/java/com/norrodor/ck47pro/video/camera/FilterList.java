/*
 * Keeps an ordered list of FilterType values with no duplicates, where the filter kinds and the
 * ATTRIB_ options share one enum and one list. addFilter, hasFilter and removeFilter all go
 * through containsFilter. containsFilter also recreates the list if the field is null, so callers
 * get an empty list instead of a failure.
 */
package com.norrodor.ck47pro.video.camera;

import java.util.ArrayList;

/**
 *
 * FilterList.java
 *
 * Keeps the set of active filters and attributes.
 *
 */

public class FilterList {
    /**
     * Filter kinds and ATTRIB_ options are values of the same enum, so the list below can hold
     * both kinds side by side.
     */
    public enum FilterType {
        FILTER_NONE,
        FILTER_MONOCHROME,
        FILTER_SEPIA,
        FILTER_CHROMA_ABERRATION,
        FILTER_BLUR,
        FILTER_SHARPEN,
        FILTER_DENOISE,
        FILTER_VIDEO_FLAT1,
        FILTER_VIDEO_FLAT2,
        FILTER_VIDEO_FLAT3,
        FILTER_VIDEO_DYNAMIC,
        FILTER_VIDEO_SQROOT,
        FILTER_VIDEO_LOG,
        FILTER_VIDEO_SLOG1,
        FILTER_VIDEO_SLOG2,
        FILTER_VIDEO_SLOG3,
        FILTER_VIDEO_REC709,
        FILTER_VIDEO_SRGB,
        FILTER_VIDEO_LINEAR,
        FILTER_VIDEO_CUSTOM1_CURVE,
        FILTER_VIDEO_CUSTOM2_CURVE,
        FILTER_VIDEO_CUSTOM3_CURVE,
        FILTER_VIDEO_CUSTOM4_CURVE,
        FILTER_VIDEO_CUSTOM5_CURVE,
        FILTER_VIDEO_CUSTOM6_CURVE,
        FILTER_FOCUS_PEAK,
        FILTER_COBALT,
        FILTER_GOLD,
        FILTER_VALUE_DISPLAY_FIX,
        FILTER_ZEBRAS,
        FILTER_GAMMA_RGB,
        FILTER_GAMMA_FILTER,
        FILTER_TINTED,
        FILTER_SATURATION,
        FILTER_VIBRANCE,
        ATTRIB_FOCUSPEAK_HOT_COLOR,
        ATTRIB_FOCUSPEAK_COLD_COLOR,
        ATTRIB_DISPLAY_FIX_ON,
        ATTRIB_DISPLAY_FIX_OFF,
        ATTRIB_LINEAR,
        ATTRIB_NEAREST,
        ATTRIB_HARDWARE_CURVE,
        ATTRIB_FLATLINEAR,
        ATTRIB_FLATSRGB,
        ATTRIB_FLATREC709,
    }

    private ArrayList<FilterType> filters = new ArrayList<>();

    /**
     * Adding a value that is already present does nothing, so each FilterType appears at most once
     * and insertion order is kept.
     */
    public void addFilter(FilterType filter) {
        if (!containsFilter(filter)) {
            if (filters != null) filters.add(filter);
        }
    }

    public boolean hasFilter(FilterType filter) {
        return containsFilter(filter);
    }

    /**
     * Besides the lookup, this is the one place that restores a null list; hasFilter is only an
     * alias for it.
     */
    public boolean containsFilter(FilterType filter) {
        if (filters == null) {
            filters = new ArrayList<>();
            return false;
        }
        return filters.contains(filter);
    }

    public void removeFilterAt(int index) {
        // The index follows insertion order; an index outside the list makes ArrayList throw
        // IndexOutOfBoundsException.
        if (filters != null) filters.remove(index);
    }

    public void removeFilter(FilterType filter) {
        if (containsFilter(filter)) {
            // Passing an enum value selects ArrayList.remove(Object) rather than remove(int), so
            // the filter is removed by value.
            if (filters != null) filters.remove(filter);
        }
    }
}
