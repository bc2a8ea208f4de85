/*
 * Wraps Environment's external storage state and java.io.File checks in static yes/no helpers.
 * Each call reads the current state afresh, and no fields are shared between them.
 */
package com.norrodor.ck47pro.misc;

import android.os.Environment;

import java.io.File;

/**
 * Methods for determining the status of the external storage
 */
public class CK47ProFileTools {

    /* Checks if external storage is available for read */
    public static boolean isExternalStorageReadable() {
        String theState = Environment.getExternalStorageState();

        // A read-only mount also counts as readable here.
        return Environment.MEDIA_MOUNTED.equals(theState) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(theState);
    }

    /* Checks if external storage is available to read and write */
    public static boolean isExternalStorageWritable() {
        String theState = Environment.getExternalStorageState();

        // Only a full read-write mount counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(theState);
    }

    public static boolean pathIsFile(File location) {
        return location.isFile();
    }

    public static boolean pathIsDirectory(File location) {
        return location.isDirectory();
    }

    /**
     * The two-argument forms join the directory and name with File(parent, child) before testing.
     */
    public static boolean pathIsFile(String storagedir, String filename) {
        return new File(storagedir, filename).isFile();
    }

    public static boolean pathIsDirectory(String storagedir, String filename) {
        return new File(storagedir, filename).isDirectory();
    }

    public static boolean pathIsFile(String location) {
        return new File(location).isFile();
    }

    public static boolean pathIsDirectory(String location) {
        return new File(location).isDirectory();
    }

    /**
     * exists is true for both files and directories, unlike the pathIsFile and pathIsDirectory
     * checks.
     */
    public static boolean pathExists(String location) {
        return new File(location).exists();
    }

    public static boolean fileExists(String storagedir, String filename) {
        return new File(storagedir, filename).exists();
    }

    public static boolean pathExists(File location) {
        return location.exists();
    }

    public static boolean fileExists(File location) {
        return location.exists();
    }

}
