/*
 * SAX handler that reads an XML tonemap and collects curve points for up to three colour channels.
 * startElement and endElement set or clear one flag per element name, matched in lower case, and
 * advance the channel indices. characters then interprets text according to the flags currently
 * set. Items inside component elements go into components[componentIndex], which fillCurveArrays
 * turns into 256-pair tables. Items inside point elements go into points[pointIndex], which
 * toPointLists copies out. Name, author, date, time and description are only logged. After
 * parsing, callers read results through isSingle, fillCurveArrays or toPointLists.
 */
package app.curve.io;

import android.graphics.PointF;
import android.util.Log;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TonemapParser extends DefaultHandler {
    private boolean inTonemap = false;
    private boolean inComponents = false;
    private boolean inComponent = false;
    private boolean inName = false;
    private boolean inDescription = false;
    private boolean inAuthor = false;
    private boolean inPoint = false;
    private boolean inItem = false;
    private boolean inX = false;
    private boolean inY = false;
    private boolean inDate = false;
    private boolean inTime = false;
    private boolean inLength = false;
    private boolean inSingle = false;
    private int componentItemCount = 0;
    private int pointItemCount = 0;
    /**
     * Starts at -1 and becomes 0 when a tonemap element opens; it then advances each time a point
     * element closes.
     */
    private int pointIndex = -1;
    /**
     * Index of the component list that receives items. It advances each time a component element
     * closes, so after parsing it equals the number of components closed.
     */
    private int componentIndex = 0;
    /**
     * Set from the components element text and only logged.
     */
    private int componentCount = -1;
    /**
     * Item count taken from the length element; it stays -1 when that element is absent.
     */
    private int declaredLength = -1;
    /**
     * Set from the single element text; false unless that text contains "true".
     */
    private boolean single = false;

    /**
     * One input/output pair from an item inside a component element, each value clamped to 0..1
     * when parsed.
     */
    private class ComponentPoint {
        private float input;
        private float output;
        public float getInput() { return input; }
        public float getOutput() { return output; }
        public ComponentPoint() {
            // do nothing
        }

    }

    /**
     * One input/output pair from an item inside a point element, each value clamped to 0..1 when
     * parsed.
     */
    private class PointEntry {
        private float input;
        private float output;
        public float getInput() { return input; }
        public float getOutput() { return output; }
        public PointEntry() {
            // do nothing
        }

    }

    // Clamp between min and max.
    private static float clamp(float v, float min, float max)
    {
        return Math.max(min, Math.min(max,  v));
    }

    /**
     * The US locale makes '.' the decimal separator. characters turns commas into dots before
     * parsing, so "0,5" reads as 0.5.
     */
    private NumberFormat nf = NumberFormat.getInstance(Locale.US);
    private ComponentPoint ncp;
    private PointEntry npe;
    /**
     * One list per colour channel, indexed by pointIndex.
     */
    private ArrayList<ArrayList<PointEntry>> points = new ArrayList<>();
    private ArrayList<ArrayList<ComponentPoint>> components;

    /**
     * Constructor
     */
    public TonemapParser() {
        // Exactly three lists are created for each kind. A fourth point or component section that
        // holds items would make get throw IndexOutOfBoundsException when an item closes.
        points.add(new ArrayList<PointEntry>());
        points.add(new ArrayList<PointEntry>());
        points.add(new ArrayList<PointEntry>());
        components = new ArrayList<>();
        components.add(new ArrayList<ComponentPoint>());
        components.add(new ArrayList<ComponentPoint>());
        components.add(new ArrayList<ComponentPoint>());
    }

    /**
     * Returns true if only one curve is in the tonemap meaning it should be applied to all three colour channels.
     */
    public boolean isSingle() {
        return single;
    }

    /**
     * Fill tonemap arrays.
     * The supplied arrays should have a fixed length of 512 floats per colour channel and the return value will be true
     * if this method was successful. Otherwise, false is returned.
     * @param tmap array of tonemaps. The arrays have a fixed length of 512 float each.
     */
    public boolean fillCurveArrays(float [][] tmap) {
        int len = declaredLength;
        // entryCount starts as the largest component size; for example, sizes 256, 256 and 0 give
        // 256. A positive declared length then replaces it.
        int entryCount = components.get(0).size();
        if(components.get(1).size()>entryCount) entryCount = components.get(1).size();
        if(components.get(2).size()>entryCount) entryCount = components.get(2).size();
        if(declaredLength>0&&entryCount!=declaredLength) { entryCount = declaredLength; }
        // Counts above 256 become 512, and counts below 256 fail before tmap is touched. Either
        // way, only the first 256 items of each channel are copied.
        if(entryCount>256) { entryCount = 512; }
        if(entryCount<256) return false;
        if(tmap==null) return false;
        if(tmap[0]==null) return false;
        if(tmap[1]==null) return false;
        if(tmap[2]==null) return false;
        // With single set, or when no component has closed, only channel 0 is copied. Otherwise
        // one channel is copied per closed component.
        int channelCount = componentIndex>0 && single == false ? componentIndex : 1;
        for (int r = 0; r < channelCount; r++) {
            // Each copied channel needs at least 256 items. A short channel returns false after
            // earlier channels may already have been written into tmap.
            if(components.get(r).size()<256) return false;
            for (int c = 0; c < 256; c++) {
                // Entries interleave as input/output pairs: item c goes to slots 2c and 2c+1, so
                // 256 items fill 512 floats.
                tmap[r][c*2] = components.get(r).get(c).getInput();
                tmap[r][c*2+1] = components.get(r).get(c).getOutput();
            }
        }
        // Two or more components without single count as complete. With exactly two, tmap[2] keeps
        // whatever the caller passed in.
        if(componentIndex>=2 && single == false) {
            // Everything was read correctly.
        } else {
            // Fill gaps.
            if(tmap!=null) {
                if(tmap[0]!=null) {
                    // clone puts fresh copies of channel 0 into slots 1 and 2, replacing the
                    // caller's arrays there. Callers must therefore read tmap[1] and tmap[2] again
                    // rather than keep the old references.
                    tmap[1] = tmap[0].clone();
                    tmap[2] = tmap[0].clone();
                }
            }
        }
        if(tmap==null) return false;
        if(tmap[0]==null) return false;
        if(tmap[1]==null) return false;
        if(tmap[2]==null) return false;
        return true;
    }

    /**
     * Receive notification of character data inside an element.
     * @param ch The characters.
     * @param start The start position in the character array.
     * @param length The number of characters to use from the character array.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // Each call handles only its own chunk of text. A value that SAX splits across calls is
        // interpreted chunk by chunk.
        String sample = new String(ch, start, length);
        String value = "";
        if(inTonemap == true) {
            // If the text contains both words, true wins because it is checked second.
            if(inSingle == true) {
                if (!sample.isEmpty()) {
                    if (sample.toLowerCase().contains("false")) {
                        single = false;
                    }
                    if (sample.toLowerCase().contains("true")) {
                        single = true;
                    }
                }
            }
            if(inDescription == true) {
                if (!sample.isEmpty()) {
                    value = sample.trim().replace(",", ".");
                    Log.i("ParseTonemapFile", "Description: " + value);
                }
            }
            if(inAuthor == true) {
                if (!sample.isEmpty()) {
                    value = sample.trim().replace(",", ".");
                    Log.i("ParseTonemapFile", "Author     : " + value);
                }
            }
            if(inDate == true) {
                if (!sample.isEmpty()) {
                    value = sample.trim().replace(",", ".");
                    Log.i("ParseTonemapFile", "Date       : " + value);
                }
            }
            if(inTime == true) {
                if (!sample.isEmpty()) {
                    value = sample.trim().replace(",", ".");
                    Log.i("ParseTonemapFile", "Time       : " + value);
                }
            }
            if(inName == true) {
                if (!sample.isEmpty()) {
                    value = sample.trim().replace(",", ".");
                    Log.i("ParseTonemapFile", "Name       : " + value);
                }
            }
            if(inLength == true) {
                if (!sample.isEmpty()) {
                    // Commas and dots are removed, so "1,024" and "1.024" both give 1024. Text
                    // that is still not an integer makes parseInt throw NumberFormatException out
                    // of the handler.
                    value = sample.trim().replace(",", "").replace(".", "");
                    declaredLength = Integer.parseInt(value);
                    Log.i("ParseTonemapFile", "Length     : " + declaredLength);
                }
            }
            if(inComponents ==true) {
                if (!sample.isEmpty()) {
                    value = sample.trim().replace(",", "").replace(".", "");
                    // Commas and dots are removed the same way as for length; a non-integer count
                    // also throws NumberFormatException.
                    componentCount = Integer.parseInt(value);
                    Log.i("ParseTonemapFile", "Components : " + componentCount);
                }
            }
            // Strips axis labels, so "x:0,25" becomes "0.25". inX and inY then decide which field
            // of the current item gets the clamped value; for example, 1.3 is stored as 1.
            if(inComponent == true && inItem == true) {
                if (!sample.isEmpty()) {
                    value = sample.trim().replace(",", ".").replace("x:", "");
                    value = value.toString().replace("y:", "");
                    value = value.toString().replace("X:", "");
                    value = value.toString().replace("Y:", "");
                    value = value.toString().replace("x", "");
                    value = value.toString().replace("y", "");
                    value = value.toString().replace("X", "");
                    value = value.toString().replace("Y", "");
                    value = value.toString().replace(":", "");
                    if(value != null && value.isEmpty()==false) {
                        try {
                            Number number = nf.parse(value);
                            if(number != null) {
                                if(inX == true) {
                                    // ncp exists only if the item element opened while inside a
                                    // component element.
                                    ncp.input = clamp(number.floatValue(),0,1);
                                } else if(inY == true) {
                                    ncp.output = clamp(number.floatValue(),0,1);
                                }
                            }
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                            // A component value that fails to parse becomes 0.
                            if(inX == true) {
                                ncp.input = 0;
                            } else if(inY == true) {
                                ncp.output = 0;
                            }
                        }
                    } else {
                        // Text that is empty after stripping, such as a bare "x:", also gives 0.
                        if(inX == true) {
                            ncp.input = 0;
                        } else if(inY == true) {
                            ncp.output = 0;
                        }
                    }
                }
            }
            // Uses the same cleaning as for components. Here, though, a value that fails to parse
            // leaves the field unchanged, so it keeps its default of 0 or a value from an earlier
            // chunk.
            if(inPoint == true && inItem == true) {
                if (!sample.isEmpty()) {
                    value = sample.trim().replace(",", ".").replace("x:", "");
                    value = value.toString().replace("y:", "");
                    value = value.toString().replace("X:", "");
                    value = value.toString().replace("Y:", "");
                    value = value.toString().replace("x", "");
                    value = value.toString().replace("y", "");
                    value = value.toString().replace("X", "");
                    value = value.toString().replace("Y", "");
                    value = value.toString().replace(":", "");
                    if(value != null && value.isEmpty()==false) {
                        try {
                            Number number = nf.parse(value);
                            if(number != null) {
                                if(inX == true) {
                                    npe.input = clamp(number.floatValue(),0,1);
                                } else if(inY == true) {
                                    npe.output = clamp(number.floatValue(),0,1);
                                }
                            }
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    /**
     * Assign parsed curves to the pointlists and return true if successful.
     * @param pointLists three lists (one per colour channel) that receive the points.
     * @return always true.
     */
    public boolean toPointLists(ArrayList<ArrayList<PointF>> pointLists) {
        // pointLists must already hold three lists. With single set, channel 0's points are copied
        // to all three; otherwise each channel copies its own, and a channel with no points adds
        // nothing.
        int firstCount = points.get(0).size();
        if(single == true) {
            for(int i = 0; i < firstCount; i++) {
                float x = points.get(0).get(i).getInput();
                float y = points.get(0).get(i).getOutput();
                // add(i, ...) inserts at index i, so the new points go in front of any entries
                // already in a target list, keeping their own order.
                pointLists.get(0).add(i, new PointF(x,y));
                pointLists.get(1).add(i, new PointF(x,y));
                pointLists.get(2).add(i, new PointF(x,y));
            }
        } else {
            int secondCount = points.get(1).size();
            int thirdCount = points.get(2).size();
            for (int i = 0; i < firstCount; i++) {
                float x = points.get(0).get(i).getInput();
                float y = points.get(0).get(i).getOutput();
                pointLists.get(0).add(i, new PointF(x, y));
            }
            for (int i = 0; i < secondCount; i++) {
                float x = points.get(1).get(i).getInput();
                float y = points.get(1).get(i).getOutput();
                pointLists.get(1).add(i, new PointF(x, y));
            }
            for (int i = 0; i < thirdCount; i++) {
                float x = points.get(2).get(i).getInput();
                float y = points.get(2).get(i).getOutput();
                pointLists.get(2).add(i, new PointF(x, y));
            }
        }
        // Returns true even when no points were copied.
        return true;
    }

    /**
     * Receive notification of the end of an element.
     * @param  uri        The namespace URI.
     * @param  localName  The local name.
     * @param  qName      The qualified name.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
        // Tag names are lower-cased with the US locale, so "Item" and "ITEM" match as well.
        localName = localName.toLowerCase(Locale.US);
        if(localName.equals("tonemap")) {
            Log.i("ParseTonemapFile","===================================================");
            inTonemap = false;
        }
        else if (localName.equals("item")) {
            inItem = false;
            if (inComponent == true) {
                // An item is stored only when its closing tag is reached. It goes into the list
                // chosen by componentIndex at that moment.
                components.get(componentIndex).add(ncp);
                componentItemCount++;
            }
            if (inPoint == true) {
                points.get(pointIndex).add(npe);
                pointItemCount++;
            }
        } else if (localName.equals("point")) {
            pointItemCount = 0;
            // Advancing on close means the next point section fills the next channel list.
            pointIndex++;
            inPoint = false;
        } else if(localName.equals("component")) {
            componentItemCount = 0;
            // Advancing on close means the next component section fills the next channel list.
            componentIndex++;
            inComponent = false;
        } else if(localName.equals("components")) {
            inComponents = false;
        } else if(localName.equals("length")) {
            inLength = false;
        } else if(localName.equals("x")) {
            inX = false;
        } else if(localName.equals("y")) {
            inY = false;
        } else if(localName.equals("date")) {
            inDate = false;
        } else if(localName.equals("time")) {
            inTime = false;
        } else if(localName.equals("name")) {
            inName = false;
        } else if(localName.equals("description")) {
            inDescription = false;
        } else if(localName.equals("author")) {
            inAuthor = false;
        } else if(localName.equals("single")) {
            inSingle = false;
        }
    }

    /**
     * Start document. For now, nothing to do.
     */
    @Override
    public void startDocument() {
    }

    /**
     * End document. For now, nothing to do.
     */
    @Override
    public void endDocument() {
    }

    /**
     * Receive notification of the start of an element.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        localName = localName.toLowerCase(Locale.US);
        if(localName.equals("tonemap")) {
            Log.i("ParseTonemapFile","===================================================");
            // Opening a tonemap resets both indices, so a second tonemap in the same stream adds
            // to the lists starting again from channel 0.
            inTonemap = true;
            componentIndex = 0;
            pointIndex = 0;
        } else if (localName.equals("item")) {
            inItem = true;
            if (inComponent == true) {
                // A new object for each item, so every stored entry is a separate instance and
                // later text cannot change it.
                ncp = new ComponentPoint();
            }
            if(inPoint == true) {
                // As with components, point items outside a point element get no new entry.
                npe = new PointEntry();
            }
        }
        else if (localName.equals("point")) {
            inPoint = true;
        } else if(localName.equals("components")) {
            inComponents = true;
        } else if(localName.equals("length")) {
            inLength = true;
        } else if(localName.equals("component")) {
            inComponent = true;
        } else if(localName.equals("x")) {
            inX = true;
        } else if(localName.equals("y")) {
            inY = true;
        } else if(localName.equals("date")) {
            inDate = true;
        } else if(localName.equals("time")) {
            inTime = true;
        } else if(localName.equals("name")) {
            inName = true;
        } else if(localName.equals("description")) {
            inDescription = true;
        } else if(localName.equals("author")) {
            inAuthor = true;
        } else if(localName.equals("single")) {
            inSingle = true;
        }
    }
}
