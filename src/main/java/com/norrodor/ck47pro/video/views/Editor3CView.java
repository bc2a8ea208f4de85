package com.norrodor.ck47pro.video.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.render.StyleableIds;

import com.norrodor.ck47pro.R;

import java.util.ArrayList;

public class Editor3CView extends View {

    private Paint backgroundPaint;
    private Paint pointPaint;
    private Paint curvePaint;
    private Paint selectedPointPaint;
    private Paint gridPaint;
    /**
     * Each list must stay sorted by strictly increasing x and keep at least two points, because
     * the curve and drag code index the first, last and neighbouring entries.
     */
    public ArrayList<ArrayList<PointF>> points = null;
    private int selectedPoint;
    private Context context = null;
    private OnPointsUpdateListener listener = null;
    private int profile = 0;
    private int viewSize = -1;
    private int viewHeightSize = -1;

    private int measuredWidth = -1;
    private int measuredHeight = -1;
    private int plotWidth = -1;
    private int plotHeight = -1;

    private int padding = 40;
    private boolean initializing = false;

    /**
     * Called after each curve recomputation, with the interleaved x,y table and the control point
     * lists.
     */
    public interface OnPointsUpdateListener {
        void onPointsUpdate(View editorView, float[][] points, ArrayList<ArrayList<PointF>> listPoints);
    }

    /**
     * 0, 1 and 2 select one component; 3 is combined mode, which edits and draws only list 0 and
     * curve row 0.
     */
    private int activeComponent = 3;
    /**
     * curve holds 256 y samples per component for x = i/255. data holds the same samples as
     * interleaved x,y pairs, 512 floats per component.
     */
    double curve[][] = new double[3][256];
    float data[][] = new float[3][512];

    float lineStarX = -1;
    float lineStarY = -1;
    float lineEndX = -1;
    float lineEndY = -1;

