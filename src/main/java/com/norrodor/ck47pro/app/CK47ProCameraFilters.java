/*
 * Translates camera filters and filter attributes between FILTERS enum constants and int codes,
 * and keeps an ordered, duplicate-free list of the constants chosen for one instance.
 * FILTERS.getValue turns a constant into its code and getFilterCode turns a code back, so
 * getFilterCode(f.getValue()) returns f for every constant, while codes it does not know come back
 * as FILTER_NONE. Filters and attributes share the one list. The add, put and remove methods keep
 * each constant in it at most once, and list position is the only order recorded.
 */
package com.norrodor.ck47pro.app;

import java.util.ArrayList;

public class CK47ProCameraFilters {
    /**
     * Filter codes are positive ints built from shifts, e.g. 1 << 2 << 9 is 1 << 11 = 2048. They
     * are all distinct, which the int switch in getFilterCode needs to compile, but not all single
     * bits: BLUR is 3, the same bits as NONE | MONOCHROME, and COBALT is 18432, SEPIA's 2048 plus
     * 16384. Compare codes by equality, not by masking with &.
     */
    public static final int FILTER_VALUE_NONE = 1;
    public static final int FILTER_VALUE_MONOCHROME = 1 << 1;
    public static final int FILTER_VALUE_SEPIA = 1 << 2 << 9;
    public static final int FILTER_VALUE_COBALT = (1 << 5 << 9) | (1 << 2 << 9);
    public static final int FILTER_VALUE_GOLD = 1 << 5 << 10;
    public static final int FILTER_VALUE_TINTED = 1 << 25;
    public static final int FILTER_VALUE_CHROMA_ABERRATION = 1 << 2 << 10;
    public static final int FILTER_VALUE_BLUR = (1 << 1) | 1;
    public static final int FILTER_VALUE_SHARPEN = 1 << 2;
    public static final int FILTER_VALUE_VIDEO_GAMMA_RGB = 1 << 24;
    public static final int FILTER_VALUE_DENOISE = 1 << 3;
    public static final int FILTER_VALUE_VIDEO_FLAT1 = 1 << 4;
    public static final int FILTER_VALUE_VIDEO_FLAT2 = 1 << 19;
    public static final int FILTER_VALUE_VIDEO_FLAT3 = 1 << 20;
    public static final int FILTER_VALUE_VIDEO_DYNAMIC = 1 << 5;
    public static final int FILTER_VALUE_VIDEO_SQROOT = 1 << 6;
    public static final int FILTER_VALUE_VIDEO_LOG = 1 << 7;
    public static final int FILTER_VALUE_VIDEO_SLOG = 1 << 8;
    public static final int FILTER_VALUE_VIDEO_SLOG2 = 1 << 9;
    public static final int FILTER_VALUE_VIDEO_SLOG3 = 1 << 8 << 8;
    public static final int FILTER_VALUE_VIDEO_REC709 = 1 << 10;
    public static final int FILTER_VALUE_VIDEO_SRGB = 1 << 7 << 14;
    public static final int FILTER_VALUE_VIDEO_LINEAR = 1 << 6 << 16;
    public static final int FILTER_VALUE_VIDEO_CUSTOM_CURVE = 1 << 7 << 16;
    public static final int FILTER_VALUE_FOCUS_PEAK = 1 << 6 << 7;
    public static final int FILTER_VALUE_DISPLAY_FIX = 1 << 7 << 10;
    public static final int FILTER_VALUE_ZEBRAS = 1 << 3 << 15;

    // Attribute values carry the sign bit to keep them apart from filter values.
    public static final int ATTRIB_VALUE_FOCUSPEAK_HOT_COLOR    = 0x80000001;
    /**
     * Below the sign bit each attribute code uses its own single bit, 1 through 64, so no two
     * attribute codes are equal and none equals a filter code.
     */
    public static final int ATTRIB_VALUE_FOCUSPEAK_COLD_COLOR   = 0x80000002;
    /**
     * This is Integer.MIN_VALUE. No FILTERS constant maps to it, so getFilterCode returns
     * FILTER_NONE for it.
     */
    public static final int ATTRIB_VALUE_NONE                   = 0x80000000;
    public static final int ATTRIB_VALUE_DISPLAY_FIX_ON         = 0x80000004;
    public static final int ATTRIB_VALUE_DISPLAY_FIX_OFF        = 0x80000008;
    public static final int ATTRIB_VALUE_LINEAR                 = 0x80000010;
    public static final int ATTRIB_VALUE_NEAREST                = 0x80000020;
    public static final int ATTRIB_VALUE_HARDWARE_CURVE         = 0x80000040;


