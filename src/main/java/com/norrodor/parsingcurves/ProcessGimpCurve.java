/*
 * Reads a text curves file in which each channel block has an n-samples line and a samples line of
 * space-separated decimals, and turns these into 256-entry float tables. parseCurveFile does all
 * the reading, one channel per pass over the file. Every other method calls it once for each
 * channel it needs, then returns the tables as they are, copies the value table to three rows, or
 * applies the value table after each colour table. Nothing is cached, so each channel costs a full
 * read of the file.
 */
package com.norrodor.parsingcurves;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class ProcessGimpCurve {
    private static final String TAG = "ProcessGimpCurve";

    /**
     * returns 3d vector [3][256]
     * */
    public static float[][] parseAllCurvesFile(File path) {

        float red[] = null;
        float green[] = null;
        float blue[] = null;
        float value[] = null;
        float[][] curve = new float[3][256];

        // The file is read four times. Each channel value, scaled to 0..255, indexes the value
        // curve. For example, red 0.5 picks value[127].
        value = parseCurveFile(path, "value");
        red = parseCurveFile(path, "red");
        green = parseCurveFile(path, "green");
        blue = parseCurveFile(path, "blue");
        // parseCurveFile gives null only on an IOException. A channel absent from the file comes
        // back as all zeros and passes this check.
        if (value == null || red == null || green == null || blue == null) {
            return null;
        }

        for (int i = 0; i < 256; i++) {
            // The float-to-int cast truncates, so red 0.999 scales to 254.7 and picks value[254].
            curve[0][i] = value[(int)clamp(red[i]*255.0f, 0, 255)];
            curve[1][i] = value[(int)clamp(green[i]*255.0f, 0, 255)];
            curve[2][i] = value[(int)clamp(blue[i]*255.0f, 0, 255)];
        }
        return curve;
    }

    /**
     * returns 3d vector [3][256]
     * */
    public static float[][] parseRGBCurvesFile(File path) {
        float red[] = null;
        float green[] = null;
        float blue[] = null;
        float[][] curve = new float[3][256];

        // There is no null check here: a failed read leaves that row null instead of making the
        // whole result null, and the rows allocated above are replaced.
        red = parseCurveFile(path, "red");
        green = parseCurveFile(path, "green");
        blue = parseCurveFile(path, "blue");

        curve[0] = red;
        curve[1] = green;
        curve[2] = blue;

        return curve;
    }

    /**
     * returns 3d vector [3][256]
     * */
    public static float[][] parseValueCurvesFile(File path) {
        float red[] = null;
        float green[] = null;
        float blue[] = null;
        float[][] curve = new float[3][256];

        red = parseCurveFile(path, "value");
        // Each row is a separate copy, so changing one leaves the others as they are. If the read
        // fails, red is null and clone throws a NullPointerException.
        green = red.clone();
        blue = red.clone();

        curve[0] = red;
        curve[1] = green;
        curve[2] = blue;

        return curve;
    }

    /**
     * The four single-channel wrappers return the table from parseCurveFile directly, with the
     * same zero-filled and null results.
     */
    public static float[] parseSingleValueCurvesFile(File path) {
        return parseCurveFile(path, "value");
    }

    public static float[] parseRedCurvesFile(File path) {
        return parseCurveFile(path, "red");
    }

    public static float[] parseGreenCurvesFile(File path) {
        return parseCurveFile(path, "green");
    }

    public static float[] parseBlueCurvesFile(File path) {
        return parseCurveFile(path, "blue");
    }

    /**
     * returns single channel curve [256]
     * */
    public static float[] parseCurveFile(File path, String channel) {

        // Entries the file does not supply stay 0, so a channel that is never found gives 256
        // zeros.
        float[] curve = new float[256];
        String line = null;
        NumberFormat format = null;
        // Stays -1 until an n-samples line is read, and a normal samples line does not match -1,
        // so the count must appear before the samples it describes.
        int curve_len = -1;
        format = NumberFormat.getInstance(Locale.US);

        try (BufferedReader buf = new BufferedReader(new FileReader(path))) {
            boolean found = false;

            while ((line = buf.readLine()) != null) {
                // Lines are lower-cased before matching, so callers pass channel names in lower
                // case. For "red", the line must contain "channel red".
                if (line.toLowerCase().contains("channel " + channel)) found = true;
                // Any n-samples line updates the length, whichever channel it belongs to.
                // "(n-samples 256)" yields 256.
                if (line.toLowerCase().contains("n-samples ")) {
                    String curve_len_str = line.replace("(", "")
                            .replace(")", "")
                            .replace("n-samples ", "").trim();
                    try {
                        curve_len = format.parse(curve_len_str).intValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (found) {
                    // The samples line must repeat the same count, as in "(samples 256 0.0 0.0039
                    // ...)", and that prefix is stripped before splitting on single spaces. A
                    // later block for the same channel overwrites entries from an earlier one.
                    if (line.toLowerCase().contains("(samples " + curve_len + " ")) {
                        String[] curve_data = line.trim().replace("(samples " + curve_len + " ", "")
                                .replace("(", "")
                                .replace(")", "").split(" ");
                        if (curve_data != null && curve_len > 0) {
                            // Never reads past 256 entries or past the tokens present, so with
                            // n-samples 300 only the first 256 values are kept.
                            int count = Math.min(curve_len, Math.min(curve.length, curve_data.length));
                            for (int i = 0; i < count; i++) {
                                // A token that fails to parse, such as an empty one left by two
                                // spaces in a row, leaves that entry as it was.
                                try {
                                    // Parsing uses dot decimals, as written in the file.
                                    curve[i] = format.parse(curve_data[i]).floatValue();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // keep reading, but only a new matching channel line parses again
                        found = false;
                    }
                }
            }
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return curve;
    }

    private static int clamp(int x, int min, int max) {
        return Math.max(min, Math.min(max, x));
    }

    /**
     * parseAllCurvesFile uses this to keep scaled values within 0..255 before the int cast.
     */
    private static float clamp(float x, float min, float max) {
        return Math.max(min, Math.min(max, x));
    }

    private static double clamp(double x, double min, double max) {
        return Math.max(min, Math.min(max, x));
    }

}
