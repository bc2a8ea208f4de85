/*
 * Builds lists of video resolutions from a camera's output sizes, tagging each with the aspect
 * ratio it exactly matches, for normal and high-speed recording. Both public methods return null
 * for a null or empty array. Otherwise they keep sizes of at least 1280x720 whose width equals the
 * height times one of a fixed set of ratios, sort them by area, and fall back to a single 1280x720
 * 16:9 entry when nothing qualifies. The normal-speed method also adds a few large 16:9 sizes
 * missing from the array when the supplied default resolution is big enough. resItem carries each
 * result and supplies the area used for sorting.
 */
package com.norrodor.ck47pro.video.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * All methods are static and keep no state between calls, so the two list builders can be called
 * in any order.
 */
class CameraControllerUtils {
	private static final String TAG = "CameraControllerUtils";

    /**
     * Pairs an output size with the ratio it matched; aspect stores the ratio with width as
     * numerator and height as denominator, so 18.5:9 is kept as 185x90 and 16:9 as 16x9.
     */
    public static class resItem {
		public Size aspect;
		public Size resolution;

        /**
         * Pixel count used as the sort key; resolution must be set before the entry is sorted,
         * which every builder here does. For 1920x1080 it gives 2073600.
         */
        public int getArea() {
            return resolution.getWidth() * resolution.getHeight();
        }
    }

    /**
     * Linear scan for an exact width and height match, so orientation matters: 1440x2560 does not
     * count as 2560x1440. The array must be non-null, which the only caller has already checked.
     */
    private static boolean getHasRes(Size[] resolutions, int w, int h) {
		for (int i=0;i<resolutions.length;i++) {
			if (resolutions[i].getWidth() == w &&
				resolutions[i].getHeight() == h) {
				return true;
			}
        }
		return false;
    }

