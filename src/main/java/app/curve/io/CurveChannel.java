package app.curve.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

// The curve channel makes up part of an ACV file.
// It contains a number of control points for a two dimensional spline.
// The range for the input is 0..255 and the output range is 0..255.
public class CurveChannel {
    CurvePoint [] points;
    public int evaluate(int input) {
        float [] pos = new float[points.length];
        float [] val = new float[points.length];
        for (int i = 0; i < points.length; i++) {
            pos[i] = points[i].input;
            val[i] = points[i].output;
        }
        Spline s = Spline.create(pos, val);
        float f = s.interpolate(input);
        return (int)f;
    }
    // Read the points from the file stream fs.
    public void read(FileInputStream fs) throws IOException {
        // The high byte of the point count is ignored.
        int p_above = fs.read();
        // Number of points in the curve.
        int number_of_points = fs.read();
        points = new CurvePoint[(short)number_of_points];
        for (int i = 0; i < number_of_points; i++) {
            points[i] = new CurvePoint();
            points[i].read(fs);
        }
        Arrays.sort(points, new Comparator<CurvePoint>() {
            @Override
            public int compare(CurvePoint o1, CurvePoint o2) {
                int v1 = o1.input;
                int v2 = o2.input;
                return v1 < v2 ? -1 : v1 == v2 ? 0 : 1;
            }
        });
    }
}