    /**
     * Ordinals follow declaration order and have no link to the int codes, so use getValue rather
     * than ordinal() when a code is needed.
     */
    public enum FILTERS {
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
        FILTER_VIDEO_SLOG,
        FILTER_VIDEO_SLOG2,
        FILTER_VIDEO_SLOG3,
        FILTER_VIDEO_REC709,
        FILTER_VIDEO_SRGB,
        FILTER_VIDEO_LINEAR,
        FILTER_VIDEO_CUSTOM_CURVE,
        FILTER_FOCUS_PEAK,
        FILTER_COBALT,
        FILTER_GOLD,
        /**
         * Shares its name with the int field FILTER_VALUE_DISPLAY_FIX, which is why getValue has
         * to qualify that field.
         */
        FILTER_VALUE_DISPLAY_FIX,
        FILTER_ZEBRAS,
        FILTER_GAMMA_RGB,
        FILTER_TINTED,

        /**
         * Attribute constants sit in the same enum so they can go into the same list as filters,
         * and hasAttribute just looks them up there.
         */
        ATTRIB_FOCUSPEAK_HOT_COLOR,
        ATTRIB_FOCUSPEAK_COLD_COLOR,
        ATTRIB_DISPLAY_FIX_ON,
        ATTRIB_DISPLAY_FIX_OFF,
        ATTRIB_LINEAR,
        ATTRIB_NEAREST,
        ATTRIB_HARDWARE_CURVE;

        /**
         * Each of the 34 constants has its own case returning the matching code, e.g. FILTER_BLUR
         * gives 3 and ATTRIB_NEAREST gives 0x80000020.
         */
        public int getValue() {
            switch(this) {
                case FILTER_NONE:
                    return FILTER_VALUE_NONE;
                case FILTER_MONOCHROME:
                    return FILTER_VALUE_MONOCHROME;
                case FILTER_COBALT:
                    return FILTER_VALUE_COBALT;
                case FILTER_GOLD:
                    return FILTER_VALUE_GOLD;
                case FILTER_SEPIA:
                    return FILTER_VALUE_SEPIA;
                case FILTER_TINTED:
                    return FILTER_VALUE_TINTED;
                case FILTER_CHROMA_ABERRATION:
                    return FILTER_VALUE_CHROMA_ABERRATION;
                case FILTER_BLUR:
                    return FILTER_VALUE_BLUR;
                case FILTER_SHARPEN:
                    return FILTER_VALUE_SHARPEN;
                case FILTER_GAMMA_RGB:
                    return FILTER_VALUE_VIDEO_GAMMA_RGB;
                case FILTER_DENOISE:
                    return FILTER_VALUE_DENOISE;
                case FILTER_VIDEO_FLAT1:
                    return FILTER_VALUE_VIDEO_FLAT1;
                case FILTER_VIDEO_FLAT2:
                    return FILTER_VALUE_VIDEO_FLAT2;
                case FILTER_VIDEO_FLAT3:
                    return FILTER_VALUE_VIDEO_FLAT3;
                case FILTER_VIDEO_DYNAMIC:
                    return FILTER_VALUE_VIDEO_DYNAMIC;
                case FILTER_VIDEO_SQROOT:
                    return FILTER_VALUE_VIDEO_SQROOT;
                case FILTER_VIDEO_LOG:
                    return FILTER_VALUE_VIDEO_LOG;
                case FILTER_VIDEO_SLOG:
                    return FILTER_VALUE_VIDEO_SLOG;
                case FILTER_VIDEO_SLOG2:
                    return FILTER_VALUE_VIDEO_SLOG2;
                case FILTER_VIDEO_SLOG3:
                    return FILTER_VALUE_VIDEO_SLOG3;
                case FILTER_VIDEO_SRGB:
                    return FILTER_VALUE_VIDEO_SRGB;
                case FILTER_VIDEO_LINEAR:
                    return FILTER_VALUE_VIDEO_LINEAR;
                case FILTER_VIDEO_CUSTOM_CURVE:
                    return FILTER_VALUE_VIDEO_CUSTOM_CURVE;
                case FILTER_VIDEO_REC709:
                    return FILTER_VALUE_VIDEO_REC709;
                case FILTER_FOCUS_PEAK:
                    return FILTER_VALUE_FOCUS_PEAK;
                case FILTER_ZEBRAS:
                    return FILTER_VALUE_ZEBRAS;
                case FILTER_VALUE_DISPLAY_FIX:
                    // Inside FILTERS the bare name FILTER_VALUE_DISPLAY_FIX resolves to the enum
                    // constant, so the class name is needed to reach the int field.
                    return CK47ProCameraFilters.FILTER_VALUE_DISPLAY_FIX;
                case ATTRIB_FOCUSPEAK_HOT_COLOR:
                    return ATTRIB_VALUE_FOCUSPEAK_HOT_COLOR;
                case ATTRIB_FOCUSPEAK_COLD_COLOR:
                    return ATTRIB_VALUE_FOCUSPEAK_COLD_COLOR;
                case ATTRIB_DISPLAY_FIX_ON:
                    return ATTRIB_VALUE_DISPLAY_FIX_ON;
                case ATTRIB_DISPLAY_FIX_OFF:
                    return ATTRIB_VALUE_DISPLAY_FIX_OFF;
                case ATTRIB_LINEAR:
                    return ATTRIB_VALUE_LINEAR;
                case ATTRIB_NEAREST:
                    return ATTRIB_VALUE_NEAREST;
                case ATTRIB_HARDWARE_CURVE:
                    return ATTRIB_VALUE_HARDWARE_CURVE;
            }
            // Java does not count a switch statement over an enum as covering every case, so a
            // return is required after it even though every constant has a case above.
            return FILTER_VALUE_NONE;
        }
    }

