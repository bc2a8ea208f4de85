/*
 * Turns a tonemap XML document into a flat array of curve points through SAX callbacks.
 * startElement and endElement set one flag per open element, and characters reads those flags to
 * decide what its text belongs to, so x and y text counts only while both tonemap and item are
 * open. Each item element creates a point that is appended to the list when the item closes.
 * getTonemapData is meant to be called after parsing and interleaves the collected points as x, y
 * pairs.
 */
package com.norrodor.ck47pro.camera;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CK47ProParseTonemap extends DefaultHandler {
    private Context mContext;
    private boolean in_tonemap = false;
    private boolean in_name = false;
    private boolean in_description = false;
    private boolean in_author = false;
    private boolean in_item = false;
    private boolean in_x = false;
    private boolean in_y = false;
    private float[] tonemapData = null;
    private ArrayList<ToneMapItem> tonemap;
    private ToneMapItem toneMapItem;

    public CK47ProParseTonemap(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attr) {
        // Names are compared lower-cased, so Tonemap, TONEMAP and tonemap all match.
        String ln = localName.toLowerCase(Locale.US);

        if (ln.equals("tonemap")) {
            in_tonemap = true;
            // A new tonemap element starts a fresh list, so only the points of the last tonemap in
            // the document survive.
            tonemap = new ArrayList<ToneMapItem>();
        }
        else if (ln.equals("item")) {
            in_item = true;
            toneMapItem = new ToneMapItem();
        }
        else if (ln.equals("x")) {
            in_x = true;
        }
        else if (ln.equals("y")) {
            in_y = true;
        }
        else if (ln.equals("name")) {
            in_name = true;
        }
        else if (ln.equals("description")) {
            in_description = true;
        }
        else if (ln.equals("author")) {
            in_author = true;
        }
    }

    @Override
    public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName) {
        String ln = localName.toLowerCase(Locale.US);

        if (ln.equals("tonemap")) {
            in_tonemap = false;
        }
        else if (ln.equals("item")) {
            in_item = false;
            // The point is added only on close, after its x and y text has been read; an item
            // without x or y keeps 0 for that coordinate.
            tonemap.add(toneMapItem);
        }
        else if (ln.equals("x")) {
            in_x = false;
        }
        else if (ln.equals("y")) {
            in_y = false;
        }
        else if (ln.equals("name")) {
            in_name = false;
        }
        else if (ln.equals("description")) {
            in_description = false;
        }
        else if (ln.equals("author")) {
            in_author = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String characters = "";
        if (length > 0) { characters = new String(ch, start, length); }
        // Name, description and author text is matched but dropped, so it is never taken for
        // coordinates.
        if (in_tonemap && in_name) { }
        else if (in_tonemap && in_description) { }
        else if (in_tonemap && in_author) { }
        else if (in_tonemap && in_item && in_x) {
            if (!characters.isEmpty()) {
                // Values may carry the "x:" prefix that CK47ProTools.generateTonemapAsset writes.
                toneMapItem.x = Float.valueOf(characters.substring(characters.indexOf(':') + 1));
            }
        }
        else if (in_tonemap && in_item && in_y) {
            if (!characters.isEmpty()) {
                // Without a colon indexOf gives -1, so the substring starts at 0 and "0.5" parses
                // as is; "y:0.5" also gives 0.5. Text that is not a number throws
                // NumberFormatException.
                toneMapItem.y = Float.valueOf(characters.substring(characters.indexOf(':') + 1));
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    public float[] getTonemapData() {
        // Null means either no tonemap element or no items were seen.
        if (tonemap == null) {
            return null;
        } else {
        if (tonemap.size() == 0) { return null; }
        // Two slots per point: items (0, 0) and (1, 0.8) become {0, 0, 1, 0.8}.
        tonemapData = new float[tonemap.size() * 2];
        for (int i = 0; i < tonemap.size(); i++)
        {
            tonemapData[i * 2]     = tonemap.get(i).getX();
            tonemapData[i * 2 + 1] = tonemap.get(i).getY();
        }
        if ((tonemapData != null) && (tonemapData.length == 0)) { return null; } else {
            return tonemapData;
        }
        }
    }

    private class ToneMapItem {
        /**
         * Defaults of 0 stand in for coordinates absent from the XML.
         */
        private float x = 0;
        private float y = 0;

        public ToneMapItem() {

        }
        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
