/*
 * Reads a binary curves file through AcvFile and returns its first three lookup tables as a
 * [3][256] float array in 0..1. Both parseAcvFile overloads take the same steps in the same order:
 * read, then buildLookupTables, then the copy loop. They differ only in opening the stream from a
 * File or from a FileDescriptor. Both return null when reading throws an IOException or a table is
 * missing, so callers must check the result.
 */
package com.norrodor.parsingcurves;

import android.util.Log;

import app.curve.io.AcvFile;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a curves file through AcvFile and converts its three tables to floats. Each value
 * is divided by 255, so 255 becomes 1.0 and 128 about 0.502.
 */
public class ProcessAcvCurve {
    private static final String TAG = "ProcessAcvCurve";

    /**
     * returns 3d vector [3][256]
     * */
    public static float[][] parseAcvFile(File path) {

        // Rows are filled only after all three tables pass the null check, so a partly filled
        // array is never returned.
        float[][] curve = new float[3][256];

        try (FileInputStream input = new FileInputStream(path)) {
            AcvFile acvFile = new AcvFile();
            acvFile.read(input);

            // The stream is closed once read returns. buildLookupTables runs only on what was
            // already parsed.
            input.close();
            acvFile.buildLookupTables();

            if (acvFile.lookupTables[0] != null &&
                acvFile.lookupTables[1] != null &&
                acvFile.lookupTables[2] != null) {
                // Entries 0..255 of each table are read, so each table must hold at least 256
                // values.
                for (int i = 0; i < 256; i++) {
                    curve[0][i] = (float) acvFile.lookupTables[0][i] / 255.0f;
                    curve[1][i] = (float) acvFile.lookupTables[1][i] / 255.0f;
                    curve[2][i] = (float) acvFile.lookupTables[2][i] / 255.0f;
                }
            } else {
                Log.e(TAG, "ERROR: rgb curve data == null");
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "ERROR: failed to read file data");
            e.printStackTrace();
            return null;
        }
        // clone copies only the outer array, and the rows are the ones filled above.
        return curve.clone();
    }

    /**
     * Takes a descriptor the caller has already opened. The steps and the null results match the
     * File overload.
     */
    public static float[][] parseAcvFile(FileDescriptor fd) {

        float[][] curve = new float[3][256];

        try {
            FileInputStream input = new FileInputStream(fd);
            AcvFile acvFile = new AcvFile();
            acvFile.read(input);

            input.close();
            acvFile.buildLookupTables();

            // This overload also checks that lookupTables itself is not null.
            if (acvFile.lookupTables != null &&
                acvFile.lookupTables[0] != null &&
                acvFile.lookupTables[1] != null &&
                acvFile.lookupTables[2] != null) {
                for (int i = 0; i < 256; i++) {
                    curve[0][i] = (float) acvFile.lookupTables[0][i] / 255.0f;
                    curve[1][i] = (float) acvFile.lookupTables[1][i] / 255.0f;
                    curve[2][i] = (float) acvFile.lookupTables[2][i] / 255.0f;
                }
            } else {
                Log.e(TAG, "ERROR: rgb curve data == null");
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "ERROR: failed to read file data");
            return null;
        }
        return curve.clone();
    }
}