    /**
     * Reverse of FILTERS.getValue, matching the exact int value. For example 3 gives FILTER_BLUR,
     * not a mix of NONE and MONOCHROME, and 18432 gives FILTER_COBALT, not FILTER_SEPIA.
     */
    public static FILTERS getFilterCode(int filterVal) {
        switch (filterVal){
            case FILTER_VALUE_NONE:
                return FILTERS.FILTER_NONE;
            case FILTER_VALUE_MONOCHROME:
                return FILTERS.FILTER_MONOCHROME;
            case FILTER_VALUE_COBALT:
                return FILTERS.FILTER_COBALT;
            case FILTER_VALUE_GOLD:
                return FILTERS.FILTER_GOLD;
            case FILTER_VALUE_SEPIA:
                return FILTERS.FILTER_SEPIA;
            case FILTER_VALUE_TINTED:
                return FILTERS.FILTER_TINTED;
            case FILTER_VALUE_CHROMA_ABERRATION:
                return FILTERS.FILTER_CHROMA_ABERRATION;
            case FILTER_VALUE_BLUR:
                return FILTERS.FILTER_BLUR;
            case FILTER_VALUE_SHARPEN:
                return FILTERS.FILTER_SHARPEN;
            case FILTER_VALUE_VIDEO_GAMMA_RGB:
                return FILTERS.FILTER_GAMMA_RGB;
            case FILTER_VALUE_DENOISE:
                return FILTERS.FILTER_DENOISE;
            case FILTER_VALUE_VIDEO_FLAT1:
                return FILTERS.FILTER_VIDEO_FLAT1;
            case FILTER_VALUE_VIDEO_FLAT2:
                return FILTERS.FILTER_VIDEO_FLAT2;
            case FILTER_VALUE_VIDEO_FLAT3:
                return FILTERS.FILTER_VIDEO_FLAT3;
            case FILTER_VALUE_VIDEO_DYNAMIC:
                return FILTERS.FILTER_VIDEO_DYNAMIC;
            case FILTER_VALUE_VIDEO_LOG:
                return FILTERS.FILTER_VIDEO_LOG;
            case FILTER_VALUE_VIDEO_SRGB:
                return FILTERS.FILTER_VIDEO_SRGB;
            case FILTER_VALUE_VIDEO_LINEAR:
                return FILTERS.FILTER_VIDEO_LINEAR;
            case FILTER_VALUE_VIDEO_CUSTOM_CURVE:
                return FILTERS.FILTER_VIDEO_CUSTOM_CURVE;
            case FILTER_VALUE_VIDEO_SQROOT:
                return FILTERS.FILTER_VIDEO_SQROOT;
            case FILTER_VALUE_VIDEO_SLOG:
                return FILTERS.FILTER_VIDEO_SLOG;
            case FILTER_VALUE_VIDEO_SLOG2:
                return FILTERS.FILTER_VIDEO_SLOG2;
            case FILTER_VALUE_VIDEO_SLOG3:
                return FILTERS.FILTER_VIDEO_SLOG3;
            case FILTER_VALUE_VIDEO_REC709:
                return FILTERS.FILTER_VIDEO_REC709;
            case FILTER_VALUE_FOCUS_PEAK:
                return FILTERS.FILTER_FOCUS_PEAK;
            case FILTER_VALUE_ZEBRAS:
                return FILTERS.FILTER_ZEBRAS;
            case FILTER_VALUE_DISPLAY_FIX:
                return FILTERS.FILTER_VALUE_DISPLAY_FIX;
            case ATTRIB_VALUE_FOCUSPEAK_HOT_COLOR:
                return FILTERS.ATTRIB_FOCUSPEAK_HOT_COLOR;
            case ATTRIB_VALUE_FOCUSPEAK_COLD_COLOR:
                return FILTERS.ATTRIB_FOCUSPEAK_COLD_COLOR;
            case ATTRIB_VALUE_NEAREST:
                return FILTERS.ATTRIB_NEAREST;
            case ATTRIB_VALUE_DISPLAY_FIX_OFF:
                return FILTERS.ATTRIB_DISPLAY_FIX_OFF;
            case ATTRIB_VALUE_DISPLAY_FIX_ON:
                return FILTERS.ATTRIB_DISPLAY_FIX_ON;
            case ATTRIB_VALUE_LINEAR:
                return FILTERS.ATTRIB_LINEAR;
            case ATTRIB_VALUE_HARDWARE_CURVE:
                return FILTERS.ATTRIB_HARDWARE_CURVE;
        }
        // Reached for any code without a case, such as 0, 5 or ATTRIB_VALUE_NONE. It cannot be
        // told apart from a real FILTER_VALUE_NONE input.
        return FILTERS.FILTER_NONE;
    }

