/*
 * Turns a given array of output sizes into ResolutionEntry lists, tagging each size of at least
 * 1280x720 with the aspect ratio it matches and dropping the rest. getVideoResolutions also adds
 * some 16:9 sizes that are missing from the array when the screen limit allows them, while
 * getAspectSizes uses only the sizes it is given. Both methods sort their list by pixel area,
 * smallest first, and fall back to a single 1280x720 16:9 entry when nothing qualifies. Both
 * return null for a null or empty input array.
 */
package com.norrodor.ck47pro.video.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;

/**
 *
 * ResolutionHelper.java
 *
 * Builds lists of supported resolutions together with their aspect ratios.
 *
 */

class ResolutionHelper {
    // Logging is disabled.
    private static void log(String msg) {}

    /**
     * Exact width-and-height match found by a linear scan; an empty array gives false. Used so
     * that a synthetic size is never added when the array already holds it.
     */
    private static boolean containsSize(Size[] sizes, int w, int h) {
        for (int i = 0; i < sizes.length; i++) {
            if ((sizes[i].getWidth() == w) && (sizes[i].getHeight() == h)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result stays null unless largerVideoSizes has at least one element. index appears only
     * in the log strings. screenMaxRes is dereferenced for every synthetic size the array lacks,
     * so it must be non-null whenever the array is non-empty.
     */
    public static ArrayList<ResolutionEntry> getVideoResolutions(
            int index,
            Size screenMaxRes,
            Size[] largerVideoSizes,
            StreamConfigurationMap map,
            CameraCharacteristics characteristics) {
        ArrayList<ResolutionEntry> resolutionlist = null;
        // Reassigned on every loop pass, so no size inherits the result of the previous one.
        boolean is720plus = false;
        // A null or empty array skips everything, including the synthetic sizes, and leaves the
        // null result.
        if (largerVideoSizes != null && largerVideoSizes.length > 0) {
            resolutionlist = new ArrayList<>();
            // Synthetic 16:9 sizes are offered only when the array lacks them and screenMaxRes is
            // at least as large in both dimensions. For example, a screenMaxRes of 3840x2160
            // admits 2560x1440, 3264x1836 and 3840x2160 but not 4032x2268. They are appended
            // before the array's own sizes, and the later sort reorders them.
            if (!ResolutionHelper.containsSize(largerVideoSizes, 2560, 1440)) {
                if (screenMaxRes.getWidth() >= 2560 && screenMaxRes.getHeight() >= 1440) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = new Size(2560, 1440);
                    res.aspectRatio = new Size(16, 9);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 16:9 res["+ 2560 + "," + 1440 + "]";
                    log(resname);
                }
            }
            // Same rule as above: both dimensions of screenMaxRes must reach 3264x1836.
            if (!ResolutionHelper.containsSize(largerVideoSizes, 3264, 1836)) {
                if (screenMaxRes.getWidth() >= 3264 && screenMaxRes.getHeight() >= 1836) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = new Size(3264, 1836);
                    res.aspectRatio = new Size(16, 9);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 16:9 res["+ 3264 + "," + 1836 + "]";
                    log(resname);
                }
            }
            if (!ResolutionHelper.containsSize(largerVideoSizes, 3840, 2160)) {
                if (screenMaxRes.getWidth() >= 3840 && screenMaxRes.getHeight() >= 2160) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = new Size(3840, 2160);
                    res.aspectRatio = new Size(16, 9);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 16:9 res["+ 3840 + "," + 2160 + "]";
                    log(resname);
                }
            }
            if (!ResolutionHelper.containsSize(largerVideoSizes, 4032, 2268)) {
                // 4032x2268 is further limited to devices whose Build.BRAND, lower-cased with the
                // default locale, contains samsung.
                String brand = Build.BRAND.toLowerCase();
                if (brand.contains("samsung")) {
                    if (screenMaxRes.getWidth() >= 4032 && screenMaxRes.getHeight() >= 2268) {
                        ResolutionEntry res = new ResolutionEntry();
                        res.size = new Size(4032, 2268);
                        res.aspectRatio = new Size(16, 9);
                        resolutionlist.add(res);
                        String resname = "[" + index + "] 16:9 res["+ 4032 + "," + 2268 + "]";
                        log(resname);
                    }
                }
            }
            for (int i = 0; i < largerVideoSizes.length; i++) {
                // Sizes under 1280 wide or 720 high fail every test below and are dropped. So is
                // any size whose width does not equal one of the listed ratios of its height,
                // which includes every size taller than it is wide.
                if (largerVideoSizes[i].getWidth() >= 1280 && largerVideoSizes[i].getHeight() >= 720) {
                    is720plus = true;
                } else {
                    is720plus = false;
                }
                log("Checking " + largerVideoSizes[i].getWidth() + "x" + largerVideoSizes[i].getHeight());
                // Integer division truncates, e.g. 1440x1080 matches because 1080*4/3 = 1440. A
                // size whose height is not a multiple of 3 still matches when the truncated
                // product equals its width.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 4) / 3) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(4, 3);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 4:3 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // This test computes in float and truncates. For example, 1920x1080 gives
                // 1080*16f/9f = 1920.0 and matches, while 1920x1088 gives 1934 and does not.
                if ((largerVideoSizes[i].getWidth() == (int) ((largerVideoSizes[i].getHeight() * 16f) / 9f)) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(16, 9);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 16:9 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Example: 1280x1024 matches 5:4 because 1024*5/4 = 1280.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 5) / 4) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(5, 4);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 5:4 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Example: 1280x800 matches 16:10 because 800*16/10 = 1280.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 16) / 10) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(16, 10);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 16:10 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Example: 2160x1080 matches 18:9. With height at least 720, neighbouring ratios
                // in these tests differ by at least 2/90, so they give widths at least 16 pixels
                // apart. Because truncation moves a width by less than 1, one size yields at most
                // one entry.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 18) / 9) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(18, 9);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 18:9 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Example: 2280x1080 matches 19:9 because 1080*19/9 = 2280.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 19) / 9) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(19, 9);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 19:9 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Example: 2400x1080 matches 20:9 because 1080*20/9 = 2400.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 20) / 9) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(20, 9);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 20:9 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Example: 2520x1080 matches 21:9 because 1080*21/9 = 2520. 2560x1080 matches none
                // of these tests and is dropped.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 21) / 9) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(21, 9);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 21:9 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // A denominator of 90 expresses tenths of the 9 side, e.g. 2220x1080 matches
                // 18.5:9 because 1080*185/90 = 2220.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 185) / 90) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(185, 90);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 18.5:9 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Example: 2244x1080 matches 18.7:9 because 1080*187/90 = 2244.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 187) / 90) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(187, 90);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 18.7:9 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Example: 2316x1080 matches 19.3:9 because 1080*193/90 = 2316.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 193) / 90) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(193, 90);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 19.3:9 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Example: 2340x1080 matches 19.5:9 because 1080*195/90 = 2340.
                if ((largerVideoSizes[i].getWidth() == (largerVideoSizes[i].getHeight() * 195) / 90) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(195, 90);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 19.5:9 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Square sizes need both sides to be at least 1280, because is720plus demands a
                // width of 1280 or more.
                if ((largerVideoSizes[i].getWidth() == largerVideoSizes[i].getHeight()) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerVideoSizes[i];
                    res.aspectRatio = new Size(1, 1);
                    resolutionlist.add(res);
                    String resname = "[" + index + "] 1:1 res[" + largerVideoSizes[i].getWidth() + "," + largerVideoSizes[i].getHeight() + "]";
                    log(resname);

                }
            }

