/*
 * Loads tonemap curves from XML. A file is read whole into a string, then a SAX reader with
 * external entities switched off feeds that string to CamLibParseTonemap. The handler's flattened
 * x,y array is returned and also kept in tonemapData. The file readers return null when the file
 * is absent or unreadable, and the import methods turn a null string or a parse failure into a
 * null result. importDefaultTonemapFile chains getDefaultFile with the string import, and
 * importTonemapFile(dir, name) chains getTonemapFile in the same way.
 */
package com.norrodor.cameralibrary;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CamLibImportTonemaps {
    private static final String TAG = CamLibImportTonemaps.class.getSimpleName();
    private Context mContext;
    /**
     * Holds the array from the most recent import and is overwritten by each one.
     */
    private float[] tonemapData;
    /**
     * getDefaultFile() uses this as a plain relative path, so it resolves against the process
     * working directory.
     */
    private String default_filename = "tonemap.xml";

    public CamLibImportTonemaps(Context context) {
        mContext = context;
    }

    public String getDefaultFile() {
        return getDefaultFile(default_filename);
    }

    /**
     * Reads the whole file line by line into one string, ending every line with "\n", so "a\r\nb"
     * becomes "a\nb\n". Characters are decoded with the platform default charset. Returns null
     * when the file does not exist or reading fails, after printing the stack trace.
     */
    public String getDefaultFile(String filename) {
        File toneFile;
        FileInputStream fis = null;
        BufferedReader reader;
        StringBuilder sb;
        String line;
        String toneString = null;
        try {
            toneFile = new File(filename);
            if (toneFile.exists()) {
                try {
                    fis = new FileInputStream(toneFile);
                    reader = new BufferedReader(new InputStreamReader(fis));
                    sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    toneString = sb.toString();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } finally {
                    // Closing fis again here covers the path where readLine threw before
                    // reader.close() was reached.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            toneString = null;
        }

        return toneString;
    }

    /**
     * A missing file gives a null string, which the string overload maps to null without parsing;
     * any other exception is caught here and also yields null.
     */
    public float[] importTonemapFile(String toneDirectory, String filename) throws ParserConfigurationException, SAXException, IOException {
        float[] result = null;
        try {
            String toneString = getTonemapFile(toneDirectory, filename);
            result = importTonemapFile(toneString);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public float[] importDefaultTonemapFile() throws ParserConfigurationException, SAXException, IOException {
        float[] result = null;
        try {
            String toneString = getDefaultFile();
            result = importTonemapFile(toneString);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * A fresh handler is made on every call, so no points carry over from earlier parses. Returns
     * null for null input or on any exception, including a NumberFormatException from a
     * non-numeric x or y. Example:
     * "<tonemap><item><x>0</x><y>0</y></item><item><x>1</x><y>1</y></item></tonemap>" gives
     * {0,0,1,1}.
     */
    public float[] importTonemapFile(String toneString) throws ParserConfigurationException, SAXException, IOException {

        if (toneString != null) {
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // This runs before parse(), because the features must be set before parsing
                // begins.
                disableExternalEntities(xr);

                CamLibParseTonemap tonemapParser = new CamLibParseTonemap(mContext);

                xr.setContentHandler(tonemapParser);

                StringReader strReader = new StringReader(toneString);

                xr.parse(new InputSource(strReader));
                return tonemapData = tonemapParser.getTonemapData();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the file the same way as getDefaultFile, but builds the path from a directory and a
     * file name through File(parent, child).
     */
    public String getTonemapFile(String toneDirectory, String filename) {
        File toneFile;
        FileInputStream fis = null;
        BufferedReader reader;
        StringBuilder sb;
        String line;
        String toneString = null;
        try {
            toneFile = new File(toneDirectory, filename);
            if (toneFile.exists()) {
                try {
                    fis = new FileInputStream(toneFile);
                    reader = new BufferedReader(new InputStreamReader(fis));
                    sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    toneString = sb.toString();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            toneString = null;
        }

        return toneString;
    }

    /**
     * On failure this differs from importTonemapFile(String). Once the handler exists, its points
     * are read again after the catch. A parse that fails midway therefore still returns the points
     * completed before the error, and returns null only when there are none.
     */
    public float[] importTonemapString(String toneString) throws ParserConfigurationException, SAXException, IOException {
        CamLibParseTonemap tonemapParser = null;
        if (toneString != null) {
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                disableExternalEntities(xr);

                tonemapParser = new CamLibParseTonemap(mContext);

                xr.setContentHandler(tonemapParser);

                StringReader strReader = new StringReader(toneString);

                xr.parse(new InputSource(strReader));
                tonemapData = tonemapParser.getTonemapData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The handler is null only when the input was null or the factory, parser or reader could
        // not be created.
        if (tonemapParser != null) {
            tonemapData = tonemapParser.getTonemapData();
            if (tonemapData != null) {
                return tonemapData;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    // Tonemap files never need external entities; keep the parser from resolving them
    private static void disableExternalEntities(XMLReader xr) {
        // An unsupported feature throws a SAXException subclass, which is only printed, and
        // parsing still goes ahead. If the first call throws, the second is skipped.
        try {
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }
}
