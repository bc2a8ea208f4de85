/*
 * Turns control points with x and y in 0..1, given in order of x, into a curve sampled at
 * N_SAMPLES evenly spaced positions. processData and processDataRGB first flatten both ends to the
 * y of the first and last point. plotCurve then writes each span between neighbouring points into
 * the shared samples buffer, and that buffer is copied out as interleaved (x, y) pairs. The RGB
 * variant reuses the one samples buffer for each of its three channels in turn, so any index a
 * channel does not write keeps the previous channel's value.
 */
package com.norrodor.parsingcurves;

import android.graphics.PointF;

import java.util.ArrayList;

public class ParseUtilsSplines {
    private static final String TAG = "ParseUtilsSplines";

    /**
     * Sample count. It is also the length of samples and half the length of data and of each
     * dataRGB row, and setNSamples keeps all of these in step.
     */
    private int N_SAMPLES = 256;
    private float[] samples = new float[256];
    /**
     * Interleaved pairs: data[2i] is i / (N_SAMPLES - 1) and data[2i + 1] is the curve value, so
     * with 256 samples the last x is exactly 1.0.
     */
    private float[] data = new float[256 * 2];
    /**
     * One interleaved row per channel, in the order of the first three lists given to
     * processDataRGB.
     */
    private float[][] dataRGB = new float[3][256 * 2];

    public ParseUtilsSplines() {
    }

    @SuppressWarnings("unused")
    private void setNSamples(int samples) {
        if (samples < 256) {
            samples = 256;
        }
        this.N_SAMPLES = samples;
        this.samples = new float[samples];
        data = new float[samples * 2];
        dataRGB = new float[3][samples * 2];
    }

    /**
     * Returns a copy of data, so a later processData call overwrites the buffer but not the copy.
     */
    @SuppressWarnings("unused")
    private float[] getData() {
        if (data != null) {
            return data.clone();
        } else {
            return null;
        }
    }

    /**
     * clone copies only the outer array, so the three returned rows are the same arrays that
     * processDataRGB writes into.
     */
    @SuppressWarnings("unused")
    private float[][] getDataRGB() {
        if (dataRGB != null) {
            return dataRGB.clone();
        } else {
            return null;
        }
    }

    /**
     * Only the first three lists are read, and each needs at least one point. A list with a single
     * point yields a flat line at that point's y.
     */
    public void processDataRGB(ArrayList<ArrayList<PointF>> dataPoints) {

        if (dataPoints.size() < 3) {
            throw new IllegalArgumentException("data element size < 3");
        }

        for (int idx = 0; idx < 3; idx++) {
            float x = dataPoints.get(idx).get(0).x; //first.x;
            float y = dataPoints.get(idx).get(0).y; //first.y;
            PointF first = new PointF(x, y);
            // Everything left of the first point takes its y. For first.x 0.1 and 256 samples,
            // maxIdx is 25.6, so indices 0..25 are filled.
            float maxIdx = first.x * N_SAMPLES;
            for (int i = 0; i < maxIdx; i++) {
                samples[i] = first.y;
            }

            x = dataPoints.get(idx).get(dataPoints.get(idx).size()-1).x; //end.x
            y = dataPoints.get(idx).get(dataPoints.get(idx).size()-1).y; //end.y
            PointF end = new PointF(x, y);

            // Everything from the last point rightwards takes its y. An end.x of 1.0 starts at
            // N_SAMPLES and fills nothing.
            for (int i = (int)(end.x * N_SAMPLES); i < N_SAMPLES; i++) {
                samples[i] = end.y;
            }

            for (int i = 0; i < dataPoints.get(idx).size() - 1; i++) {
                // prev and afterNext are clamped to the list bounds. The first and last segments
                // therefore get prev == current or next == end, which selects the one-sided
                // branches in plotCurve.
                int prev = Math.max(i - 1, 0);
                int next = i + 1;
                int afterNext = Math.min(i + 2, dataPoints.get(idx).size() - 1);

                plotCurve(dataPoints.get(idx), prev, i, next, afterNext);
            }

            for (int i = 0; i < N_SAMPLES; i++) {
                dataRGB[idx][i * 2 + 0] = (float) i / (float) (N_SAMPLES - 1);
                dataRGB[idx][i * 2 + 1] = samples[i];
            }
        }
    }

