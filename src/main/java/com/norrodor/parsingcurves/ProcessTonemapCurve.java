/*
 * Loads tonemap XML text from a file and runs it through a SAX reader into a TonemapParser
 * handler, then collects three flags from that handler. The file-based overload reads the text
 * with getTonemapFile and passes it to the string overload. The string overload builds a
 * namespace-aware reader with external entity resolution turned off. A missing or unreadable file
 * gives null text, which the string overload turns into three false flags without parsing.
 */
package com.norrodor.parsingcurves;

import android.graphics.PointF;

import app.curve.io.TonemapParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ProcessTonemapCurve {
    private final static String TAG = "ProcessTonemapCurve";

    /**
     * If the file is missing or cannot be read, the text is null and every flag is false; XML
     * parse errors still propagate as exceptions.
     */
    public boolean[] parseTonemapCurveFile(String colorProfileBaseFolder, String colorProfileName, float[][] tonemap, ArrayList<ArrayList<PointF>> points) throws ParserConfigurationException, SAXException, IOException, NullPointerException, NumberFormatException {
        String tonemapXml = getTonemapFile(colorProfileBaseFolder, colorProfileName);
        return parseTonemapCurveFile(tonemapXml, tonemap, points);
    }

    /**
     * Returns three flags: [0] from fillCurveArrays, [1] from toPointLists, [2] from
     * isSingle. Null XML skips parsing and returns all false.
     */
    public boolean[] parseTonemapCurveFile(String tonemapXml, float[][] tonemap, ArrayList<ArrayList<PointF>> points) throws ParserConfigurationException, SAXException, IOException, NullPointerException, NumberFormatException {
        boolean[] results = {false, false, false};

        if ( tonemapXml != null ) {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // TonemapParser matches local names, which only a namespace-aware reader reports.
            parserFactory.setNamespaceAware(true);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            // Do not resolve external entities
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            TonemapParser tonemapHandler = new TonemapParser();
            xmlReader.setContentHandler(tonemapHandler);
            StringReader reader = new StringReader(tonemapXml);
            xmlReader.parse(new InputSource(reader));
            // These handler calls run only after parse returns, so they see the whole document; a
            // SAXException from malformed XML skips them and reaches the caller.
            results[0] = tonemapHandler.fillCurveArrays(tonemap);
            results[1] = tonemapHandler.toPointLists(points);
            results[2] = tonemapHandler.isSingle();
        }

        return results;
    }

    /**
     * Returns null when the file does not exist or reading fails; a null File makes exists()
     * throw, and the outer catch turns that into null.
     */
    public String getTonemapFile(File colorProfileFile) {
        try {
            String result = null;
            if (colorProfileFile.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(colorProfileFile);
                    // No charset is given, so the platform default charset decodes the bytes.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // readLine drops line terminators, so every line, including the last, ends
                        // with a single \n in the result.
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    result = stringBuilder.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream if reading threw before the reader was closed; on success
                    // the stream is already closed through the reader.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getTonemapFile(String colorProfileBaseFolder, String colorProfileName) {
        try {
            // A null name makes the File constructor throw NullPointerException, which is caught
            // and returned as null.
            return getTonemapFile(new File(colorProfileBaseFolder, colorProfileName));
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }
}
