/*
 * Reads an ACV curve file into three 256-entry float tables (red, green, blue) scaled to 0..1. It
 * returns null when the file cannot be read or a table is missing. AcvFile parses the stream and
 * then builds integer lookup tables, which this method divides by 255.
 */
package app.curve.io;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AcvCurveLoader {

    public static float[][] readAcvCurves(File f) {
        float[][] rgb = new float[3][256];

        try {
            FileInputStream fs = new FileInputStream(f);
            AcvFile acv = new AcvFile();
            try {
                acv.read(fs);
            } finally {
                // Closing in finally releases the file even when parsing throws, and that
                // exception still reaches the outer catch, which returns null.
                fs.close();
            }
            acv.buildLookupTables();

            // Convert to RGB float range of 0..1.
            if(acv.lookupTables[0] == null || acv.lookupTables[1] == null || acv.lookupTables[2] == null) {
                Log.e("ProcessAcvCurve", "ERROR: rgb curve data == null");
                return null;
            }
            for (int i = 0; i < 256; i++) {
                // A table value of 255 becomes 1.0, and 128 becomes about 0.502.
                rgb[0][i] = (float) acv.lookupTables[0][i] / 255.0f;
                rgb[1][i] = (float) acv.lookupTables[1][i] / 255.0f;
                rgb[2][i] = (float) acv.lookupTables[2][i] / 255.0f;
            }
        } catch (IOException e){
            Log.e("ProcessAcvCurve", "ERROR: failed to read file data");
            e.printStackTrace();
            return null;
        }
        return rgb.clone();
    }
}
