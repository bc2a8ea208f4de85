/*
 * A SAX content handler that collects tonemap curve points from XML. startElement and endElement
 * set boolean flags for the currently open element, and characters() uses those flags to parse x
 * and y text into the current ToneMapItem. Closing an item appends it to the list that the opening
 * tonemap element created. getTonemapData is called after parsing and flattens that list into an
 * interleaved array.
 */
package com.norrodor.cameralibrary;

import android.content.Context;

import androidx.core.math.MathUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CamLibParseTonemap extends DefaultHandler {

    private ArrayList<ToneMapItem> tonemap;
    private ToneMapItem toneMapItem;
    private float[] tonemapData = null;

    private boolean in_tonemap = false;
    private boolean in_name = false;
    private boolean in_description = false;
    private boolean in_author = false;
    private boolean in_item = false;
    private boolean in_x = false;
    private boolean in_y = false;
    private boolean in_date = false;
    private boolean in_time = false;
    private Context mContext;

    int count = 0;

    public CamLibParseTonemap(Context context) {
        mContext = context;
    }

    public float[] getTonemapData() {
        // Null means no tonemap element was seen, and an empty list also yields null below.
        if (tonemap == null) return null;
        if (tonemap.size() != 0) {
            // Uses an interleaved layout where point i fills indices 2i and 2i+1. For example,
            // three points give length 6, with x values at 0, 2, 4 and y values at 1, 3, 5.
            tonemapData = new float[tonemap.size() * 2];
            for (int i=0; i < tonemap.size(); i++) {
                tonemapData[i * 2] = tonemap.get(i).getX();
                tonemapData[i * 2 + 1] = tonemap.get(i).getY();
            }
            if (tonemapData != null && tonemapData.length == 0) {
                return null;
            } else {
                return tonemapData;
            }
        }
        return null;
    }

    /**
     * Holds one curve point. characters() writes the fields directly and clamps each value to the
     * range 0 to 1.
     */
    private class ToneMapItem {
        private float x;
        private float y;
        public ToneMapItem() {
            // constructor
        }

        public void setX(int data) {
            this.x = data;
        }

        public void setY(int data) {
            this.y = data;
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // Lower-casing with Locale.US makes "ITEM" match "item" under any default locale,
        // including one where "I" lower-cases to a dotless i.
        String name = localName.toLowerCase(Locale.US);

        if (name.equals("tonemap")) {
            in_tonemap = true;
            // Each tonemap element starts a fresh list, which discards points from any earlier
            // tonemap element in the same document.
            tonemap = new ArrayList<ToneMapItem>();
        } else if (name.equals("item")) {
                in_item = true;
                // Each item gets a new object, and a coordinate the item never sets stays at 0.
                toneMapItem = new ToneMapItem();
        } else if (name.equals("x")) {
            in_x = true;
        } else if (name.equals("y")) {
            in_y = true;
        } else if (name.equals("date")) {
            in_date = true;
        } else if (name.equals("time")) {
            in_time = true;
        } else if (name.equals("name")) {
            in_name = true;
        } else if (name.equals("description")) {
            in_description = true;
        } else if (name.equals("author")) {
            in_author = true;
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        String name = localName.toLowerCase(Locale.US);
        if (name.equals("tonemap")) {
            in_tonemap = false;
        } else if (name.equals("item")) {
            in_item = false;
            // The item is appended when it closes, so points keep their document order.
            tonemap.add(toneMapItem);
        } else if (name.equals("x")) {
            in_x = false;
        } else if (name.equals("y")) {
            in_y = false;
        } else if (name.equals("date")) {
            in_date = false;
        } else if (name.equals("time")) {
            in_time = false;
        } else if (name.equals("name")) {
            in_name = false;
        } else if (name.equals("description")) {
            in_description = false;
        } else if (name.equals("author")) {
            in_author = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Whitespace between elements also arrives here and is ignored, because no x or y flag is
        // set at that point; Float.parseFloat trims surrounding whitespace inside x and y.
        String theString = new String(ch, start, length);
        // Text of the tonemap's descriptive elements carries no curve points
        if (in_tonemap && (in_name || in_description || in_author || in_date || in_time)) {
            return;
        }

        if (in_tonemap && in_item && in_x) {
            if (theString.isEmpty()) return;
            // A comma is accepted as the decimal separator and an optional "x:" prefix is dropped,
            // so "x:0,25" parses as 0.25. Unparsable text throws NumberFormatException out of the
            // parse.
            toneMapItem.x = Float.parseFloat(theString.replace(",", ".").replace("x:", ""));
            // Clamps to the unit range, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
            toneMapItem.x = MathUtils.clamp(toneMapItem.getX(), 0.0f, 1.0f);
            count++;
        } else {
            if (in_tonemap && in_item && in_y) {
                if (theString.isEmpty()) return;
                // Uses the same rewriting as x with a "y:" prefix, so "y:0,75" parses as 0.75
                // before clamping.
                toneMapItem.y = Float.parseFloat(theString.replace(",", ".").replace("y:", ""));
                toneMapItem.y = MathUtils.clamp(toneMapItem.getY(), 0.0f, 1.0f);
            }
        }
    }
}
