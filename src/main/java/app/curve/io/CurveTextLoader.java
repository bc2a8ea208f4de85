/*
 * Reads colour curves from a text curve file in which each channel section names itself with
 * "channel <name>" and lists its values on a "(samples N ...)" line that follows an "(n-samples
 * N)" line. readChannel scans the whole file once for each channel and returns 256 floats, or null
 * on an IOException. readChannelCurves reads the value, red, green and blue channels this way,
 * then composes each colour curve through the value curve.
 */
package app.curve.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CurveTextLoader {

    // Clamp between min and max.
    private static float clamp(float v, float min, float max)
    {
        return Math.max(min, Math.min(max,  v));
    }

    // Read all channel curves (RGB) from the curve file f.
    public static float[][] readChannelCurves(File f) {
        float[][] rgb = new float[3][256];

        float[] valueMap = readChannel(f,"value");
        float[] redMap = readChannel(f,"red");
        float[] greenMap = readChannel(f,"green");
        float[] blueMap = readChannel(f,"blue");
        if (valueMap == null || redMap == null || greenMap == null || blueMap == null) {
            return null;
        }

        for (int i = 0; i < 256; i++) {
            // The colour curve is applied first and the value curve second. For example, a red
            // entry of 0.5 gives index (int)127.5 = 127, so the result is valueMap[127]. Clamping
            // keeps the index within 0..255 when a sample lies outside 0..1.
            rgb[0][i] = valueMap[(int) (clamp(redMap[i] * 255.0f, 0, 255))];
            rgb[1][i] = valueMap[(int) (clamp(greenMap[i] * 255.0f, 0, 255))];
            rgb[2][i] = valueMap[(int) (clamp(blueMap[i] * 255.0f, 0, 255))];
        }
        return rgb;
    }

    // reads the stream and retrieves the float range 0.0 .. 1.0 for the channel.
    // The array has a fixed size of 256 entries.
    public static float[] readChannel (File f, String channel) {
        // Entries that no samples line fills stay 0, so a channel name absent from the file yields
        // all zeros rather than null.
        float [] map = new float[256];
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        FileReader fs = null;
        try {
            fs = new FileReader(f);
            BufferedReader br = new BufferedReader(fs);
            String line;
            boolean foundChannel = false;
            // Holds the most recent n-samples count. A samples line is read only when the count
            // written in it matches this value.
            int samples = -1;
            while ((line = br.readLine()) != null) {
                if (line.toLowerCase().contains("channel " + channel)) {
                    foundChannel = true;
                }

                // Lines with n-samples are parsed whether or not the channel has been found yet,
                // so a count that appears before the channel name still applies.
                if (line.toLowerCase().contains("n-samples ")) {
                    String lval = line.replace("(","");
                    lval = lval.replace(")","");
                    lval = lval.replace("n-samples ","").trim();
                    try {
                        Number n = nf.parse(lval);
                        samples = n.intValue();
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                }
                // Lines are skipped until this channel's name appears, and again after its samples
                // are taken, until the name shows up once more.
                if (foundChannel == false) continue;
                if (line.toLowerCase().contains("(samples " + samples + " ")) {
                    String lval = line.trim().replace("(samples " + samples + " ","");
                    lval = lval.replace("(","");
                    lval = lval.replace(")","");
                    String[] r = lval.split(" ");
                    if(r!=null) {
                        if (samples > 0) {
                            Number n;
                            // Never writes past 256 entries or past the number of values present.
                            // For example, n-samples 300 with 300 values fills only 256 entries.
                            int count = Math.min(samples, Math.min(map.length, r.length));
                            for (int i = 0; i < count; i++) {
                                try {
                                    n = nf.parse(r[i]);
                                    map[i] = n.floatValue();
                                } catch (ParseException pe) {
                                    // A value that fails to parse leaves its entry as it was,
                                    // either 0 or the value from an earlier section.
                                    pe.printStackTrace();
                                }
                            }
                        }
                    }
                    // Keep reading; a later section for the same channel overrides this one.
                    foundChannel = false;
                }
            }
            br.close();
        } catch (IOException pe) {
            pe.printStackTrace();
            map = null;
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
            }
        }
        return map;
    }
}