    /**
     * Order of the chosen filters and attributes. Each constant appears at most once because every
     * insertion checks hasFilter first.
     */
    private ArrayList<FILTERS> filterOrder = new ArrayList<>();

    /**
     * Appends at the end only when the filter is absent, so adding an existing one leaves its
     * position unchanged.
     */
    public void addFilter(FILTERS filter) {
        if (!hasFilter(filter)) {
            filterOrder.add(filter);
        }
    }

    /**
     * Inserts at pos and shifts later entries right. pos must lie from 0 to size(), or ArrayList
     * throws IndexOutOfBoundsException. If the filter is already present, nothing moves and pos is
     * not checked.
     */
    public void putFilter(FILTERS filter, int pos) {
        if (!hasFilter(filter)) {
            filterOrder.add(pos, filter);
        }
    }

    /**
     * Removes by object, so it picks ArrayList.remove(Object). Since duplicates are never stored,
     * the single occurrence is the only one.
     */
    public void removeFilter(FILTERS filter) {
        if (hasFilter(filter)) {
            filterOrder.remove(filter);
        }
    }

    /**
     * Removes by list position, not by filter code. Passing a code such as FILTER_VALUE_SEPIA
     * (2048) is read as an index and throws unless the list is that long.
     */
    public void removeFilter(int val) {
        filterOrder.remove(val);
    }

    /**
     * Returns the entry at pos and throws IndexOutOfBoundsException outside 0 to size() - 1.
     */
    public FILTERS getFilter(int pos) {
        return filterOrder.get(pos);
    }

    public int size() {
        return filterOrder.size();
    }

    /**
     * Linear scan of the list, using enum identity.
     */
    public boolean hasFilter(FILTERS filter) {
        return filterOrder.contains(filter);
    }

    /**
     * Same lookup as hasFilter, because attributes are stored in the same list as filters.
     */
    public boolean hasAttribute(FILTERS filter) {
        return hasFilter(filter);
    }

    /**
     * Leaves the instance with a new empty list, so later add and put calls start from position 0.
     */
    public void clearAll() {
        filterOrder.clear();
        filterOrder = null;
        filterOrder = new ArrayList<FILTERS>();
    }
}