    // Fills samples between current and next with a cubic bezier whose
    // control points follow the slopes of the neighbouring points.
    private void plotCurve(ArrayList<PointF> points, int prev, int current, int next, int end) {
        double curX = points.get(current).x;
        double curY = points.get(current).y;

        double nexX = points.get(next).x;
        double nexY = points.get(next).y;

        double deltaX = nexX - curX;
        double deltaY = nexY - curY;

        // A near-zero or negative x step cannot be sampled as a span, so only the sample at curX
        // is set, to the next point's y, which gives a vertical jump.
        if (deltaX <= 1e-6) {
            int index = (int) (curX * N_SAMPLES);
            if (index < N_SAMPLES) {
                samples[index] = (float) nexY;
            }
            return;
        }

        double c1;
        double c2;

        // Two-point list: control values at one and two thirds of the rise make the segment a
        // straight line, so 0 to 0.9 gives c1 0.3 and c2 0.6.
        if (prev == current && next == end) {
            c1 = curY + deltaY / 3.0E0;
            c2 = curY + 2.0E0 * deltaY / 3.0E0;
        } else if (prev == current && next != end) {
            c2 = nexY - deltaX * ((points.get(end).y - curY) / (points.get(end).x - curX)) / 3.0E0;
            c1 = curY + (c2 - curY) / 2.0E0;
        } else if (prev != current && next == end) {
            c1 = curY + deltaX * ((nexY - points.get(prev).y) / (nexX - points.get(prev).x)) / 3.0E0;
            c2 = nexY + (c1 - nexY) / 2.0E0;
        } else {
            c1 = curY + deltaX * ((nexY - points.get(prev).y) / (nexX - points.get(prev).x)) / 3.0E0;
            c2 = nexY - deltaX * ((points.get(end).y - curY) / (points.get(end).x - curX)) / 3.0E0;
        }

        // One sample per 1/N_SAMPLES of x. For curX 0.25 to nexX 0.5 at 256 samples, i runs 0..64
        // and s = i / 64 runs 0..1, writing indices 64..128; the shared end index is written again
        // by the next segment.
        for (int i = 0; i <= (int) (N_SAMPLES * (nexX - curX)); i++) {

            double s = (((double) i) / deltaX) / N_SAMPLES;
            double t = 1.0E0 - s;

            double K1 = (t * t * t);
            double K2 = 3.0E0 * (t * t) * s;
            double K3 = 3.0E0 * t * (s * s);
            double K4 = (s * s * s);

            // Cubic Bernstein blend of curY, c1, c2 and nexY in y only, with x taken as linear in
            // s.
            double value = K1 * curY + K2 * c1 + K3 * c2 + K4 * nexY;
            int index = i + (int) (N_SAMPLES * curX);
            // An nexX of 1.0 reaches index N_SAMPLES, which is skipped. Values outside 0..1 are
            // clamped.
            if (index < N_SAMPLES) {
                samples[index] = (float) clamp(value, 0.0E0, 1.0E0);
            }
        }
    }

    /**
     * Single-channel form of processDataRGB that writes into data. The list must not be empty.
     */
    public void processData(ArrayList<PointF> dataPoints) {

        float x = dataPoints.get(0).x; //first.x;
        float y = dataPoints.get(0).y; //first.y;
        PointF first = new PointF(x, y);
        float maxIdx = first.x * N_SAMPLES;
        for (int i = 0; i < maxIdx; i++) {
            samples[i] = first.y;
        }

        x = dataPoints.get(dataPoints.size()-1).x; // end.x
        y = dataPoints.get(dataPoints.size()-1).y; // end.y
        PointF end = new PointF(x, y);

        for (int i = (int)(end.x * N_SAMPLES); i < N_SAMPLES; i++) {
            samples[i] = end.y;
        }

        for (int i = 0; i < dataPoints.size() - 1; i++) {

            int prev = Math.max(i - 1, 0);
            int next = i + 1;
            int afterNext = Math.min(i + 2, dataPoints.size() - 1);

            plotCurve(dataPoints, prev, i, next, afterNext);
        }

        for (int i = 0; i < N_SAMPLES; i++) {
            data[i * 2 + 0] = (float) i / (float) (N_SAMPLES - 1);
            data[i * 2 + 1] = samples[i];
        }
    }

    private int clamp(int x, int min, int max) {
        return Math.max(min, Math.min(max, x));
    }

    private float clamp(float x, float min, float max) {
        return Math.max(min, Math.min(max, x));
    }

    private double clamp(double x, double min, double max) {
        return Math.max(min, Math.min(max, x));
    }

}