            // sort list
            for(int i = 0 ; i < resolutionlist.size(); i++ ) {
                // Bubble sort into descending area order. A pair is swapped only when the earlier
                // area is strictly smaller, so equal areas keep their relative order. After pass
                // i, the last i+1 places hold the smallest areas.
                for (int j = 1; j < resolutionlist.size()-i; j++) {
                    if(resolutionlist.get(j - 1).getArea() < resolutionlist.get(j).getArea()) {
                        ResolutionEntry k = resolutionlist.get(j - 1);
                        resolutionlist.set(j - 1, resolutionlist.get(j));
                        resolutionlist.set(j, k);
                    }
                }
            }
            if (resolutionlist.size() > 0) {
                // Reverses the descending list into ascending order, e.g. areas 8294400, 2073600,
                // 921600 become 921600, 2073600, 8294400. With one entry, or with all areas equal,
                // the first area is not larger than the last and nothing is reversed.
                if ((resolutionlist.get(0).size.getWidth() * resolutionlist.get(0).size.getHeight())
                        > (resolutionlist.get(resolutionlist.size()-1).size.getWidth() * resolutionlist.get(resolutionlist.size()-1).size.getHeight())) {
                    Collections.reverse(resolutionlist);
                }
            } else {
                // Reached only when neither a synthetic size nor an array size qualified. The
                // fixed 1280x720 16:9 entry is not checked against the array or screenMaxRes.
                ResolutionEntry res = new ResolutionEntry();
                res.size = new Size(1280, 720);
                res.aspectRatio = new Size(16, 9);
                resolutionlist.add(res);
            }
        }
        // Null for a null or empty array; otherwise a list with at least one entry, ordered by
        // ascending area.
        return resolutionlist;
    }

    /**
     * Uses the same ratio tests, sort and fallback as getVideoResolutions, but adds no synthetic
     * sizes and applies no screen limit. Every entry is therefore taken from largerAspectSizes or
     * is the 1280x720 fallback.
     */
    public static ArrayList<ResolutionEntry> getAspectSizes(
            int index,
            Size[] largerAspectSizes,
            StreamConfigurationMap map,
            CameraCharacteristics characteristics) {
        ArrayList<ResolutionEntry> resolutionlist = null;
        // Built before the null check; string concatenation turns a null array into the text null,
        // so this line cannot throw. log discards its argument in any case.
        log("res list: \n\n" + largerAspectSizes);
        boolean is720plus = false;
        if (largerAspectSizes != null && largerAspectSizes.length > 0) {
            resolutionlist = new ArrayList<>();
            for (int i = 0; i < largerAspectSizes.length; i++) {
                if (largerAspectSizes[i].getWidth() >= 1280 && largerAspectSizes[i].getHeight() >= 720) {
                    is720plus = true;
                } else {
                    is720plus = false;
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 4) / 3) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(4, 3);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 4:3 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Unlike getVideoResolutions, this 16:9 test uses integer division, e.g. 720*16/9
                // = 1280 for 1280x720.
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 16) / 9) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(16, 9);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 16:9 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 5) / 4) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(5, 4);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 5:4 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 16) / 10) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(16, 10);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 16:10 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 18) / 9) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(18, 9);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 18:9 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 19) / 9) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(19, 9);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 19:9 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 20) / 9) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(20, 9);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 20:9 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 21) / 9) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(21, 9);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 21:9 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                // Ratios over 90 express tenths as above, e.g. 2220x1080 matches 18.5:9. The
                // 16-pixel spacing at heights of 720 or more again limits each size to one entry.
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 185) / 90) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(185, 90);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 18.5:9 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 187) / 90) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(187, 90);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 18.7:9 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 193) / 90) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(193, 90);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 19.3:9 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                if ((largerAspectSizes[i].getWidth() == (largerAspectSizes[i].getHeight() * 195) / 90) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(195, 90);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 19.5:9 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
                // As in getVideoResolutions, a square size needs sides of at least 1280 to pass
                // is720plus.
                if ((largerAspectSizes[i].getWidth() == largerAspectSizes[i].getHeight()) && (is720plus)) {
                    ResolutionEntry res = new ResolutionEntry();
                    res.size = largerAspectSizes[i];
                    res.aspectRatio = new Size(1, 1);
                    resolutionlist.add(res);
                    String resname = "[HS][" + index + "] 1:1 res[" + largerAspectSizes[i].getWidth() + "," + largerAspectSizes[i].getHeight() + "]";
                    log(resname);
                }
            }

            // sort list
            for(int i = 0 ; i < resolutionlist.size(); i++ ) {
                // Same stable descending bubble sort on area as in getVideoResolutions, followed
                // by the same reversal to ascending order.
                for (int j = 1; j < resolutionlist.size()-i; j++) {
                    if(resolutionlist.get(j - 1).getArea() < resolutionlist.get(j).getArea()) {
                        ResolutionEntry k = resolutionlist.get(j - 1);
                        resolutionlist.set(j - 1, resolutionlist.get(j));
                        resolutionlist.set(j, k);
                    }
                }
            }
            if (resolutionlist.size() > 0) {
                if ((resolutionlist.get(0).size.getWidth() * resolutionlist.get(0).size.getHeight())
                        > (resolutionlist.get(resolutionlist.size()-1).size.getWidth() * resolutionlist.get(resolutionlist.size()-1).size.getHeight())) {
                    Collections.reverse(resolutionlist);
                }
            } else {
                // Fallback used when no size in largerAspectSizes reached 1280x720 with a listed
                // ratio.
                ResolutionEntry res = new ResolutionEntry();
                res.size = new Size(1280, 720);
                res.aspectRatio = new Size(16, 9);
                resolutionlist.add(res);
            }
        }
        // Null for a null or empty array; otherwise a non-empty list ordered by ascending area.
        return resolutionlist;
    }

    /**
     * Pairs a size with its ratio, stored as a Size whose width and height are the ratio terms, so
     * 18.5:9 is held as 185 by 90. Entries built from an input array hold a reference to that
     * array's Size object.
     */
    public static class ResolutionEntry {
        public Size size;
        public Size aspectRatio;

        /**
         * Width times height as an int, e.g. 3840*2160 = 8294400; both sorts order entries by this
         * value. A null size throws NullPointerException here.
         */
        public int getArea() {
            return size.getWidth() * size.getHeight();
        }
    }
}