    public Editor3CView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, R.attr.editorViewStyle);
    }

    private double clamp (double x, double a, double b) {
        return Math.max(a, Math.min(b, x));
    }

    /**
     * The x result is divided by plotHeight. This matches plotWidth only because onMeasure always
     * makes the plot square.
     */
    private PointF toNormalizedPoint(int x, int y) {
        // translate all the mouse points to the range 0.0–1.0
        return new PointF(
                (x - lineStarX)/plotHeight,
                1 - (y - lineEndY)/plotHeight
        );
    }

    private void drawComponentCurve(Canvas canvas) {
        updateComponentCurve(activeComponent);

        if (points.get(activeComponent).size() > 0) {
            // Draw the interpolated curve. From x = 0.0 to x = 1.0 do i = i +
            // 1
            for (int i = 1; i < 256; i = i + 1) {
                // sample index
                float x = i - 1;
                // as y value between 0.0 and 1.0
                float y = (float) curve[activeComponent][i - 1];
                // next sample index
                float nextX = i;
                // as y value between 0.0 and 1.0
                float nextY = (float) curve[activeComponent][i];

                // Sample i maps to x = i/255 of plotWidth. y is flipped because screen y grows
                // downward.
                canvas.drawLine(
                        x / 255.0f * plotWidth + padding,
                        (1 - y) * plotHeight + padding,
                        nextX / 255.0f * plotWidth + padding,
                        (1 - nextY) * plotHeight + padding,
                        curvePaint);
            }
        }

        // Draw the control points.
        for (int i = 0; i < points.get(activeComponent).size(); i++) {
            // The selected point gets a larger halo at 3x, drawn before the regular 1.5x dot so
            // the dot stays on top.
            if (i == selectedPoint) {
                canvas.drawCircle(
                        points.get(activeComponent).get(i).x * plotWidth + padding,
                        (1 - points.get(activeComponent).get(i).y) * plotHeight + padding,
                        toPixels(4.65f) * 3.0f,
                        selectedPointPaint);
            }
            canvas.drawCircle(
                    points.get(activeComponent).get(i).x * plotWidth + padding,
                    (1 - points.get(activeComponent).get(i).y) * plotHeight + padding,
                    toPixels(4.65f) * 1.5f,
                    pointPaint);
        }
    }

    private void drawCombinedCurve(Canvas canvas) {
        updateCombinedCurve();

        if (points.get(0).size() > 0) {
            // Draw the interpolated curve. From x = 0.0 to x = 1.0 do i = i +
            // 1
            for (int i = 1; i < 256; i = i + 1) {
                // sample index
                float x = i - 1;
                // as y value between 0.0 and 1.0
                float y = (float) curve[0][i - 1];
                // next sample index
                float nextX = i;
                // as y value between 0.0 and 1.0
                float nextY = (float) curve[0][i];

                canvas.drawLine(
                        x / 255.0f * plotWidth + padding,
                        (1 - y) * plotHeight + padding,
                        nextX / 255.0f * plotWidth + padding,
                        (1 - nextY) * plotHeight + padding,
                        curvePaint);
            }
        }

        // Draw the control points.
        for (int i = 0; i < points.get(0).size(); i++) {
            if (i == selectedPoint) {
                canvas.drawCircle(
                        points.get(0).get(i).x * plotWidth + padding,
                        (1 - points.get(0).get(i).y) * plotHeight + padding,
                        toPixels(4.65f) * 3.0f,
                        selectedPointPaint);
            }
            canvas.drawCircle(
                    points.get(0).get(i).x * plotWidth + padding,
                    (1 - points.get(0).get(i).y) * plotHeight + padding,
                    toPixels(4.65f) * 1.5f,
                    pointPaint);
        }
    }

    private void onPointPress(MotionEvent event) {
        int mouseX = (int) event.getX();
        int mouseY = (int) event.getY();

        // translate all the mouse points to the range 0.0–1.0
        final PointF point = toNormalizedPoint(mouseX, mouseY);

        // The hit radius is 2.2 times the base dot size, in normalised units. At 480 dpi, 4.65 * 3
        // * 2.2 is about 30.7 px, which for a 720 px plot is about 0.043.
        selectedPoint = -1;

        // calculate the threshold for selecting points in the normalized [0.0 – 1] range…
        // if the user clicks on a value within the radius of the point we grab it
        float threshold = toPixels(4.65f) * 2.2f / plotWidth;

        int ac = activeComponent;
        if (ac == 3) {
            ac = 0;
        }

        // figure out which point has been selected if any…
        for (int i = 0; i < points.get(ac).size(); i++) {
            PointF p = points.get(ac).get(i);
            float dX = Math.abs(point.x - p.x);
            float dY = Math.abs(point.y - p.y);
            if ((dX * dX + dY * dY) <= (threshold * threshold)) {
                selectedPoint = i;
                break;
            }
        }

        // if we didn't click near a point add a new one then select it…
        if (selectedPoint == -1) {
            // A new point is inserted only strictly between two existing x values, which keeps the
            // list sorted. Presses left of the first point or right of the last point add nothing.
            for (int i = 0; i < points.get(ac).size() - 1; i++) {
                if (point.x > points.get(ac).get(i).x && point.x < points.get(ac).get(i + 1).x) {
                    points.get(ac).add(i + 1, new PointF(point.x, point.y));
                    selectedPoint = i + 1;
                    if (activeComponent == 3) {
                        updateCombinedCurve();
                    } else {
                        updateComponentCurve(ac);
                    }
                    break;
                }
            }
        }

        invalidate();
    }

    private void onPointDrag(MotionEvent event) {
        // get the mouse points from the event
        int mouseX = (int) event.getX();
        int mouseY = (int) event.getY();

        // translate all the mouse points to the range 0.0–1.0
        final PointF point = toNormalizedPoint(mouseX, mouseY);

        // The neighbour gap is 1.5 times the base dot size, so a point can't be dragged to touch
        // its neighbours. The position is clamped to 0..1 before the gap checks.
        if (selectedPoint > -1) {
            // minimum distance to the neighbouring points in the normalized [0.0 – 1] range
            float threshold = toPixels(4.65f) * 1.5f / plotWidth;

            if (point.x < 0) {
                point.x = 0;
            }
            if (point.x > 1) {
                point.x = 1;
            }
            if (point.y < 0) {
                point.y = 0;
            }
            if (point.y > 1) {
                point.y = 1;
            }

            int ac = activeComponent;
            if (ac == 3) {
                ac = 0;
            }

            // An end point is never removed. A move that would cross its neighbour is ignored, and
            // the point keeps its old position.
            boolean addPoint = true;
            // the first point in the list (left side) may only move while it stays
            // left of the next point
            if (selectedPoint == 0) {
                // make sure the next point's x pos isn't the same or greater than the
                // x pos of our current point
                if (point.x + threshold >= points.get(ac).get(selectedPoint + 1).x) {
                    addPoint = false;
                }
            } else if (selectedPoint == points.get(ac).size() - 1) {
                // make sure the previous point's x pos isn't the same or greater than the
                // x pos of our current point
                if (point.x - threshold <= points.get(ac).get(selectedPoint - 1).x) {
                    addPoint = false;
                }
            } else {
                // An inner point dragged within the gap of either neighbour is deleted and the
                // drag ends, because selectedPoint goes to -1.
                if (selectedPoint > 0 && selectedPoint < points.get(ac).size() - 1) {
                    // pull the center point's x value forward to the next point's x value
                    // so delete the point because it won't be seen anyway
                    if (point.x + threshold >= points.get(ac).get(selectedPoint + 1).x) {
                        points.get(ac).remove(selectedPoint);
                        selectedPoint = -1;
                        if (activeComponent == 3) {
                            updateCombinedCurve();
                        } else {
                            updateComponentCurve(ac);
                        }
                        invalidate();
                        return;
                    }

                    // pull the center point's x value back to the previous point's x value
                    // so delete the point because it won't be seen anyway
                    if (point.x - threshold <= points.get(ac).get(selectedPoint - 1).x) {
                        points.get(ac).remove(selectedPoint);
                        selectedPoint = -1;
                        if (activeComponent == 3) {
                            updateCombinedCurve();
                        } else {
                            updateComponentCurve(ac);
                        }
                        invalidate();
                        return;
                    }
                }
            }

            if (addPoint) {
                // update the currently selected point with the point value corresponding to the mouse point
                points.get(ac).set(selectedPoint, new PointF(point.x, point.y));
            }
        }
        invalidate();
    }

    private void onPointRelease(MotionEvent event) {
        // deselect the selected point
        selectedPoint = -1;
        invalidate();
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        initializing = true;

        this.context = context;
        new Paint();

        // setup the initial value line so it goes from 0 -> 1 on the x axis
        activeComponent = 0;
        // Every component starts as the identity line from (0,0) to (1,1). activeComponent is set
        // to 0 first, overriding the field's initial 3.
        points = new ArrayList<ArrayList<PointF>>();
        points.add(new ArrayList<PointF>());
        points.add(new ArrayList<PointF>());
        points.add(new ArrayList<PointF>());
        points.get(0).add(new PointF(0f, 0f));
        points.get(0).add(new PointF(1f, 1f));
        points.get(1).add(new PointF(0f, 0f));
        points.get(1).add(new PointF(1f, 1f));
        points.get(2).add(new PointF(0f, 0f));
        points.get(2).add(new PointF(1f, 1f));
        updateComponentCurve(0);
        updateComponentCurve(1);
        updateComponentCurve(2);
        // no points selected initially…
        selectedPoint = -1;

        // setup the paints with some default colors…
        backgroundPaint = new Paint();
        pointPaint = new Paint();
        gridPaint = new Paint();
        curvePaint = new Paint();
        selectedPointPaint = new Paint();

        if (attrs != null) {
            TypedArray a = this.context.obtainStyledAttributes(attrs,
                    StyleableIds.widthAttrs,
                    defStyle, 0);

            int curve_color = a.getInteger(0, 0x9FFFFFFF);
            int background_color = a.getInt(2, 0xFF333333);
            int grid_color = a.getInt(3, 0xFF777777);
            int cpoint_color = a.getInt(4, 0xFFFF0000);
            int scpoint_color = a.getInt(1, 0xFFFF8020);

            backgroundPaint.setColor(background_color);
            gridPaint.setColor(grid_color);
            curvePaint.setColor(curve_color);
            pointPaint.setColor(cpoint_color);
            selectedPointPaint.setColor(scpoint_color);

            a.recycle();
        } else {
            backgroundPaint.setColor(0xFF333333);
            gridPaint.setColor(0xFF777777);
            curvePaint.setColor(0x9FFFFFFF);
            pointPaint.setColor(0xFFFF0000);
            selectedPointPaint.setColor(0xFFFF8020);
        }

        // setup the line widths for our paints
        gridPaint.setStrokeWidth(3.0f);
        curvePaint.setStrokeWidth(3.0f);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);

        initializing = false;
    }

    /**
     * Fills curve[component] between two adjacent control points with a cubic Bézier in y, stepped
     * evenly in x. The inner control points sit at one third and two thirds of the way across, and
     * their y values come from the neighbouring points' slopes. previousPoint equal to firstPoint,
     * or nextPoint equal to lastPoint, marks an outer end with no neighbour on that side.
     */
    private void computeBezierSegment(int component, int previousPoint, int firstPoint, int lastPoint, int nextPoint) {
        double p0x = points.get(component).get(firstPoint).x;
        double p0y = points.get(component).get(firstPoint).y;

        double p3x = points.get(component).get(lastPoint).x;
        double p3y = points.get(component).get(lastPoint).y;

        double dx = (p3x - p0x);
        double p1y = p0y;
        double p2y = p3y;
        double dy = (p3y - p0y);

        // A segment with no width can't be sampled, so only the one index at p0x is written, with
        // the right point's y.
        if (dx <= 0.000001) {
            curve[component][(int) (p0x * 255)] = p3y;
            return;
        }

        // Two-point case: p0=(0,0), p3=(1,1) gives p1y=1/3 and p2y=2/3, which makes the Bézier
        // y=t, a straight line. At an outer end, the end-side control point is set halfway in y to
        // the other control point. Interior control points take the chord slope across the
        // neighbours, which needs x values strictly increasing so the divisors are never zero.
        if (previousPoint == firstPoint && lastPoint == nextPoint) {
            p1y += dy / 3;
            p2y += dy * -1 / 3;
        } else if (previousPoint == firstPoint && lastPoint != nextPoint) {
            p2y = p3y - dx / 3 * ((points.get(component).get(nextPoint).y - p0y) / (points.get(component).get(nextPoint).x - p0x));
            p1y += (p2y - p0y) / 2;
        } else if (previousPoint != firstPoint && lastPoint == nextPoint) {
            p1y += dx / 3 * ((p3y - points.get(component).get(previousPoint).y) / (p3x - points.get(component).get(previousPoint).x));
            p2y += (p1y - p3y) / 2;
        } else {
            p1y += dx / 3 * ((p3y - points.get(component).get(previousPoint).y) / (p3x - points.get(component).get(previousPoint).x));
            p2y = p3y - dx / 3 * ((points.get(component).get(nextPoint).y - p0y) / (points.get(component).get(nextPoint).x - p0x));
        }

        // t runs from 0 to 1 across the segment's samples. For p0x=0.2, p3x=0.6 the indices
        // 51..153 are written, and at the last one t=102/102=1. The end index of one segment is
        // the start index of the next, so the later segment overwrites that shared sample.
        for (int i = 0; i <= (int) (dx * 255); i = i + 1) {
            double t = ((i / dx) / 255);
            // Slope-based control points can overshoot, so y is clamped into 0..1 to keep the
            // table inside the plot.
            curve[component][i + (int) (p0x * 255)] =
                    clamp((p0y * (1 - t) * (1 - t) * (1 - t) + 3 * p1y * (1 - t) * (1 - t) * t + 3 * p2y * (1 - t) * t * t + p3y * t * t * t), 0, 1);
        }
    }

    /**
     * Compute the Bézier curve for a single component.
     */
    private void updateComponentCurve(int activeCurve) {
        // Create the first extra point and set it so it lines up with the
        // first point in the points list
        PointF firstPoint = new PointF(points.get(activeCurve).get(0).x, points.get(activeCurve).get(0).y);
        // flat section before the first point
        for (int i = 0; i < firstPoint.x * 255.0f; i++) {
            // Samples left of the first point hold its y. With first x=0.1 the bound is 25.5, so
            // indices 0..25 are filled.
            curve[activeCurve][i] = firstPoint.y;
        }

        // Create the last extra point and set it so it lines up with the last
        // point in the points list
        PointF lastPoint = new PointF(points.get(activeCurve).get(points.get(activeCurve).size() - 1).x,
                points.get(activeCurve).get(points.get(activeCurve).size() - 1).y);
        // flat section after the last point
        for (int i = (int) (lastPoint.x * 255.0f); i < 256; i++) {
            // Samples from the last point's index to 255 hold its y.
            curve[activeCurve][i] = lastPoint.y;
        }

        // Each segment i spans points i and i+1. The neighbours are clamped to the list ends,
        // which is how computeBezierSegment detects an end segment.
        for (int i = 0; i < points.get(activeCurve).size() - 1; i++) {
            // always get the previous and next points if we are not at either
            // the first or last points
            int previousPoint = Math.max(i - 1, 0);
            int nextPoint = Math.min(i + 2, points.get(activeCurve).size() - 1);

            computeBezierSegment(activeCurve, previousPoint, i, i + 1, nextPoint);
        }
        // Normalize data for LUT fill...
        for (int i = 0; i < 256; i++){
            // Pair layout: data[c][2i] is x, data[c][2i+1] is y. For i=128 the pair is (0.50196,
            // curve[c][128]).
            data[activeCurve][i * 2] = i / 255.0f;
            data[activeCurve][i * 2 + 1] = ((float) curve[activeCurve][i]);
        }

        // The arrays passed are the view's own data and points, which are rewritten on every edit
        // and every draw. Calls are suppressed while initView builds the default curves.
        if (listener != null && data != null && points != null && !initializing) {
            listener.onPointsUpdate(this, data, points);
        }
    }

    /**
     * Compute the combined Bézier curve and copy it to all three components.
     */
    private void updateCombinedCurve() {
        // Create the first extra point and set it so it lines up with the
        // first point in the points list
        PointF firstPoint = new PointF(points.get(0).get(0).x, points.get(0).get(0).y);
        // flat section before the first point
        for (int i = 0; i < firstPoint.x * 255.0f; i++) {
            curve[0][i] = firstPoint.y;
        }

        // Create the last extra point and set it so it lines up with the last
        // point in the points list
        PointF lastPoint = new PointF(points.get(0).get(points.get(0).size() - 1).x,
                points.get(0).get(points.get(0).size() - 1).y);
        // flat section after the last point
        for (int i = (int) (lastPoint.x * 255.0f); i < 256; i++) {
            curve[0][i] = lastPoint.y;
        }

        for (int i = 0; i < points.get(0).size() - 1; i++) {
            // always get the previous and next points if we are not at either
            // the first or last points
            int previousPoint = Math.max(i - 1, 0);
            int nextPoint = Math.min(i + 2, points.get(0).size() - 1);

            computeBezierSegment(0, previousPoint, i, i + 1, nextPoint);
        }
        // Normalize data for LUT fill...
        for (int component = 0; component < 3; component++) {
            // In combined mode the single curve in row 0 is written into all three data rows, so
            // every listener sees three identical rows.
            for (int i = 0; i < 256; i++){
                data[component][i * 2] = i / 255.0f;
                data[component][i * 2 + 1] = ((float) curve[0][i]);
            }
        }

        if (listener != null && data != null && points != null && !initializing) {
            listener.onPointsUpdate(this, data, points);
        }
    }

    private void resetPoints() {
        // rebuild the control points and curve
        points = new ArrayList<ArrayList<PointF>>();
        points.add(new ArrayList<PointF>());
        points.add(new ArrayList<PointF>());
        points.add(new ArrayList<PointF>());
        points.get(0).add(new PointF(0f, 0f));
        points.get(0).add(new PointF(1f, 1f));
        points.get(1).add(new PointF(0f, 0f));
        points.get(1).add(new PointF(1f, 1f));
        points.get(2).add(new PointF(0f, 0f));
        points.get(2).add(new PointF(1f, 1f));
        if (activeComponent == 3) {
            updateCombinedCurve();
        } else {
            updateComponentCurve(0);
            updateComponentCurve(1);
            updateComponentCurve(2);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (measuredWidth > 0 && measuredHeight > 0) {
            int left = (measuredWidth - viewSize) / 2;
            int top = (measuredHeight - viewHeightSize) / 2;
            int right = left + viewSize;
            int bottom = top + viewHeightSize;

            // The division is done in int before conversion, so 725/10 gives 72. The right and
            // bottom lines are drawn separately at the true plot edge.
            float colWidth = (viewSize - (padding * 2)) / 10;
            float rowHeight = (viewHeightSize - (padding * 2)) / 10;

            canvas.drawRect(left, top, right, bottom, backgroundPaint);

            Paint centerPaint = new Paint();
            centerPaint.setColor(0x3FFFFFFF);
            centerPaint.setStrokeWidth(4.0f);
            canvas.drawLine(lineStarX, lineStarY, lineEndX, lineEndY, centerPaint);

            // draw the 10 vertical and horizontal line sections of the grid
            for (int index = 0; index < 10; index++) {
                Paint printPaint = gridPaint;
                if (index == 5) {
                    // The diagonal has already been drawn at the fainter alpha, so this
                    // recolouring only affects the middle grid lines.
                    centerPaint.setColor(0x6FFFFFFF);
                    printPaint = centerPaint;
                }
                canvas.drawLine(left + padding, top + padding + (rowHeight * index),
                        (left - padding) + viewSize, top + padding + (rowHeight * index), printPaint);
                canvas.drawLine(left + padding + (colWidth * index), top + padding,
                        left + padding + (colWidth * index), (top - padding) + viewHeightSize, printPaint);
            }
            // round out the grid with left/right vert/horz right angle lines
            canvas.drawLine(left + padding, (top - padding) + viewHeightSize,
                    (left - padding) + viewSize, (top - padding) + viewHeightSize, gridPaint);
            canvas.drawLine((left - padding) + viewSize, top + padding,
                    (left - padding) + viewSize, (top - padding) + viewHeightSize, gridPaint);
        }

        // shift the origin so padding-based coordinates land on the centered plot
        canvas.save();
        canvas.translate(lineStarX - padding, lineEndY - padding);

        // indicator of the active component
        Paint pcolor = new Paint();
        int color = 0xFFFFFFFF;
        // The corner dot colour shows the component: red, green, blue, or white for combined.
        switch (activeComponent) {
            case 0:
                color = 0x5FFF0000;
                break;
            case 1:
                color = 0x5F00FF00;
                break;
            case 2:
                color = 0x5F0000FF;
                break;
            case 3:
                color = 0x5FFFFFFF;
                break;
        }
        pcolor.setColor(color);
        canvas.drawCircle(
                plotWidth + padding - toPixels(4.65f) * 2.55f,
                plotHeight + padding - toPixels(4.65f) * 2.55f,
                toPixels(4.65f), pcolor);

        if (activeComponent == 3) {
            drawCombinedCurve(canvas);
        } else {
            drawComponentCurve(canvas);
        }
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Uses densityDpi relative to 160. At 480 dpi the factor is 3, so 4.65 becomes 13.95 px.
     */
    public float toPixels(float dp) {
        float minimum = 160.0f;
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float multi = density / minimum;
        return dp * multi;
    }

    public int getActiveComponent() {
        return activeComponent;
    }

    public float[][] getData() {
        if (data != null) {
            // An array clone copies only the outer array. The rows are the same float arrays the
            // view keeps rewriting.
            return data.clone();
        }
        return null;
    }

    public ArrayList<ArrayList<PointF>> getPoints() {
        // An ArrayList clone copies only the outer list. The inner lists and their PointF objects
        // are shared with the view.
        return (ArrayList<ArrayList<PointF>>) points.clone();
    }

    public int getProfile() {
        return profile;
    }

    public void reset() {
        // rebuild the control points and curve
        resetPoints();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        measuredWidth = width;
        measuredHeight = height;

        // The plot is a square with a side of the smaller dimension, with 40 px padding on every
        // side. For 1080x800 the side is 800 and the plot is 720.
        if (height > width) {
            viewSize = width;
            viewHeightSize = width;
        } else if (height < width) {
            viewSize = height;
            viewHeightSize = height;
        } else {
            viewSize = width;
            viewHeightSize = height;
        }

        plotWidth = viewSize - (padding * 2);
        plotHeight = viewHeightSize - (padding * 2);

        // The reference diagonal runs from the plot's bottom-left to its top-right. For 1080x800
        // it goes from (180,760) to (900,40).
        lineStarX = ((width - viewSize) / 2) + padding;
        lineStarY = lineEndY = ((height - viewHeightSize) / 2) + padding;
        lineEndX = lineStarX + plotWidth;
        lineStarY += plotHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the user pressed the screen…
                onPointPress(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // the user is dragging a point around the screen
                onPointDrag(event);
                break;
            case MotionEvent.ACTION_UP:
                // point has been released
                // deselect the current point
                onPointRelease(event);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                Log.d("Editor3CView", "Movement occurred outside bounds of current screen element");
                break;
        }

        super.onTouchEvent(event);

        invalidate();

        // Returning true from ACTION_DOWN keeps the MOVE and UP events of the same gesture coming
        // to this view.
        return true;
    }

    public void setActiveComponent(int component) {
        // Entering combined mode discards all edits and restarts from the identity line. Leaving
        // it copies the combined points into components 1 and 2. Switching between components 0 to
        // 2 keeps each list as it is.
        if (component == 3 && activeComponent != 3) {
            resetPoints();
        } else if (component != 3 && activeComponent == 3) {
            // need to transfer the data from the current combined points to
            // each component
            int length = points.get(0).size();
            // The copies are new PointF objects, so later drags on one component don't move the
            // others.
            points.get(1).clear();
            points.get(2).clear();
            PointF p;

            for (int i=0; i < length; i++) {
                p = points.get(0).get(i);
                points.get(1).add(i, new PointF(p.x, p.y));
                points.get(2).add(i, new PointF(p.x, p.y));
            }
            updateComponentCurve(0);
            updateComponentCurve(1);
            updateComponentCurve(2);
        }
        activeComponent = component;

        invalidate();
    }

    public void setOnPointsUpdateListener(OnPointsUpdateListener eventListener) {
        listener = eventListener;
    }

    public void setPoints(ArrayList<ArrayList<PointF>> points) {
        // rebuild the control points and curve
        this.points = new ArrayList<ArrayList<PointF>>();
        this.points.add(new ArrayList<PointF>());
        this.points.add(new ArrayList<PointF>());
        this.points.add(new ArrayList<PointF>());
        // Expects at least three lists, each with at least one point and sorted by x. The curve
        // update reads get(0) and the last entry of each.
        this.points = (ArrayList<ArrayList<PointF>>) points.clone();
        updateComponentCurve(0);
        updateComponentCurve(1);
        updateComponentCurve(2);

        invalidate();
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }
}