    /**
     * Returns null for a null or empty outputSizes, else a non-empty list. defaultResolution is
     * read only when one of the large 16:9 sizes is absent from outputSizes, and must be non-null
     * in that case. cpos only labels debug messages.
     */
    public static ArrayList<resItem> getSupportedVideoSizes(int cpos, Size defaultResolution, Size[] outputSizes, StreamConfigurationMap scalerStreamConfigurationMap, CameraCharacteristics cameraCharacteristics) {
		ArrayList<resItem> sizes = null;
		if (outputSizes != null) {
			sizes = new ArrayList<>();
			if (outputSizes.length > 0) {

				// Each of these blocks adds a 16:9 size only when the device did not list it and
				// defaultResolution reaches it in both dimensions, so it never duplicates an entry
				// the loop below adds. For example, a default of 3840x2160 with none of the three
				// sizes listed yields all three.
				if (!getHasRes(outputSizes, 2560, 1440) &&
					 defaultResolution.getWidth() >= 2560 &&
					 defaultResolution.getHeight() >= 1440) {
					resItem r = new resItem();
					r.resolution = new Size(2560,1440);
					r.aspect = new Size(16,9);
					sizes.add(r);
					debugMsg("["+cpos+"] 16:9 res["+2560+","+1440+"]");
				}
				if (!getHasRes(outputSizes, 3264, 1836) &&
					 defaultResolution.getWidth() >= 3264 &&
					 defaultResolution.getHeight() >= 1836) {
					resItem r = new resItem();
					r.resolution = new Size(3264,1836);
					r.aspect = new Size(16,9);
					sizes.add(r);
					debugMsg("["+cpos+"] 16:9 res["+3264+","+1836+"]");
				}
				if (!getHasRes(outputSizes, 3840, 2160) &&
					 defaultResolution.getWidth() >= 3840 &&
					 defaultResolution.getHeight() >= 2160) {
					resItem r = new resItem();
					r.resolution = new Size(3840,2160);
					r.aspect = new Size(16,9);
					sizes.add(r);
					debugMsg("["+cpos+"] 16:9 res["+3840+","+2160+"]");
				}
				// The largest extra size also requires the lowercased Build.BRAND to contain
				// "samsung".
				if (!getHasRes(outputSizes, 4032, 2268) &&
					 Build.BRAND.toLowerCase().contains("samsung") &&
					 defaultResolution.getWidth() >= 4032 &&
					 defaultResolution.getHeight() >= 2268) {
					resItem r = new resItem();
					r.resolution = new Size(4032,2268);
					r.aspect = new Size(16,9);
					sizes.add(r);
					debugMsg("["+cpos+"] 16:9 res["+4032+","+2268+"]");
				}

				// The ratio tests in this loop are independent, so a size is added once per ratio
				// it satisfies. They use truncating integer division, so the width must equal the
				// truncated product exactly.
				for (int s=0;s<outputSizes.length;s++) {

					// Both dimensions must reach 1280x720, so portrait sizes such as 720x1280 and
					// small ones such as 1024x768 fail every ratio test below.
					boolean hdQuality = ((outputSizes[s].getWidth() >= 1280) &&
								 (outputSizes[s].getHeight() >= 720));

					debugMsg("Checking "+outputSizes[s].getWidth()+"x"+outputSizes[s].getHeight());

					// 4:3 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 4) / 3 &&
						  hdQuality) {
						// 1080*4/3 = 1440, so 1440x1080 is recorded with aspect 4x3; the stored
						// resolution is the same Size reference taken from outputSizes.
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(4,3);
						sizes.add(r);
						debugMsg("["+cpos+"] 4:3 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 16:9 aspect ratio
					if (outputSizes[s].getWidth() == (int)(outputSizes[s].getHeight() * 16.0f/9.0f) &&
						 hdQuality) {
						// This is the one test done in float and cast back to int: 720*16.0f/9.0f
						// is exactly 1280.0, so 1280x720 matches, as does 1920x1080.
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(16,9);
						sizes.add(r);
						debugMsg("["+cpos+"] 16:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 5:4 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 5) / 4 &&
						  hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(5,4);
						sizes.add(r);
						debugMsg("["+cpos+"] 5:4 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 16:10 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 16) / 10 &&
						  hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(16,10);
						sizes.add(r);
						debugMsg("["+cpos+"] 16:10 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 18:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 18) / 9 &&
						  hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(18,9);
						sizes.add(r);
						debugMsg("["+cpos+"] 18:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 19:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 19) / 9 &&
						  hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(19,9);
						sizes.add(r);
						debugMsg("["+cpos+"] 19:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 20:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 20) / 9 &&
						  hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(20,9);
						sizes.add(r);
						debugMsg("["+cpos+"] 20:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 21:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 21) / 9 &&
						  hdQuality) {
						// Under truncation 2560x1080 gives 1080*21/9 = 2520 here and misses every
						// other ratio as well, so such a size is not listed.
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(21,9);
						sizes.add(r);
						debugMsg("["+cpos+"] 21:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 18.5:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 185) / 90 &&
						  hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(185,90);
						sizes.add(r);
						debugMsg("["+cpos+"] 18.5:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 18.7:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 187) / 90 &&
						  hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(187,90);
						sizes.add(r);
						debugMsg("["+cpos+"] 18.7:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 19.3:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 193) / 90 &&
						  hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(193,90);
						sizes.add(r);
						debugMsg("["+cpos+"] 19.3:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 19.5:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 195) / 90 &&
						  hdQuality) {
						// 1080*195/90 = 2340, so 2340x1080 is tagged 195x90.
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(195,90);
						sizes.add(r);
						debugMsg("["+cpos+"] 19.5:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 1:1 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight()) &&
						  hdQuality) {
						// Because of the hdQuality check, a square size needs at least 1280x1280.
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(1,1);
						sizes.add(r);
						debugMsg("["+cpos+"] 1:1 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}
				}

				// bubble sort by area, largest first
				for (int s = 0; s < sizes.size(); s++) {
					// Each outer pass settles the smallest remaining area at the end, so the inner
					// pass stops s elements short. Swapping only on strict less-than keeps equal
					// areas in insertion order.
					for (int l = 1; l < sizes.size() - s; l += 1) {
						if (sizes.get(l-1).getArea() < sizes.get(l).getArea()) {
							resItem previous = sizes.get(l-1);
							sizes.set(l-1, sizes.get(l));
							sizes.set(l, previous);
						}
					}
				}
				// The descending order is then flipped so the list runs from smallest to largest
				// area. Areas 921600, 2073600 and 3686400 sort to 3686400, 2073600, 921600, and
				// because the first exceeds the last the list is reversed. If all areas are equal,
				// nothing is reversed.
				if (sizes.size() > 0 ) {
					if ((sizes.get(0).resolution.getWidth() * sizes.get(0).resolution.getHeight()) > (sizes.get(sizes.size() - 1).resolution.getWidth() * sizes.get(sizes.size() - 1).resolution.getHeight())) {
						Collections.reverse(sizes);
					}
				} else {
					// Reached only when no size passed the HD and ratio tests and no large size
					// was added, so the returned list is never empty. The 1280x720 fallback need
					// not appear in outputSizes.
					resItem r = new resItem();
					r.resolution = new Size(1280,720);
					r.aspect = new Size(16,9);
					sizes.add(r);
				}
			} else {
				// An empty input returns null rather than the empty list just created, so callers
				// must handle null for both null and empty arrays.
				sizes = null;
			}
		}

		return sizes;
    }

    /**
     * Uses the same filtering, sorting and fallback as getSupportedVideoSizes, but adds no extra
     * sizes and takes no default resolution. Every entry except the fallback therefore comes from
     * outputSizes.
     */
    public static ArrayList<resItem> getSupportedHighSpeedVideoSizes(int cpos, Size[] outputSizes, StreamConfigurationMap scalerStreamConfigurationMap, CameraCharacteristics cameraCharacteristics) {
		// Arrays.toString renders a null array as "null", so this log call runs before the null
		// check without failing.
		debugMsg("res list: \n\n" + Arrays.toString(outputSizes));
		ArrayList<resItem> sizes = null;
		if (outputSizes != null) {
			sizes = new ArrayList<>();
			if (outputSizes.length > 0) {
				for (int s=0;s<outputSizes.length;s++) {

					boolean hdQuality = ((outputSizes[s].getWidth() >= 1280) && (outputSizes[s].getHeight() >= 720));

					// 4:3 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 4) / 3 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(4,3);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 4:3 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 16:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 16) / 9 && hdQuality) {
						// Unlike the normal-speed method, the 16:9 test here uses integer
						// division; for heights 720 and 1080 both forms give 1280 and 1920.
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(16,9);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 16:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 5:4 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 5) / 4 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(5,4);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 5:4 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 16:10 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 16) / 10 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(16,10);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 16:10 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 18:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 18) / 9 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(18,9);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 18:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 19:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 19) / 9 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(19,9);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 19:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 20:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 20) / 9 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(20,9);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 20:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 21:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 21) / 9 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(21,9);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 21:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 18.5:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 185) / 90 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(185,90);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 18.5:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 18.7:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 187) / 90 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(187,90);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 18.7:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 19.3:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 193) / 90 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(193,90);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 19.3:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 19.5:9 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight() * 195) / 90 && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(195,90);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 19.5:9 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}

					// 1:1 aspect ratio
					if (outputSizes[s].getWidth() == (outputSizes[s].getHeight()) && hdQuality) {
						resItem r = new resItem();
						r.resolution = outputSizes[s];
						r.aspect = new Size(1,1);
						sizes.add(r);
						debugMsg("[HS]["+cpos+"] 1:1 res["+outputSizes[s].getWidth()+","+outputSizes[s].getHeight()+"]");
					}
				}

				// bubble sort by area, largest first
				for (int s = 0; s < sizes.size(); s++) {
					for (int l = 1; l < sizes.size() - s; l += 1) {
						if (sizes.get(l-1).getArea() < sizes.get(l).getArea()) {
							resItem previous = sizes.get(l-1);
							sizes.set(l-1, sizes.get(l));
							sizes.set(l, previous);
						}
					}
				}
				// As in the normal-speed method, the reversal leaves the list ordered from
				// smallest to largest area.
				if (sizes.size() > 0 ) {
					if ((sizes.get(0).resolution.getWidth() * sizes.get(0).resolution.getHeight()) > (sizes.get(sizes.size() - 1).resolution.getWidth() * sizes.get(sizes.size() - 1).resolution.getHeight())) {
						Collections.reverse(sizes);
					}
				} else {
					resItem r = new resItem();
					r.resolution = new Size(1280,720);
					r.aspect = new Size(16,9);
					sizes.add(r);
				}
			} else {
				sizes = null;
			}
		}

		return sizes;
    }

	/**
	 * The body is empty, so the messages both methods build are discarded.
	 */
	private static void debugMsg(String txt) {
	}

}
