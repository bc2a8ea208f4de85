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

import com.norrodor.ck47pro.R;

import app.render.StyleableIds;

import java.util.ArrayList;

public class EditorView extends View {

    /**
     * Both factors are 256 and are used interchangeably. A normalised x in [0,1] maps to
     * curve_points_y index x * 256, e.g. x = 0.5 gives index 128, so changing one factor without
     * the other misaligns the sample table.
     */
    private static final int PLOT_FACTOR = 256;
    private static final int SMOOTHNESS_FACTOR = 256;

    public ArrayList<PointF> points = null;

    // constructor used by XML
    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.editorViewStyle);
    }

    // clamp value to the range [min, max]
    private double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    // convert absolute position within this canvas view to a normalized point between 0.0-1.0
    private PointF toNormalizedPoint(int x, int y) {
        // Both axes divide by plotHeight, which equals plotWidth because onMeasure always makes
        // the view square. Y is flipped so 0.0 is the bottom of the plot. Touches in the padding
        // give values outside [0,1].
        float nx = (float)(x - window_padding_offset - (measuredW - view_width) / 2) / plotHeight;
        float ny = 1.0f - ((float)(y - window_padding_offset - (measuredH - view_height) / 2) / plotHeight);
        return new PointF(nx, ny);
    }

    // calculate and store bezier curves.
    private void computeBezierSegment(int index1, int index2, int index3, int index4) {
        // points
        double x1 = points.get(index2).x;
        double y1 = points.get(index2).y;
        double x2 = points.get(index3).x;
        double y2 = points.get(index3).y;

        // control points
        double cy1;
        double cy2;

        // calculating deltas
        double dx = x2 - x1;
        // Points stay sorted by x, so dx is never negative. A near-zero dx would make t below
        // divide by almost zero, so only the end value is stored.
        double dy = y2 - y1;

        // make sure we don't have any segments with no 'width'
        if (dx <= 1e-6) {
            // store end point's y at this x position
            int index = (int)(x1 * (SMOOTHNESS_FACTOR));
            if (index < PLOT_FACTOR) curve_points_y[index] = (float)y2;
            return;
        }

        // only segment
        if (index1 == index2 && index3 == index4) {
            // index1 and index4 are the neighbours before and after the segment, and an index
            // equal to its partner marks an end of the curve. With no neighbours, control points
            // at one and two thirds of dy make the cubic a straight line.
            cy1 = dy / 3.0 + y1;
            cy2 = y1 + dy * 2.0 / 3.0;
        } else if (index1 == index2 && index3 != index4) { // first segment
            // An inner control point follows the slope of the chord through the end point's two
            // neighbours, scaled by dx / 3. At a free end the control point sits halfway between
            // the end point and the other control point.
            cy2 = y2 - (points.get(index4).y - y1) / (points.get(index4).x - x1) * dx / 3.0;
            cy1 = (cy2 - y1) / 2.0 + y1;
        } else if (index1 != index2 && index3 == index4)  { // last segment
            cy1 = y1 + (y2 - points.get(index1).y) / (x2 - points.get(index1).x) * dx / 3.0;
            cy2 = (cy1 - y2) / 2.0 + y2;
        } else { // all other segments
            cy1 = y1 + (y2 - points.get(index1).y) / (x2 - points.get(index1).x) * dx / 3.0;
            cy2 = y2 - (points.get(index4).y - y1) / (points.get(index4).x - x1) * dx / 3.0;
        }

        int max = (int)((x2 - x1) * SMOOTHNESS_FACTOR);

        // for every point along this segment, calculate the point on the curve
        for (int i = 0; i<= max; i++) {
            // t runs from 0 to about 1 in steps of 1 / (dx * 256). For example, x1 = 0.25 and x2 =
            // 0.75 give max = 128, t = i / 128 and indices 64..192.
            double t = i / dx / SMOOTHNESS_FACTOR;
            double Q = (1.0f - t) * (1.0f - t) * (1.0f - t);
            double R = 3.0f * (1.0f - t) * (1.0f - t) * t;
            double S = 3.0f * (1.0f - t) * t * t;
            double U = t * t * t;

            double y;
            y = y1 * Q + cy1 * R + cy2 * S + y2 * U;
            int index = i + (int)(x1 * (SMOOTHNESS_FACTOR));
            // The guard stops writes past the 256-entry table when x2 reaches 1.0. y is clamped
            // because control points can push the cubic outside [0,1].
            if (index < PLOT_FACTOR) curve_points_y[index] = (float)clamp(y, 0, 1);
        }
    }

    // draw plot graph
    private void drawGraph(Canvas canvas) {
        // draw curve of graph.
        updateCurve();
        canvas.save();
        canvas.translate((measuredW - view_width) / 2, (measuredH - view_height) / 2);
        // The curve is recomputed on every draw, so a dragged point shows up without other calls,
        // and the listener is notified on each draw. 256 samples give 255 line pieces across
        // plotWidth.
        if (points.size() > 0) {
            for (int i = 1; i < PLOT_FACTOR; i++) {
                canvas.drawLine(window_padding_offset + (i - 1) * (float)plotWidth/(PLOT_FACTOR - 1),
                        window_padding_offset + (1.0f - curve_points_y[i - 1]) * plotHeight,
                        window_padding_offset + (i) * (float)plotWidth/(PLOT_FACTOR - 1),
                        window_padding_offset + (1.0f - curve_points_y[i]) * plotHeight,
                        curvePaint);
            }
        }

        // draw points on graph
        for (int i = 0; i < points.size(); i++) {
            // The double-radius ring is drawn first so the normal dot stays on top.
            if (i == selected_point_index) {
                canvas.drawCircle(window_padding_offset + points.get(i).x * plotWidth,
                        window_padding_offset + (1.0f - points.get(i).y) * plotHeight,
                        18.0f * 2,
                        selectedPointPaint);
            }
            canvas.drawCircle(window_padding_offset + points.get(i).x * plotWidth,
                    window_padding_offset + (1.0f - points.get(i).y) * plotHeight,
                    18.0f,
                    pointPaint);
        }
        canvas.restore();
    }

    // handle touch events
    private void handleTouchDown(MotionEvent event) {
        PointF p = toNormalizedPoint((int)event.getX(), (int)event.getY());

        if (p.x < 0.0f || p.x > 1.0f || p.y < 0.0f || p.y > 1.0f) { }
        else { }

        // reset
        selected_point_index = -1;
        // The 24 px hit tolerance is expressed in normalised units. A point is taken when the
        // touch is within it by distance, and the first such point in list order wins.
        float tolerance = 24.0f / plotWidth;
        // loop through found points and see if we selected an existing point.
        for (int i = 0; i<points.size(); i++) {
            float dx = Math.abs(p.x - points.get(i).x);
            float dy = Math.abs(p.y - points.get(i).y);
            if (dx * dx + dy * dy > tolerance * tolerance) continue;
            selected_point_index = i;
            break;
        }

        // create point and select it at x,y position.
        if (selected_point_index == -1) {
            // loop through found points and see if we are at least within their bounds
            for (int i = 0; i<points.size() - 1; i++) {
                // A new point is inserted only strictly between two existing points in x, which
                // keeps the list sorted. Touches left of the first point, right of the last, or
                // exactly on an existing x add nothing.
                if (!(p.x > points.get(i).x)) continue;
                if (!(p.x < points.get(i+1).x)) continue;
                points.add(i+1, new PointF(p.x, p.y));
                // set selected point to the point we just created
                selected_point_index = i+1;
                updateCurve();
                break;
            }
        }
        invalidate();
    }

    // handle touch movements / drags
    private void handleTouchMove(MotionEvent event) {
        PointF p = toNormalizedPoint((int)event.getX(), (int)event.getY());

        if (p.x < 0.0f || p.x > 1.0f || p.y < 0.0f || p.y > 1.0f) { }
        else { }

        // when we have a selected point position, drag that point
        float gap;
        if (selected_point_index > -1) {
            // This is an 18 px minimum gap to a neighbour, in normalised units.
            gap = 18.0f / plotWidth;

            // Clamping keeps a dragged point inside the plot even when the finger leaves it.
            if (p.x < 0.0f) p.x = 0.0f;
            if (p.x > 1.0f) p.x = 1.0f;

            if (p.y < 0.0f) p.y = 0.0f;
            if (p.y > 1.0f) p.y = 1.0f;

            // move selected point to x, y position
            boolean draw_circle = false;
            // End points are never removed. A drag that would bring one within the gap of its
            // neighbour is ignored and the point stays put. A lone point moves freely.
            if (points.size() == 1) {
                draw_circle = true;
            } else if (selected_point_index == 0) {
                if (!(p.x + gap >= points.get(selected_point_index + 1).x)) {
                    draw_circle = true;
                }
            } else if (selected_point_index == points.size() - 1) {
                if (!(p.x - gap <= points.get(selected_point_index - 1).x)) {
                    draw_circle = true;
                }
            } else {
                // An interior point dragged within the gap of either neighbour is deleted and the
                // selection cleared. This keeps x strictly increasing without reordering the list.
                if (selected_point_index > 0 && selected_point_index < points.size() - 1) {
                    if (p.x + gap >= points.get(selected_point_index + 1).x) {
                        points.remove(selected_point_index);
                        selected_point_index = -1;
                        updateCurve();
                        invalidate();
                        return;
                    } else if (p.x - gap <= points.get(selected_point_index - 1).x) {
                        points.remove(selected_point_index);
                        selected_point_index = -1;
                        updateCurve();
                        invalidate();
                        return;
                    }
                }
                draw_circle = true;
            }
            if (draw_circle) {
                points.get(selected_point_index).x = p.x;
                points.get(selected_point_index).y = p.y;
            }
        }
        invalidate();
    }

    // handle changes once touch has ended / finished
    private void handleTouchUp(MotionEvent event) {
        PointF p = toNormalizedPoint((int)event.getX(), (int)event.getY());

        if (p.x < 0.0f || p.x > 1.0f || p.y < 0.0f || p.y > 1.0f) { }
        else { }
        // reset
        selected_point_index = -1;
        invalidate();
    }

    private Context context;
    private int selected_point_index;
    private Paint backgroundPaint;
    private Paint pointPaint;
    private Paint gridPaint;
    private Paint curvePaint;
    private Paint selectedPointPaint;

    // initial setup during construction
    private void init(Context c, AttributeSet attrs, int defStyle) {
        context = c;
        Paint p = new Paint();

        // set up initial points for curve
        points = new ArrayList<PointF>();
        // The default curve is the identity diagonal. The updateCurve call below works because
        // data and curve_points_y are field-initialised before init runs, and listener is still
        // null, so nothing is notified.
        points.add(new PointF(0.0f, 0.0f));
        points.add(new PointF(1.0f, 1.0f));
        // do initial curve drawing
        updateCurve();
        // set no selected point
        selected_point_index = -1;

        // create paints for view
        backgroundPaint = new Paint();
        pointPaint = new Paint();
        gridPaint = new Paint();
        curvePaint = new Paint();
        selectedPointPaint = new Paint();

        // load attrs from ui
        if (attrs != null) {
            // Attribute indices 0-4 are, in order, the curve, selected point, background, grid
            // line and point colours, with defaults equal to the else branch. The local points
            // below shadows the field.
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.widthAttrs, defStyle, 0);
            int curve = array.getInteger(0, 0x9fffffff);
            int selectedPoint = array.getInt(1, 0xffff8020);
            int background = array.getInt(2, 0xff333333);
            int gridlines  = array.getInt(3, 0xff777777);
            int points = array.getInt(4, 0xffff0000);

            backgroundPaint.setColor(background);
            gridPaint.setColor(gridlines);
            curvePaint.setColor(curve);
            pointPaint.setColor(points);
            selectedPointPaint.setColor(selectedPoint);
            array.recycle();
        } else {
            backgroundPaint.setColor(0xff333333);
            gridPaint.setColor(0xff777777);
            curvePaint.setColor(0x9fffffff);
            pointPaint.setColor(0xffff0000);
            selectedPointPaint.setColor(0xffff8020);
        }

        // set up grid line width
        gridPaint.setStrokeWidth(3.0f);;

        // set up graph settings
        curvePaint.setStrokeWidth(3.0f);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);;
    }

    /**
     * The range before the first point and after the last is held flat at that point's y, and each
     * adjacent pair is filled with a cubic segment.
     */
    private void updateCurve() {
        // extend line from zero point to first point
        PointF p0 = new PointF(points.get(0).x, points.get(0).y);
        float to = PLOT_FACTOR * p0.x;

        for (int i = 0; i< to; i++) {
            curve_points_y[i] = p0.y;
        }
        // extend line from last point to 1.0
        p0 = new PointF(points.get(points.size() - 1).x, points.get(points.size() - 1).y);
        to = SMOOTHNESS_FACTOR * p0.x;

        // The start index is truncated, so a last point at x = 1.0 gives 256 and the loop writes
        // nothing.
        for (int i = (int)to; i<PLOT_FACTOR; i++) {
            curve_points_y[i] = p0.y;
        }

        // set up index's for calculating control points.
        int index1 = 0;
        int index2 = 0;
        int index3 = 1;
        int index4 = 2;

        // calculate and assign curve control points based on expected alignment of passed points.
        while (index2 < points.size() - 1) {
            // Neighbour indices are clamped to the list ends, which is how computeBezierSegment
            // tells the first and last segments apart. A single point yields no segment.
            index1 = java.lang.Math.max(index2 - 1, 0);
            index3 = Math.min(index2 + 1, points.size() - 1);
            index4 = Math.min(index3 + 1, points.size() - 1);

            // Calculating spline
            computeBezierSegment(index1, index2, index3, index4);
            index2 = index3;
        }

        for (int i = 0; i< PLOT_FACTOR; i++) {
            // data holds interleaved (x, y) pairs with x = i / 255. For example, i = 0 gives
            // 0.0 and i = 255 gives 1.0.
            data[i * 2] =i / 255.0f;
            data[i * 2 + 1] =curve_points_y[i];
        }

        // The listener gets fresh arrays, but the PointF objects in the point array are the
        // editor's own instances, while getPoints copies each point.
        if (listener != null && data != null && points != null)
            listener.onPointsUpdate(this, data.clone(), points.toArray(new PointF[0]).clone());
    }

    // override for taking over drawing control
    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int x = 0;
        int y = 0;

        // Drawing waits for onMeasure. The square plot is centred in the measured area, e.g. 1080
        // x 1920 gives a 1080 square at y = 420.
        if (measuredW > 0 && measuredH > 0) {
            x = (measuredW - view_width) / 2;
            y = (measuredH - view_height) / 2;
            float step_x = (float)(view_width - (window_padding_offset * 2)) / 10;
            float step_y = (float)(view_height - (window_padding_offset *2)) / 10;

            // background surface
            canvas.drawRect(x, y, x + view_width, y + view_height, backgroundPaint);

            // The diagonal is drawn before centerPaint is recoloured in the loop, so it keeps the
            // fainter colour.
            Paint centerPaint = new Paint();
            centerPaint.setColor(0x3FFFFFFF);
            centerPaint.setStrokeWidth(4.0f);
            // draw diagonal reference line
            canvas.drawLine(diag_l, diag_b, diag_r, diag_t, centerPaint);

            // draw 10 x 10 grid.
            for (int i = 0; i < 10; i++) {
                Paint linePaint = gridPaint;
                if (i == 5) {
                    centerPaint.setColor(0x6FFFFFFF);
                    linePaint = centerPaint;
                }

                // x grid line
                canvas.drawLine(x + window_padding_offset,
                        y + window_padding_offset + (step_y * i),
                        x - window_padding_offset + view_width,
                        y + window_padding_offset + (step_y * i),
                        linePaint);

                // y grid line
                canvas.drawLine(x + window_padding_offset + (step_x * i),
                        y + window_padding_offset,
                        x + window_padding_offset + (step_x * i),
                        y - window_padding_offset + view_height,
                        linePaint);
            }

            // draw bottom and right borders
            canvas.drawLine(x + window_padding_offset,
                    (y - window_padding_offset + view_height),
                    (x - window_padding_offset + view_width),
                    (y - window_padding_offset + view_height),
                    gridPaint);
            canvas.drawLine(x - window_padding_offset + view_width,
                    y + window_padding_offset,
                    x - window_padding_offset + view_width,
                    (y - window_padding_offset + view_height),
                    gridPaint);
        }

        drawGraph(canvas);
    }

    @Override public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public float[] getData() { if (data != null) return data.clone(); else return null;  }

    public PointF[] getPoints() {
        PointF[] controlPoints = new PointF[points.size()];
        for (int i = 0; i < points.size(); i++) {
            controlPoints[i] = new PointF(points.get(i).x, points.get(i).y);
        }
        return controlPoints.clone();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measuredW = width;
        measuredH = height;

        // The side is the smaller dimension, so the plot is always square. plotWidth and
        // plotHeight are that side minus padding on both sides, e.g. 1080 gives 1000.
        if (height > width) {
            view_width = width;
            view_height = width;
        } else if (height < width) {
            view_width = height;
            view_height = height;
        } else {
            view_width = width;
            view_height = height;
        }

        plotWidth = view_width - (window_padding_offset * 2);
        plotHeight = view_height - (window_padding_offset * 2);
        int x = (measuredW - view_width) / 2;
        int y = (measuredH - view_height) / 2;
        // The reference diagonal runs from bottom-left (diag_l, diag_b) to top-right (diag_r,
        // diag_t).
        diag_l = x + window_padding_offset;
        diag_t = y + window_padding_offset;
        diag_r = diag_l + plotWidth;
        diag_b = diag_t + plotHeight;
    }

    // handles touch events from the screen
    @Override public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;

            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;

            case MotionEvent.ACTION_OUTSIDE:
                Log.d("EditorView", "Movement occurred outside bounds of current screen element");
                break;
        }
        super.onTouchEvent(event);

        // redraw image
        invalidate();

        // Returning true keeps move and up events coming after a down.
        return true;
    }

    public interface OnPointsUpdateListener {
        void onPointsUpdate(View view, float[] data, PointF[] points);
    }

    private OnPointsUpdateListener listener = null;

    public void setOnPointsUpdateListener(OnPointsUpdateListener listener)
    {
        this.listener = listener;
    }

    float[] data = new float[PLOT_FACTOR * 2];

    private int view_width = -1;
    private int view_height = -1;
    private int measuredW = -1;
    private int measuredH = -1;
    private int plotWidth = -1;
    private int plotHeight = -1;
    private int window_padding_offset = 40; // top / bottom / left / right

    float[] curve_points_y = new float[PLOT_FACTOR];
    float diag_l = -1.0f;
    float diag_b = -1.0f;
    float diag_r = -1.0f;
    float diag_t = -1.0f;

    /**
     * Points are copied and must be sorted by increasing x with at least one entry. An empty array
     * makes updateCurve's get(0) throw.
     */
    public void setPoints(PointF[] points) {
        this.points = new ArrayList<PointF>();
        for (int i = 0; i < points.length; i++) {
            this.points.add(i, new PointF(points[i].x, points[i].y));
        }
        updateCurve();
        invalidate();
    }
}
