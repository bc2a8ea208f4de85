/*
 * Maps between integer filter codes and the FILTERS enum, and keeps an ordered list of chosen
 * filters and attributes with no duplicates. Plain filter codes are positive ints. Attribute codes
 * all set the top bit 0x80000000, so as Java ints they are negative and cannot equal any filter
 * code. FILTERS.getValue turns a constant into its code and getFilterCode turns a code back, so a
 * choice can travel as an int and be restored. The instance methods share filterOrder: addFilter
 * and putFilter insert only what hasFilter does not already find, and list position is the order
 * in which entries are kept.
 */
package com.norrodor.ck47pro.video.camera;

import java.util.ArrayList;

public class CameraFilters {

    /**
     * Code for no filter. It is also what getValue returns for a constant it has no case for, and
     * getFilterCode maps it to FILTER_NONE.
     */
    public static final int FILTER_VALUE_NONE = 1;

    /**
     * getFilterCode compares codes by exact equality, not by bit tests. Most codes are single
     * powers of two, but BLUR is 3 (1 + 2) and COBALT is 18432 (2048 + 16384), so they share bits
     * with NONE, MONOCHROME and SEPIA. A value made by OR-ing several codes does not decode into
     * its parts.
     */
    public static final int FILTER_VALUE_MONOCHROME = 2;
    public static final int FILTER_VALUE_SEPIA = 2048;
    public static final int FILTER_VALUE_COBALT = 18432;
    public static final int FILTER_VALUE_GOLD = 32768;
    public static final int FILTER_VALUE_TINTED = 33554432;
    public static final int FILTER_VALUE_CHROMA_ABERRATION = 4096;
    public static final int FILTER_VALUE_BLUR = 3;
    public static final int FILTER_VALUE_SHARPEN = 4;
    public static final int FILTER_VALUE_DENOISE = 8;

    /**
     * Decoded like the others: FILTER_GAMMA_RGB and FILTER_GAMMA_FILTER map to and from exactly
     * these two values.
     */
    public static final int FILTER_VALUE_VIDEO_GAMMA_RGB = 16777216;
    public static final int FILTER_VALUE_VIDEO_GAMMA_FILTER = 65536;

    /**
     * Each curve code maps to the FILTER_VIDEO_ constant of the same suffix. The enum also has
     * FILTER_VIDEO_LOG and FILTER_VIDEO_LINEAR, which have no code of their own.
     */
    public static final int FILTER_VALUE_VIDEO_FLAT1 = 16;
    public static final int FILTER_VALUE_VIDEO_FLAT2 = 524288;
    public static final int FILTER_VALUE_VIDEO_FLAT3 = 1048576;
    public static final int FILTER_VALUE_VIDEO_DYNAMIC = 32;
    public static final int FILTER_VALUE_VIDEO_SQROOT = 64;
    public static final int FILTER_VALUE_VIDEO_SLOG1 = 128;
    public static final int FILTER_VALUE_VIDEO_SLOG2 = 256;
    public static final int FILTER_VALUE_VIDEO_SLOG3 = 512;
    public static final int FILTER_VALUE_VIDEO_REC709 = 1024;
    public static final int FILTER_VALUE_VIDEO_SRGB = 2097152;
    public static final int FILTER_VALUE_VIDEO_CUSTOM1_CURVE = 8388608;
    public static final int FILTER_VALUE_VIDEO_CUSTOM2_CURVE = 67108864;
    public static final int FILTER_VALUE_VIDEO_CUSTOM3_CURVE = 134217728;
    public static final int FILTER_VALUE_VIDEO_CUSTOM4_CURVE = 268435456;
    public static final int FILTER_VALUE_VIDEO_CUSTOM5_CURVE = 536870912;
    public static final int FILTER_VALUE_VIDEO_CUSTOM6_CURVE = 1073741824;
    /**
     * The enum constant for display fix is itself named FILTER_VALUE_DISPLAY_FIX. Inside the enum
     * the bare name resolves to that constant, so getValue must write
     * CameraFilters.FILTER_VALUE_DISPLAY_FIX to reach this int.
     */
    public static final int FILTER_VALUE_FOCUS_PEAK = 8192;
    public static final int FILTER_VALUE_DISPLAY_FIX = 131072;
    public static final int FILTER_VALUE_ZEBRAS = 262144;

