/*
 * Reads a one-dimensional lookup table from a text file and resamples it into a fixed 256-point
 * curve for each of the red, green and blue channels, stored as interleaved x,y pairs. A single
 * pass over the lines reads the Version, Length and Components header values. The same pass
 * collects the values between braces into a per-component array that grows as needed, tracking one
 * minimum and maximum shared by all components. Afterwards the counts are checked, and each sample
 * is normalised into 0..1 with that minimum and maximum and written to the output slot its
 * position maps to. A malformed header or data line, a count mismatch or a read error makes the
 * method return null.
 */
package com.norrodor.parsingcurves;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;

public class ProcessSpi1dCurve {
    private static final String TAG = "ContentValues";

    public static float[][] parseSpi1dCurveFile(File file)
    {
        // Three rows (red, green, blue), each holding 256 points as x,y pairs, so point p sits at
        // index 2p and 2p+1.
        float[][] parseSpi1dRawCurve = new float[3][256*2];
        // Parses dot decimals whatever the default locale, and parse reads only the leading number
        // of a token.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        String line = null;
        float[][] data = null;
        // Both start at 0, so min never rises above 0 and max never falls below 0; this decides
        // which normalisation branch runs later.
        float min = 0;
        float max = 0;
        // -1 marks a header value not yet read. Data lines are ignored until Version is 1, Length
        // is positive and Components is 1 or 3.
        int length = -1;
        int components = -1;
        int dataLineCount = 0;
        int spi1dVersion = -1;
        // True between a line containing '{' and a later line containing '}'.
        boolean getData = false;
        Log.d(TAG, "============================================================");
        try (FileReader fileReader = new FileReader(file);
             BufferedReader reader = new BufferedReader(fileReader)) {
            while((line = reader.readLine()) != null)
            {
                // Empty lines are skipped, and lines whose first character is '#' are skipped as comments.
                if (!line.isEmpty() && '#' != line.toLowerCase().charAt(0))
                {
                    // Header keys are matched anywhere in the lowercased line, and the value must
                    // be the only token after a single space, so "Version 1" gives 1 while extra
                    // spaces change the token count and return null.
                    if (line.toLowerCase().contains("version"))
                    {
                        String[] spi1dversion = line.split(" ");
                        if (spi1dversion.length == 2)
                        {
                            try {
                                spi1dVersion = format.parse(spi1dversion[1]).intValue();
                                Log.d(TAG, "VERSION     : " + spi1dVersion);
                            } catch (ParseException e) {
                                // If throws, there was a problem parsing number
                                Log.e(TAG, "ERROR: failed to parse version");
                                e.printStackTrace();
                                return null;
                            }
                        }
                        else
                        {
                            Log.e(TAG, "ERROR: failed to parse version");
                            return null;
                        }
                    }
                    else if (line.toLowerCase().contains("from"))
                    {
                        // Both range values must parse or the method returns null; the
                        // normalisation further down uses the observed data minimum and maximum,
                        // not these.
                        String[] spi1dfrom = line.split(" ");
                        if (spi1dfrom.length == 3)
                        {
                            try {
                                float from1 = format.parse(spi1dfrom[1]).floatValue();
                                float from2 = format.parse(spi1dfrom[2]).floatValue();
                                Log.d(TAG, "RANGE       : " + from1 + ", " + from2);
                            } catch (ParseException e) {
                                // If throws, there was a problem parsing number
                                Log.e(TAG, "ERROR: failed to parse range");
                                e.printStackTrace();
                                return null;
                            }
                        }
                        else
                        {
                            Log.e(TAG, "ERROR: failed to parse range");
                            return null;
                        }
                    }
                    else if (line.toLowerCase().contains("length"))
                    {
                        String[] spi1dlength = line.split(" ");
                        if (spi1dlength.length == 2) {
                            try {
                                length = format.parse(spi1dlength[1]).intValue();
                                Log.d(TAG, "LENGTH      : " + length);

                                // Fewer than 256 entries cannot fill the 256 output points, so
                                // short tables are rejected here and again after reading.
                                if (length < 256) {
                                    Log.e(TAG, "Data length count < 256");
                                    return null;
                                }
                            } catch (ParseException e) {
                                // If throws, there was a problem parsing number
                                Log.e(TAG, "ERROR: failed to parse length");
                                e.printStackTrace();
                                return null;
                            }
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else if (line.toLowerCase().contains("components"))
                    {
                        String[] spi1dcomponents = line.split(" ");
                        if (spi1dcomponents.length == 2)
                        {
                            try {
                                components = format.parse(spi1dcomponents[1]).intValue();
                                Log.d(TAG, "COMPONENTS  : " + components);

                                // One component is later copied to all three output channels; with
                                // three components, each maps to its own channel.
                                if ((components != 1) && (components != 3)) {
                                    Log.e(TAG, "Component count != to 1 or 3");
                                    return null;
                                }
                            } catch (ParseException e) {
                                // If throws, there was a problem parsing number
                                Log.e(TAG, "ERROR: failed to parse components");
                                e.printStackTrace();
                                return null;
                            }
                        }
                        else
                        {
                            Log.e(TAG, "ERROR: failed to parse components");
                            return null;
                        }
                    }

                    // Every non-comment line, header lines included, goes through the data checks
                    if (line.toLowerCase().contains("{"))
                    {
                        getData = true;
                    }
                    else if (line.toLowerCase().contains("}"))
                    {
                        getData = false;
                    }
                    else if (getData == true)
                    {
                        // Lines inside braces that arrive before the headers are complete are
                        // skipped and not counted.
                        if ((length > 0) && ((components == 1) || (components == 3)) && (spi1dVersion == 1)) {
                            if (data == null) {
                                // Starts at no more than 256 entries per row and grows on demand,
                                // so a large declared Length is not allocated up front.
                                data = new float[components][Math.min(length, 256)];
                            }
                            // A data line past the declared Length aborts. The component check
                            // catches a later Components line that changes the count after the
                            // array was created.
                            if ((dataLineCount >= length) || (data.length != components)) {
                                Log.e(TAG, "ERROR: invalid data size at " + dataLineCount + " expected " + length + " lines of " + components);
                                return null;
                            }
                            if (dataLineCount >= data[0].length) {
                                // Doubles the capacity but never past Length; the long arithmetic
                                // keeps the doubling from overflowing int. For Length 1000 the
                                // rows grow 256, 512, 1000.
                                data = growData(data, (int) Math.min((long) length, (long) data[0].length * 2));
                            }
                            if (components == 1)
                            {
                                line = line.trim();
                                try {
                                    float value = format.parse(line).floatValue();
                                    if (value < min) {
                                        min = value;
                                    }
                                    if (value > max) {
                                        max = value;
                                    }
                                    data[0][dataLineCount] = value;
                                } catch (ParseException e) {
                                    Log.e(TAG, "ERROR: failed to parse data at " + dataLineCount);
                                    e.printStackTrace();
                                    return null;
                                }
                            }
                            else if (components == 3)
                            {
                                // Values must be separated by single spaces; tokens after the
                                // third are ignored.
                                String[] dataSplit = line.trim().split(" ");
                                if (dataSplit.length >= 3)
                                {
                                    for (int i = 0; i < 3; i++)
                                    {
                                        try {
                                            float value = format.parse(dataSplit[i]).floatValue();
                                            if (value < min) {
                                                min = value;
                                            }
                                            if (value > max) {
                                                max = value;
                                            }
                                            data[i][dataLineCount] = value;
                                        } catch (ParseException e) {
                                            Log.e(TAG, "ERROR: failed to parse data at " + dataLineCount);
                                            e.printStackTrace();
                                            return null;
                                        }
                                    }
                                }
                                else
                                {
                                    Log.e(TAG, "ERROR: invalid data size at " + dataLineCount + "expected 3 got " + dataSplit.length);
                                    return null;
                                }
                            }
                            else
                            {
                                Log.e(TAG, "ERROR: cannot parse data invalid component count [" + components + "]");
                                return null;
                            }
                            // Only stored lines advance the count, so the later equality test
                            // compares stored entries with Length.
                            dataLineCount++;
                        }
                    }
                }
            }
            reader.close();
            Log.d(TAG, "min/max     : " + min + ", " + max);
            Log.d(TAG, "============================================================");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // The table is accepted only when at least 256 entries were stored and exactly Length of
        // them.
        if (((dataLineCount >= 256) && (length >= 256))) {
            if (dataLineCount == length) {
                if ((components == 1) || (components == 3)) {
                    // Index i maps to x = i / size, so the first sample sits at x 0 and the last
                    // at x 1.
                    int size = dataLineCount - 1;

                    for (int t = 0; t < components; t++) {
                        int lastSlot = -1;
                        // Several samples can map to one slot, and only the first of them is
                        // written, tracked per channel by lastSlot. With 512 samples size is 511:
                        // i=0 gives slot 0, i=2 gives (int) 0.998 = 0 and is skipped, i=3 gives
                        // slot 1, and i=511 gives slot 255.
                        for (int i = 0; i < dataLineCount; i++) {
                            try {
                                int slot = (int) (((float) i / size) * 255);

                                if (slot != lastSlot) {
                                    float newval;
                                    // Values already within 0..1 pass through unchanged. If any
                                    // value is negative, the range is shifted and scaled: min
                                    // -0.5, max 1.5 and value 0.5 give 1.0 / 2.0 = 0.5. Otherwise
                                    // values are divided by max, so 1024 with max 4095 gives about
                                    // 0.25.
                                    if ((min >= 0.0f) && (max <= 1.0f)) {
                                        newval = data[t][i];
                                    } else if (min < 0.0f) {
                                        newval = (data[t][i] + (-1.0f * min)) / (max + (-1.0f * min));
                                    } else {
                                        newval = data[t][i] / max;
                                    }
                                    // A single component is written identically into the red,
                                    // green and blue rows.
                                    if (components == 1) {
                                        // Red
                                        parseSpi1dRawCurve[0][slot * 2] = (float) i / size;
                                        parseSpi1dRawCurve[0][slot * 2 + 1] = clamp(newval, 0.0f, 1.0f);
                                        // Green
                                        parseSpi1dRawCurve[1][slot * 2] = (float) i / size;
                                        parseSpi1dRawCurve[1][slot * 2 + 1] = clamp(newval, 0.0f, 1.0f);
                                        // Blue
                                        parseSpi1dRawCurve[2][slot * 2] = (float) i / size;
                                        parseSpi1dRawCurve[2][slot * 2 + 1] = clamp(newval, 0.0f, 1.0f);
                                    }
                                    if (components == 3) {
                                        parseSpi1dRawCurve[t][slot * 2] = (float) i / size;
                                        parseSpi1dRawCurve[t][slot * 2 + 1] = clamp(newval, 0.0f, 1.0f);
                                    }
                                    lastSlot = slot;
                                }
                            } catch (Exception e)
                            {
                                Log.e(TAG, "ERROR: Failed to parse and transfer data!");
                                e.printStackTrace();
                                return null;
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "Component count != to 1 or 3");
                    return null;
                }
            } else {
                Log.e(TAG, "Data length != data count [" + dataLineCount + "|" + length + "]");
                return null;
            }
        } else {
            Log.e(TAG, "Data length count < 256");
            return null;
        }
        // clone copies only the outer array; the three rows it holds are the same arrays as in
        // parseSpi1dRawCurve.
        return parseSpi1dRawCurve.clone();
    }

    /**
     * Returns new rows of the given capacity holding the old values; slots past the old length are
     * 0.
     */
    private static float[][] growData(float[][] data, int capacity) {
        float[][] grown = new float[data.length][];
        for (int t = 0; t < data.length; t++) {
            grown[t] = Arrays.copyOf(data[t], capacity);
        }
        return grown;
    }

    /**
     * Limits value to min..max; a NaN value stays NaN because Math.min and Math.max return NaN for
     * it.
     */
    private static float clamp( float value, float min, float max ) {
        return Math.max(min, Math.min(max, value));
    }
}
