/*
 * Reads a text lookup table and resamples it into three 512-float curves of 256 (x, y) pairs, one
 * per colour channel. Header lines give the version, range, length and component count, followed
 * by a brace-delimited block of data rows with one or three numbers each. Values are collected per
 * component and normalised into 0..1 using the smallest and largest value seen. At most one sample
 * is kept for each of 256 evenly spaced x positions, and any malformed header, bad number, wrong
 * count or read error ends the call with null.
 */
package app.curve.io;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class LookupTableLoader {

    private static final String TAG = "ContentValues";

    private static float clamp(float val, float min, float max) {
        return Math.max(min, Math.min(max, val));
    }

    /**
     * Requires version 1, a length of at least 256, a component count of 1 or 3, and exactly that
     * many data rows; otherwise it logs and returns null.
     */
    public static float[][] loadLookupTable(File file)
    {
        final float[][] fResult = new float[3][512];
        // A US number format makes decimal points parse the same way on every device locale.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        // min and max start at zero, so the normalisation range always contains 0, even when every
        // value is positive.
        float min = 0.0f;
        float max = 0.0f;
        int entryCount = 0;
        int version = -1;
        int dataLength = -1;
        int componentCount = -1;
        float[][] data = null;
        Log.d(TAG, "============================================================");
        try (final BufferedReader br = new BufferedReader(new FileReader(file)))
        {

            String line;
            boolean dataBlock  = false;
            while((line = br.readLine()) != null)
            {
                if (line.isEmpty() || line.toLowerCase().charAt(0) == '#') continue;

                // Header keywords are matched as case-insensitive substrings and tried in this
                // order, so a line counts as the first header whose keyword it contains. Tokens
                // are split on single spaces, so a line such as VERSION 1 must have exactly one
                // space.
                if (line.toLowerCase().contains("version"))
                {
                    String[] tokens = line.split(" ");
                    if (tokens.length == 2)
                    {
                        try
                        {
                            Number number = nf.parse(tokens[1]);
                            version = number.intValue();
                            Log.d(TAG, "VERSION     : " + version);
                        }
                        catch (ParseException e)
                        {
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
                    // The range line needs exactly three tokens; its two numbers are only checked
                    // and logged, because normalisation uses the data's own min and max.
                    final String[] tokens = line.split(" ");
                    if (tokens.length == 3) {
                        try {
                            Log.d(TAG, "RANGE       : " + nf.parse(tokens[1]).floatValue() + ", " + nf.parse(tokens[2]).floatValue());
                        } catch (ParseException e) {
                            Log.e(TAG, "ERROR: failed to parse range");
                            e.printStackTrace();
                            return null;
                        }
                    } else {
                        Log.e(TAG, "ERROR: failed to parse range");
                        return null;
                    }
                }
                else if (line.toLowerCase().contains("length"))
                {
                    final String[] tokens = line.split(" ");
                    if (tokens.length == 2)
                    {
                        try
                        {
                            Number number = nf.parse(tokens[1]);
                            dataLength = number.intValue();
                            Log.d(TAG, "LENGTH      : " + dataLength);
                            // With fewer than 256 entries, some of the 256 output slots would get
                            // no sample, since each entry supplies at most one slot.
                            if (dataLength < 256)
                            {
                                Log.e(TAG, "Data length count < 256");
                                return null;
                            }
                        }
                        catch (ParseException e)
                        {
                            Log.e(TAG, "ERROR: failed to parse length");
                            e.printStackTrace();
                            return null;
                        }
                    }
                    else return null;
                }
                else if (line.toLowerCase().contains("components"))
                {
                    final String[] tokens = line.split(" ");
                    if (tokens.length == 2)
                    {
                        try
                        {
                            Number number = nf.parse(tokens[1]);
                            componentCount = number.intValue();
                            Log.d(TAG, "COMPONENTS  : " + componentCount);
                            if (componentCount != 1 && componentCount != 3)
                            {
                                Log.e(TAG, "Component count != to 1 or 3");
                                return null;
                            }
                        }
                        catch (ParseException e)
                        {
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

                    if (componentCount != 1 && componentCount != 3)
                    {
                        Log.e(TAG, "Component count != to 1 or 3");
                        return null;
                    }
                }

                // Header lines also reach this check, so a brace on a header line opens or closes
                // the block too. A later opening brace reopens the block, and entries keep
                // counting on from entryCount.
                if (line.toLowerCase().contains("{"))
                {
                    dataBlock = true;
                    continue;
                }
                else if (line.toLowerCase().contains("}"))
                {
                    // the block ends, reading goes on until the end of the file
                    dataBlock = false;
                    continue;
                }

                // A data row counts only inside a block, and only after version 1, a length and a
                // valid component count have all been read; rows before those headers are skipped
                // without error.
                if (dataBlock && dataLength > 0 && (componentCount == 1 || componentCount == 3) && version == 1)
                {
                    // The storage is sized on the first row from the headers seen so far, so
                    // headers that change after this point do not resize it.
                    if (data == null) data = new float[componentCount][dataLength];
                    // More rows than the declared length fail at once instead of overflowing the
                    // array.
                    if (entryCount >= data[0].length)
                    {
                        Log.e(TAG, "Data length != data count [" + (entryCount + 1) + "|" + data[0].length + "]");
                        return null;
                    }
                    if (componentCount == 1)
                    {
                        String single = line.trim();

                        try
                        {
                            float val = nf.parse(single).floatValue();
                            min = val < min? val : min;
                            max = val > max? val : max;
                            data[0][entryCount] = val;
                        }
                        catch (ParseException e)
                        {
                            Log.e(TAG, "ERROR: failed to parse data at " + entryCount);
                            e.printStackTrace();
                            return null;
                        }
                    }
                    else if (componentCount == 3)
                    {
                        // Fields are split on single spaces; only the first three are read and any
                        // extra are ignored, while fewer than three fails.
                        final String[] values = line.trim().split(" ");
                        if (values.length < 3)
                        {
                            Log.e(TAG, "ERROR: invalid data size at " + entryCount + "expected 3 got " + values.length);
                            return null;
                        }

                        for (int i = 0; i < 3; i++)
                        {
                            try
                            {
                                float val = nf.parse(values[i]).floatValue();
                                min = val < min ? val : min;
                                max = val > max ? val : max;
                                data[i][entryCount] = val;
                            }
                            catch (ParseException e)
                            {
                                Log.e(TAG, "ERROR: failed to parse data at " + entryCount);
                                e.printStackTrace();
                                return null;
                            }
                        }
                    }
                    else
                    {
                        Log.e(TAG, "ERROR: cannot parse data invalid component count [" + componentCount + "]");
                        return null;
                    }
                    entryCount++;
                }
            }

            br.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

        Log.d(TAG, "min/max     : " + min + ", " + max);
        Log.d(TAG, "============================================================");

        // Fewer than 256 rows, or no length header at all, ends here with null.
        if (entryCount >= 256 && dataLength >= 256)
        {
            if (entryCount != dataLength)
            {
                Log.e(TAG, "Data length != data count [" + entryCount + "|" + dataLength + "]");
                return null;
            }

            if (componentCount != 1 && componentCount != 3)
            {
                Log.e(TAG, "Component count != to 1 or 3");
                return null;
            }

            // Entry i maps to x = i / n, so the first row lands at x 0 and the last at x 1.
            int n = entryCount - 1;

            for (int index = 0; index < componentCount; index++)
            {
                int previousT = -1;
                for (int i = 0; i < entryCount; i++)
                {
                    try
                    {
                        // t is the output slot, 0..255, and when several entries fall in one slot
                        // only the first is kept. With 1024 entries n is 1023: i = 4 gives 0.997,
                        // still slot 0, while i = 5 gives 1.246, so row 5 supplies slot 1.
                        int t = (int) ((float) i / n * 255.0f);
                        if (t != previousT)
                        {
                            float val;

                            // Values already in 0..1 pass through unchanged. With a negative
                            // minimum, min..max is shifted and scaled to 0..1; for example min
                            // -0.5 and max 1.5 map 0.5 to (0.5 + 0.5) / 2 = 0.5. Otherwise each
                            // value is divided by the maximum alone.
                            if (min >= 0 && max <= 1)
                            {
                                val = data[index][i];
                            }
                            else if (min < 0)
                            {
                                float amin = min * -1;
                                val = (data[index][i] + amin) / (amin + max);
                            }
                            else
                            {
                                val = data[index][i] / max;
                            }

                            // A single component is written to all three channels, so callers
                            // always get three curves.
                            if (componentCount == 1)
                            {
                                // Slot t occupies index 2t for x and 2t + 1 for y, so slot 255
                                // fills the last pair at 510 and 511.
                                fResult[0][t * 2] = (float) i / n;
                                fResult[0][t * 2 + 1] = clamp(val, 0, 1);

                                fResult[1][t * 2] = (float) i / n;
                                fResult[1][t * 2 + 1] = clamp(val, 0, 1);

                                fResult[2][t * 2] = (float) i / n;
                                fResult[2][t * 2 + 1] = clamp(val, 0, 1);
                            }

                            if (componentCount == 3)
                            {
                                fResult[index][t * 2] = (float) i / n;
                                fResult[index][t * 2 + 1] = clamp(val, 0, 1);
                            }

                            previousT = t;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "ERROR: Failed to parse and transfer data!");
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        else
        {
            Log.e(TAG, "Data length count < 256");
            return null;
        }

        // The clone copies only the outer array; its three rows are the same arrays as those in
        // fResult.
        return fResult.clone();
    }
}
