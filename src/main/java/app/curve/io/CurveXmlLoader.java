/*
 * Loads curve data from an XML file. The file is read whole into a string, parsed by a SAX reader
 * that drives a TonemapParser content handler, and the handler then fills the caller's arrays.
 * Read failures never throw; they come back as a null string, and parseXml turns that into an
 * all-false result without parsing.
 */
package app.curve.io;

import android.graphics.PointF;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class CurveXmlLoader
{
    /**
     * Returns the text with a newline after every line, the last one included, decoded with the
     * platform default charset. Returns null if the file does not exist or any read fails.
     */
    public String readFileText(File file)
    {
        try {
            FileInputStream is = null;
            // A null file throws here, and the outer handler catches it, which also yields null.
            if (file.exists()) {
                try {
                    is = new FileInputStream(file);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    return sb.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the underlying stream on every path, including when reading threw
                    // before reader.close ran.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return null;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves strFile against strDir; any exception, such as a null name, becomes a null result.
     */
    public String readFileInDir(String strDir, String strFile) {
        try {
            File file = new File(strDir, strFile);
            return readFileText(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing or unreadable file reaches parseXml as null, so the caller gets three false flags
     * rather than an exception; XML and parser errors still propagate.
     */
    public boolean[] loadCurves(String path, String name, float[][] result, ArrayList<ArrayList<PointF>> curvePoints) throws IOException, ParserConfigurationException, SAXException
    {
        final String xml = readFileInDir(path, name);
        return parseXml(xml, result, curvePoints);
    }

    public boolean[] parseXml(String xml, float[][] result, ArrayList<ArrayList<PointF>> curvePoints) throws IOException, ParserConfigurationException, SAXException
    {
        // Index 0 holds the result of filling the float arrays, 1 of filling the point lists, and
        // 2 the handler's single flag; all stay false when xml is null.
        final boolean[] bResults = new boolean[3];
        if (xml != null)
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            try {
                // External general and parameter entities are switched off, so the document cannot
                // pull in outside content.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
                // the parser does not offer these switches; parse as before
            }
            TonemapParser myXMLHandler = new TonemapParser();
            xr.setContentHandler(myXMLHandler);
            StringReader reader = new StringReader(xml);
            // Parsing must finish before the handler is queried, since its fill methods read what
            // it collected.
            xr.parse(new InputSource(reader));
            bResults[0] = myXMLHandler.fillCurveArrays(result);
            bResults[1] = myXMLHandler.toPointLists(curvePoints);
            bResults[2] = myXMLHandler.isSingle();
        }
        return bResults;
    }
}