    /**
     * Each attribute code is the top bit plus one low flag bit. ATTRIB_VALUE_NONE is the top bit
     * alone and has no enum constant, so getFilterCode sends it to its default branch and returns
     * FILTER_NONE.
     */
    public static final int ATTRIB_VALUE_FOCUSPEAK_HOT_COLOR = 0X80000001;
    public static final int ATTRIB_VALUE_FOCUSPEAK_COLD_COLOR = 0X80000002;
    public static final int ATTRIB_VALUE_DISPLAY_FIX_ON  = 0X80000004;
    public static final int ATTRIB_VALUE_DISPLAY_FIX_OFF = 0X80000008;
    public static final int ATTRIB_VALUE_LINEAR = 0X80000010;
    public static final int ATTRIB_VALUE_NEAREST = 0X80000020;
    public static final int ATTRIB_VALUE_HARDWARE_CURVE = 0X80000040;
    public static final int ATTRIB_VALUE_NONE = 0X80000000;
    public static final int ATTRIB_VALUE_FLATLINEAR = 0X80000080;
    public static final int ATTRIB_VALUE_FLATSRGB = 0X80000100;
    public static final int ATTRIB_VALUE_FLATREC709 = 0X80000200;

    /**
     * Filters and attributes share one enum so that both can sit in filterOrder and be handled by
     * the same methods. Declaration order does not follow the codes, so ordinal() must not be used
     * as a code.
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
        ATTRIB_FOCUSPEAK_HOT_COLOR,
        ATTRIB_FOCUSPEAK_COLD_COLOR,
        ATTRIB_DISPLAY_FIX_ON,
        ATTRIB_DISPLAY_FIX_OFF,
        ATTRIB_LINEAR,
        ATTRIB_NEAREST,
        ATTRIB_HARDWARE_CURVE,
        ATTRIB_FLATLINEAR,
        ATTRIB_FLATSRGB,
        ATTRIB_FLATREC709;

        /**
         * Switches on this to return the code. FILTER_VIDEO_LOG and FILTER_VIDEO_LINEAR have no
         * case and reach the last return, so getFilterCode(FILTER_VIDEO_LOG.getValue()) gives
         * FILTER_NONE. Every other constant round-trips: FILTER_SEPIA gives 2048, and 2048 gives
         * FILTER_SEPIA back.
         */
        public int getValue() {
            switch (this) {
                case FILTER_NONE:
                    return FILTER_VALUE_NONE;

                case FILTER_MONOCHROME:
                    return FILTER_VALUE_MONOCHROME;

                case FILTER_SEPIA:
                    return FILTER_VALUE_SEPIA;

                case FILTER_COBALT:
                    return FILTER_VALUE_COBALT;

                case FILTER_GOLD:
                    return FILTER_VALUE_GOLD;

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

                case FILTER_GAMMA_FILTER:
                    return FILTER_VALUE_VIDEO_GAMMA_FILTER;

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

                case FILTER_VIDEO_SLOG1:
                    return FILTER_VALUE_VIDEO_SLOG1;

                case FILTER_VIDEO_SLOG2:
                    return FILTER_VALUE_VIDEO_SLOG2;

                case FILTER_VIDEO_SLOG3:
                    return FILTER_VALUE_VIDEO_SLOG3;

                case FILTER_VIDEO_REC709:
                    return FILTER_VALUE_VIDEO_REC709;

                case FILTER_VIDEO_SRGB:
                    return FILTER_VALUE_VIDEO_SRGB;

                case FILTER_VIDEO_CUSTOM1_CURVE:
                    return FILTER_VALUE_VIDEO_CUSTOM1_CURVE;

                case FILTER_VIDEO_CUSTOM2_CURVE:
                    return FILTER_VALUE_VIDEO_CUSTOM2_CURVE;

                case FILTER_VIDEO_CUSTOM3_CURVE:
                    return FILTER_VALUE_VIDEO_CUSTOM3_CURVE;

                case FILTER_VIDEO_CUSTOM4_CURVE:
                    return FILTER_VALUE_VIDEO_CUSTOM4_CURVE;

                case FILTER_VIDEO_CUSTOM5_CURVE:
                    return FILTER_VALUE_VIDEO_CUSTOM5_CURVE;

                case FILTER_VIDEO_CUSTOM6_CURVE:
                    return FILTER_VALUE_VIDEO_CUSTOM6_CURVE;

                case FILTER_FOCUS_PEAK:
                    return FILTER_VALUE_FOCUS_PEAK;

                case FILTER_ZEBRAS:
                    return FILTER_VALUE_ZEBRAS;

                case FILTER_VALUE_DISPLAY_FIX:
                    return CameraFilters.FILTER_VALUE_DISPLAY_FIX;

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

                case ATTRIB_FLATLINEAR:
                    return ATTRIB_VALUE_FLATLINEAR;

                case ATTRIB_FLATSRGB:
                    return ATTRIB_VALUE_FLATSRGB;

                case ATTRIB_FLATREC709:
                    return ATTRIB_VALUE_FLATREC709;
            }
            // Reached only by constants that have no case above.
            return FILTER_VALUE_NONE;
        }
    }

    /**
     * Holds the chosen constants in the order they were added or placed. The methods below create
     * a new list when they find this one null, and clearAll replaces it with a new empty list.
     */
    private ArrayList<FILTERS> filterOrder = new ArrayList<>();

    /**
     * Returns the enum constant whose code equals the argument exactly. Any code not listed, such
     * as 0, 5, 6 (2 | 4) or ATTRIB_VALUE_NONE, falls to default and gives FILTER_NONE, the same
     * result as code 1. A caller cannot tell an unknown code from an explicit none, while 3
     * matches FILTER_BLUR outright.
     */
    public static FILTERS getFilterCode(int code) {
        FILTERS filter = FILTERS.FILTER_NONE;
        switch (code) {
            case FILTER_VALUE_NONE:
                break;

            case FILTER_VALUE_MONOCHROME:
                filter = FILTERS.FILTER_MONOCHROME;
                break;

            case FILTER_VALUE_SEPIA:
                filter = FILTERS.FILTER_SEPIA;
                break;

            case FILTER_VALUE_COBALT:
                filter = FILTERS.FILTER_COBALT;
                break;

            case FILTER_VALUE_GOLD:
                filter = FILTERS.FILTER_GOLD;
                break;

            case FILTER_VALUE_TINTED:
                filter = FILTERS.FILTER_TINTED;
                break;

            case FILTER_VALUE_CHROMA_ABERRATION:
                filter = FILTERS.FILTER_CHROMA_ABERRATION;
                break;

            case FILTER_VALUE_BLUR:
                filter = FILTERS.FILTER_BLUR;
                break;

            case FILTER_VALUE_SHARPEN:
                filter = FILTERS.FILTER_SHARPEN;
                break;

            case FILTER_VALUE_DENOISE:
                filter = FILTERS.FILTER_DENOISE;
                break;

            case FILTER_VALUE_VIDEO_GAMMA_RGB:
                filter = FILTERS.FILTER_GAMMA_RGB;
                break;

            case FILTER_VALUE_VIDEO_GAMMA_FILTER:
                filter = FILTERS.FILTER_GAMMA_FILTER;
                break;

            case FILTER_VALUE_VIDEO_FLAT1:
                filter = FILTERS.FILTER_VIDEO_FLAT1;
                break;

            case FILTER_VALUE_VIDEO_FLAT2:
                filter = FILTERS.FILTER_VIDEO_FLAT2;
                break;

            case FILTER_VALUE_VIDEO_FLAT3:
                filter = FILTERS.FILTER_VIDEO_FLAT3;
                break;

            case FILTER_VALUE_VIDEO_REC709:
                filter = FILTERS.FILTER_VIDEO_REC709;
                break;

            case FILTER_VALUE_VIDEO_DYNAMIC:
                filter = FILTERS.FILTER_VIDEO_DYNAMIC;
                break;

            case FILTER_VALUE_VIDEO_SQROOT:
                filter = FILTERS.FILTER_VIDEO_SQROOT;
                break;

            case FILTER_VALUE_VIDEO_SLOG1:
                filter = FILTERS.FILTER_VIDEO_SLOG1;
                break;

            case FILTER_VALUE_VIDEO_SLOG2:
                filter = FILTERS.FILTER_VIDEO_SLOG2;
                break;

            case FILTER_VALUE_VIDEO_SLOG3:
                filter = FILTERS.FILTER_VIDEO_SLOG3;
                break;

            case FILTER_VALUE_VIDEO_SRGB:
                filter = FILTERS.FILTER_VIDEO_SRGB;
                break;

            case FILTER_VALUE_VIDEO_CUSTOM1_CURVE:
                filter = FILTERS.FILTER_VIDEO_CUSTOM1_CURVE;
                break;

            case FILTER_VALUE_VIDEO_CUSTOM2_CURVE:
                filter = FILTERS.FILTER_VIDEO_CUSTOM2_CURVE;
                break;

            case FILTER_VALUE_VIDEO_CUSTOM3_CURVE:
                filter = FILTERS.FILTER_VIDEO_CUSTOM3_CURVE;
                break;

            case FILTER_VALUE_VIDEO_CUSTOM4_CURVE:
                filter = FILTERS.FILTER_VIDEO_CUSTOM4_CURVE;
                break;

            case FILTER_VALUE_VIDEO_CUSTOM5_CURVE:
                filter = FILTERS.FILTER_VIDEO_CUSTOM5_CURVE;
                break;

            case FILTER_VALUE_VIDEO_CUSTOM6_CURVE:
                filter = FILTERS.FILTER_VIDEO_CUSTOM6_CURVE;
                break;

            case FILTER_VALUE_FOCUS_PEAK:
                filter = FILTERS.FILTER_FOCUS_PEAK;
                break;

            case FILTER_VALUE_ZEBRAS:
                filter = FILTERS.FILTER_ZEBRAS;
                break;

            case FILTER_VALUE_DISPLAY_FIX:
                filter = FILTERS.FILTER_VALUE_DISPLAY_FIX;
                break;

            case ATTRIB_VALUE_FOCUSPEAK_HOT_COLOR:
                filter = FILTERS.ATTRIB_FOCUSPEAK_HOT_COLOR;
                break;

            case ATTRIB_VALUE_FOCUSPEAK_COLD_COLOR:
                filter = FILTERS.ATTRIB_FOCUSPEAK_COLD_COLOR;
                break;

            case ATTRIB_VALUE_DISPLAY_FIX_ON:
                filter = FILTERS.ATTRIB_DISPLAY_FIX_ON;
                break;

            case ATTRIB_VALUE_DISPLAY_FIX_OFF:
                filter = FILTERS.ATTRIB_DISPLAY_FIX_OFF;
                break;

            case ATTRIB_VALUE_LINEAR:
                filter = FILTERS.ATTRIB_LINEAR;
                break;

            case ATTRIB_VALUE_NEAREST:
                filter = FILTERS.ATTRIB_NEAREST;
                break;

            case ATTRIB_VALUE_HARDWARE_CURVE:
                filter = FILTERS.ATTRIB_HARDWARE_CURVE;
                break;

            case ATTRIB_VALUE_FLATLINEAR:
                filter = FILTERS.ATTRIB_FLATLINEAR;
                break;

            case ATTRIB_VALUE_FLATSRGB:
                filter = FILTERS.ATTRIB_FLATSRGB;
                break;

            case ATTRIB_VALUE_FLATREC709:
                filter = FILTERS.ATTRIB_FLATREC709;
                break;

            default:
                filter = FILTERS.FILTER_NONE;
                break;
        }

        return filter;
    }

    /**
     * Starts with the empty list made by the field initializer.
     */
    public CameraFilters() {

    }

    /**
     * Appends to the end unless the constant is already present; a duplicate is ignored and keeps
     * its old position. hasFilter runs first and replaces a null list with an empty one, so the
     * null check after it finds a list.
     */
    public void addFilter(FILTERS aFilter) {
        if(hasFilter(aFilter) == false) {
            if(filterOrder != null) {
                this.filterOrder.add(aFilter);
            }
        }
    }

    /**
     * Inserts at index and shifts later entries up, e.g. putFilter(FILTER_SEPIA, 0) on [BLUR,
     * SHARPEN] gives [SEPIA, BLUR, SHARPEN]. The index must be from 0 to size() inclusive or
     * ArrayList.add throws IndexOutOfBoundsException. If the constant is already present, nothing
     * is inserted and the index is not checked.
     */
    public void putFilter(FILTERS aFilter, int index) {
        if(hasFilter(aFilter) == false) {
            if(filterOrder != null) {
                this.filterOrder.add(index, aFilter);
            }
        }
    }

    /**
     * Removes by equality through ArrayList.remove(Object), not by position. Since the add methods
     * never store a constant twice, one call removes it fully; an absent constant leaves the list
     * unchanged.
     */
    public void removeFilter(FILTERS aFilter) {
        if(hasFilter(aFilter) == true) {
            if(filterOrder != null) {
                filterOrder.remove(aFilter);
            }
        }
    }

    /**
     * Removes by position through ArrayList.remove(int) and shifts later entries down. An index
     * outside 0 to size()-1 throws IndexOutOfBoundsException.
     */
    public void removeFilter(int index) {
        if(filterOrder != null) {
            filterOrder.remove(index);
        }
    }

    /**
     * The index must be from 0 to size()-1 or ArrayList.get throws. Returns null only when the
     * list was null, after replacing it with an empty one.
     */
    public FILTERS getFilter(int index) {
        FILTERS result;
        if(filterOrder == null) {
            filterOrder = new ArrayList<>();
            result = null;
        } else {
            result = filterOrder.get(index);
        }

        return result;
    }

    /**
     * Counts filters and attributes together, since both live in filterOrder.
     */
    public int size() {
        int result;
        if(filterOrder == null) {
            filterOrder = new ArrayList<>();
            result = 0;
        } else {
            result = filterOrder.size();
        }
        return result;
    }

    /**
     * Uses contains, which compares enum constants by equality. A null list is replaced by an
     * empty one and reported as not holding the constant.
     */
    public boolean hasFilter(FILTERS aFilter) {
        boolean result;
        if(filterOrder == null) {
            filterOrder = new ArrayList<>();
            result = false;
        } else {
            result = filterOrder.contains(aFilter);
        }
        return result;
    }

    /**
     * Attributes are stored in filterOrder like filters, so this is the same lookup. An attribute
     * added with addFilter is found here, counts in size() and shifts getFilter positions.
     */
    public boolean hasAttribute(FILTERS aAttribute) {
        boolean result = hasFilter(aAttribute);
        return result;
    }

    /**
     * Ends with an empty list rather than null, so any index obtained before this call is no
     * longer valid.
     */
    public void clearAll() {
        if(filterOrder != null) {
            filterOrder.clear();
            filterOrder = null;
        }
        filterOrder = new ArrayList<>();
    }

}
