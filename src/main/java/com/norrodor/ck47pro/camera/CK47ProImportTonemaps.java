/*
 * Loads tone-map XML text from a file and parses it into a float array with a SAX reader. The file
 * readers return the whole text with a newline after each line, or null when the file is absent or
 * unreadable. The import methods pass that text to a namespace-aware parser with external entities
 * off and a CK47ProParseTonemap handler, and they return the handler's array, cached in
 * tonemapData. Errors are caught and logged, so callers get null instead of the declared checked
 * exceptions.
 */
package com.norrodor.ck47pro.camera;

import android.content.Context;

import com.norrodor.ck47pro.misc.CK47ProTraySettings;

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

public class CK47ProImportTonemaps {
    private static final String TAG = "CK47ProImportTonemaps";
    private Context mContext;
    private CK47ProTraySettings mAppSettings;
    /**
     * A relative name, so it resolves against the process working directory.
     */
    private String default_filename = "tonemap.xml";
    private float[] tonemapData;

    public CK47ProImportTonemaps(Context context, CK47ProTraySettings appSettings) {
        mContext = context;
        mAppSettings = appSettings;
    }

    public String getDefaultFile() {
        return getDefaultFile(default_filename);
    }

    /**
     * Reads the named file whole and returns null if it does not exist or a read fails partway,
     * since the catch blocks leave string null. The text is decoded with the platform default
     * charset.
     */
    public String getDefaultFile(String filename) {
        String string = null;
        try {
            File f = new File(filename);
            if (f.exists()) {
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(f);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    // Closing the reader also closes fin; the finally block closes fin again,
                    // which has no effect on a closed FileInputStream.
                    reader.close();
                    string = sb.toString();
                    return string;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing file gives null text and therefore a null result.
     */
    public float[] importTonemapFile(String path, String filename)
            throws ParserConfigurationException, SAXException, IOException {
        try {
            return importTonemapFile(getTonemapFile(path, filename));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as above for tonemap.xml, read through getDefaultFile.
     */
    public float[] importDefaultTonemapFile()
            throws ParserConfigurationException, SAXException, IOException {
        try {
            return importTonemapFile(getDefaultFile());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null text, for any setup or parse error, or when the handler yields null.
     */
    public float[] importTonemapFile(String tonemapString)
            throws ParserConfigurationException, SAXException, IOException
    {
        if (tonemapString != null) {
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // CK47ProParseTonemap matches local names, which only a namespace-aware reader reports.
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // Do not resolve external entities
                try {
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    e.printStackTrace();
                }
                CK47ProParseTonemap tonemapXmlHandler = new CK47ProParseTonemap(mContext);
                xr.setContentHandler(tonemapXmlHandler);
                InputSource inStream = new InputSource(new StringReader(tonemapString));
                xr.parse(inStream);
                // Also cached in tonemapData, overwriting the previous import.
                tonemapData = tonemapXmlHandler.getTonemapData();
                return tonemapData;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same reading rules as getDefaultFile(String), but the file is filename inside path; a null
     * path makes filename resolve on its own.
     */
    public String getTonemapFile(String path, String filename) {
        String string = null;
        try {
            File f = new File(path, filename);
            if (f.exists()) {
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(f);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    string = sb.toString();
                    return string;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Differs from importTonemapFile(String) on failure: once the handler exists, whatever it
     * collected before a parse error is still returned if non-null, so malformed XML may yield a
     * partial array.
     */
    public float[] importTonemapString(String tonemapString)
            throws ParserConfigurationException, SAXException, IOException {
        CK47ProParseTonemap tonemapXmlHandler = null;
        if (tonemapString != null) {
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // CK47ProParseTonemap matches local names, which only a namespace-aware reader reports.
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // Do not resolve external entities
                try {
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    e.printStackTrace();
                }
                tonemapXmlHandler = new CK47ProParseTonemap(mContext);
                xr.setContentHandler(tonemapXmlHandler);
                InputSource inStream = new InputSource(new StringReader(tonemapString));
                xr.parse(inStream);
                tonemapData = tonemapXmlHandler.getTonemapData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The handler is null only for null text or when factory or parser setup failed; in those
        // cases null is returned and tonemapData is left untouched.
        if (tonemapXmlHandler != null) {
            tonemapData = tonemapXmlHandler.getTonemapData();
            if (tonemapData != null) {
                return tonemapData;
            }
        }
        return null;
    }
}
