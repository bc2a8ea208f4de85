/*
 * Writes small curve files into a JUnit temporary folder, feeds them to the four curve parsers and
 * checks sampled values of the per-channel float arrays they return; a fifth test checks the shape
 * of a monotone spline. The write helpers create each file fresh, and the at helper picks several
 * entries of one array by index so they can be compared in one assertion. Index 0, 1 and 2 of each
 * result hold the red, green and blue channels, as the assertions on the distinct per-channel test
 * curves show.
 */
package com.norrodor.ck47pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import app.curve.io.MonotoneSpline;

import com.norrodor.parsingcurves.ProcessAcvCurve;
import com.norrodor.parsingcurves.ProcessGimpCurve;
import com.norrodor.parsingcurves.ProcessSpi1dCurve;
import com.norrodor.parsingcurves.ProcessTonemapCurve;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Robolectric supplies working Android classes such as PointF, whose equality the tonemap test
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class CurveLoadersTest {

    /**
     * A new folder for each test, removed afterwards, so file names may repeat between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file must not exist yet: newFile refuses a name already used in this test's folder.
     */
    private File write(String name, byte[] bytes) throws Exception {
        File f = folder.newFile(name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /**
     * Text files are written as UTF-8 bytes through the byte overload.
     */
    private File write(String name, String text) throws Exception {
        return write(name, text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void acvFileGivesEachChannelThroughTheCompositeCurve() throws Exception {
        // version 4, 4 curves: composite (0,0)(128,128)(255,255); red identity; green falling
        // (a linear spline); blue (0,0)(128,64)(255,255). Each point is output, then input.
        byte[] acv = {0, 4, 0, 4,
                0, 3, 0, 0, 0, 0, 0, (byte) 128, 0, (byte) 128, 0, (byte) 255, 0, (byte) 255,
                0, 2, 0, 0, 0, 0, 0, (byte) 255, 0, (byte) 255,
                0, 2, 0, (byte) 255, 0, 0, 0, 0, 0, (byte) 255,
                0, 3, 0, 0, 0, 0, 0, 64, 0, (byte) 128, 0, (byte) 255, 0, (byte) 255};
        // The result is indexed by input level 0 to 255, with outputs scaled to the range 0 to 1.
        float[][] curve = ProcessAcvCurve.parseAcvFile(write("test.acv", acv));

        // Red is an identity curve and the composite keeps 128 at 128, so index 128 gives 128/255.
        assertArrayEquals(new float[] {0f, 128 / 255f, 1f}, at(curve[0], 0, 128, 255), 1e-6f);
        // Green falls from 1 to 0, so index 128 gives 1 - 128/255, which is 127/255.
        assertArrayEquals(new float[] {1f, 127 / 255f, 0f}, at(curve[1], 0, 128, 255), 1e-6f);
        // Blue's own point maps 128 to 64, and the identity-like composite leaves it there, giving
        // 64/255.
        assertArrayEquals(new float[] {0f, 64 / 255f, 1f}, at(curve[2], 0, 128, 255), 1e-6f);
    }

    @Test
    public void gimpCurvesFileMapsEachChannelThroughTheValueCurve() throws Exception {
        // Each channel block lists its name, the sample count and then 256 samples on one line.
        StringBuilder text = new StringBuilder("# GIMP curves tool settings\n");
        String[] channels = {"value", "red", "green", "blue"};
        for (String channel : channels) {
            text.append("(channel ").append(channel).append(")\n(n-samples 256)\n(samples 256");
            for (int i = 0; i < 256; i++) {
                // Value is an identity ramp, so each colour channel should come out unchanged: red
                // always 1, green always 0, blue always 0.5.
                float v = channel.equals("value") ? i / 255f : channel.equals("red") ? 1f
                        : channel.equals("green") ? 0f : 0.5f;
                text.append(' ').append(v);
            }
            text.append(")\n");
        }
        // The result holds only the three colour channels; the value curve is applied to them and
        // is not returned.
        float[][] curve = ProcessGimpCurve.parseAllCurvesFile(write("test.curves", text.toString()));

        // Sample 10 is checked, but since the colour curves are constant, any index would do.
        assertEquals(1f, curve[0][10], 1e-6f);
        assertEquals(0f, curve[1][10], 1e-6f);
        // Blue's 0.5 is expected back as 127/255, a value on the 1/255 grid just under 127.5.
        assertEquals(127 / 255f, curve[2][10], 1e-6f);
    }

    @Test
    public void spi1dFileGivesInterleavedInputOutputPairs() throws Exception {
        // The header gives the input range 0 to 1, 256 entries and three components per entry, and
        // the values follow inside the braces.
        StringBuilder text = new StringBuilder("# made by the test\nVersion 1\nFrom 0.0 1.0\nLength 256\nComponents 3\n{\n");
        for (int i = 0; i < 256; i++) {
            // Each row holds red rising, green falling and blue fixed at 0.25.
            text.append(i / 255f).append(' ').append(1 - i / 255f).append(' ').append(0.25f).append('\n');
        }
        text.append("}\n");
        float[][] curve = ProcessSpi1dCurve.parseSpi1dCurveFile(write("test.spi1d", text.toString()));

        for (int i = 0; i < 256; i++) {
            // Each channel array interleaves input and output: index 2i holds the input i/255 and
            // index 2i+1 the output; for i = 100 that means indexes 200 and 201.
            assertEquals(i / 255f, curve[0][i * 2], 1e-6f);
            assertEquals(i / 255f, curve[0][i * 2 + 1], 1e-6f);
            assertEquals(1 - i / 255f, curve[1][i * 2 + 1], 1e-6f);
            assertEquals(0.25f, curve[2][i * 2 + 1], 1e-6f);
        }
    }

    @Test
    public void tonemapXmlGivesItsComponentsAndPoints() throws Exception {
        // The header gives 256 points per component, three components, and single false.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><tonemap><name>test</name>"
                + "<length>256</length><components>3</components><single>false</single>");
        for (int c = 0; c < 3; c++) {
            xml.append("<component>");
            for (int i = 0; i < 256; i++) {
                // The three components repeat the spi1d file's curves: rising, falling and a
                // constant 0.25.
                float y = c == 0 ? i / 255f : c == 1 ? 1 - i / 255f : 0.25f;
                xml.append("<item><x>").append(i / 255f).append("</x><y>").append(y).append("</y></item>");
            }
            xml.append("</component>");
        }
        // One point block per component, each with two items; the second item's y is 0.1, 0.2 and
        // 0.3 in turn.
        for (int c = 0; c < 3; c++) {
            xml.append("<point><item><x>0.0</x><y>0.0</y></item><item><x>0.5</x><y>")
                    .append(0.1f * (c + 1)).append("</y></item></point>");
        }
        xml.append("</tonemap>");
        write("test.xml", xml.toString());
        // The caller allocates the arrays the parser fills: three components times 256 interleaved
        // x, y pairs.
        float[][] tonemap = new float[3][512];
        // One empty list per component must exist beforehand; the parser appends each point
        // block's items to the list of the same index.
        ArrayList<ArrayList<PointF>> points = new ArrayList<>();
        for (int c = 0; c < 3; c++) {
            points.add(new ArrayList<>());
        }

        // The parser takes a folder path and a file name rather than a File.
        boolean[] flags = new ProcessTonemapCurve().parseTonemapCurveFile(folder.getRoot().getPath(),
                "test.xml", tonemap, points);

        // For this file the returned flags must be exactly true, true, false.
        assertArrayEquals(new boolean[] {true, true, false}, flags);
        // Entry 100 sits at 200 for x and 201 for y: x is 100/255 and red's y equals it.
        assertEquals(100 / 255f, tonemap[0][200], 1e-6f);
        assertEquals(100 / 255f, tonemap[0][201], 1e-6f);
        assertEquals(1 - 100 / 255f, tonemap[1][201], 1e-6f);
        assertEquals(0.25f, tonemap[2][201], 1e-6f);
        // The third list's second item is the point written with x 0.5 and y 0.1 times 3.
        assertEquals(new PointF(0.5f, 0.3f), points.get(2).get(1));
    }

    @Test
    public void monotoneSplinePassesThroughItsPointsAndNeverFalls() {
        // a steep rise then a nearly flat run, where a plain cubic spline overshoots
        float[] xs = {0f, 0.3f, 0.5f, 1f};
        float[] ys = {0f, 0.6f, 0.61f, 1f};
        // A steep rise of 0.6 over 0.3 followed by a rise of only 0.01 over 0.2 is where an
        // overshoot would show.
        MonotoneSpline spline = new MonotoneSpline(xs, ys);

        for (int i = 0; i < xs.length; i++) {
            // A delta of 0 demands that the knots come back exactly.
            assertEquals(ys[i], spline.interpolate(xs[i]), 0f);
        }
        float last = spline.interpolate(0f);
        // Steps of 0.001 over the whole range; each value must be no lower than the one before.
        for (int k = 1; k <= 1000; k++) {
            float x = k / 1000f;
            float y = spline.interpolate(x);
            assertTrue("falls at " + x, y >= last);
            for (int i = 0; i < xs.length - 1; i++) {
                // The bounds are strict, so the knots themselves are left to the exact check
                // above.
                if (x > xs[i] && x < xs[i + 1]) {
                    assertTrue("leaves its interval at " + x, y >= ys[i] && y <= ys[i + 1]);
                }
            }
            last = y;
        }
    }

    /**
     * Returns curve[indexes[k]] in the order given; for example, indexes 0, 128 and 255 give three
     * values for one assertArrayEquals.
     */
    private static float[] at(float[] curve, int... indexes) {
        float[] values = new float[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            values[i] = curve[indexes[i]];
        }
        return values;
    }
}
