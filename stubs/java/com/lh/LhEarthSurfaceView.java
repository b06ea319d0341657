/*
 * Stand-in for the maker's earth-map SDK (com.lh), which no registry serves: a plain view in place
 * of its native earth renderer. It keeps the camera (centre and eye distance, the height in metres
 * that the view shows), its key-values and its layers (LhLayerList), draws them flat, pans on a
 * drag and reports each touch and camera change to its listener.
 */
package com.lh;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lh.features.LhCircle;
import com.lh.features.LhCoordinate;
import com.lh.features.LhMarker;
import com.lh.layers.LhLayerList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LhEarthSurfaceView extends FrameLayout {
    /** Metres of one degree of latitude. */
    public static final double METRES_PER_DEGREE = 111320;

    public interface OnEarthListener {
        void onTouch(LhCoordinate coordinate, float x, float y);

        void onCameraChange(boolean centerMoved);
    }

    protected Object lhearth;
    protected Context context;
    protected LhLayerList layers;
    private final Map<String, String> values = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LhCoordinate center = new LhCoordinate(0, 0);
    private double eyeDistance = 20000;
    private OnEarthListener listener;
    private float downX, downY;
    private LhCoordinate downCenter;
    private boolean dragging;

    public LhEarthSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWillNotDraw(false);
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    public boolean isGrantExternalRW(Activity activity, boolean requestPermissionIfRefused) {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public LhLayerList getLayers() {
        return layers;
    }

    public void setOnEarthListener(OnEarthListener listener) {
        this.listener = listener;
    }

    public LhCoordinate getCenter() {
        return center;
    }

    public double getEyeDistance() {
        return eyeDistance;
    }

    /** Moves the camera and tells the listener. */
    public void setCamera(LhCoordinate center, double eyeDistance) {
        boolean moved = center.getLatitude() != this.center.getLatitude() || center.getLongitude() != this.center.getLongitude();
        this.center = center;
        this.eyeDistance = eyeDistance;
        invalidate();
        if (listener != null) {
            listener.onCameraChange(moved);
        }
    }

    public double metresPerPixel() {
        return eyeDistance / Math.max(getHeight(), 1);
    }

    public LhCoordinate fromScreen(float x, float y) {
        double mpp = metresPerPixel();
        double lat = center.getLatitude() + (getHeight() / 2f - y) * mpp / METRES_PER_DEGREE;
        double lng = center.getLongitude() + (x - getWidth() / 2f) * mpp / lngMetres();
        return new LhCoordinate(lat, lng);
    }

    public PointF toScreen(LhCoordinate c) {
        double mpp = metresPerPixel();
        float x = (float) (getWidth() / 2f + (c.getLongitude() - center.getLongitude()) * lngMetres() / mpp);
        float y = (float) (getHeight() / 2f - (c.getLatitude() - center.getLatitude()) * METRES_PER_DEGREE / mpp);
        return new PointF(x, y);
    }

    private double lngMetres() {
        return METRES_PER_DEGREE * Math.cos(Math.toRadians(center.getLatitude()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCenter = center;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(context).getScaledTouchSlop();
                if (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                    double mpp = metresPerPixel();
                    center = new LhCoordinate(downCenter.getLatitude() + (event.getY() - downY) * mpp / METRES_PER_DEGREE,
                            downCenter.getLongitude() - (event.getX() - downX) * mpp / lngMetres());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (listener != null) {
                        listener.onCameraChange(true);
                    }
                } else if (listener != null) {
                    listener.onTouch(fromScreen(event.getX(), event.getY()), event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layers == null) {
            return;
        }
        canvas.drawColor("lh_map_satellite_tdt".equals(layers.getBaseLayer()) ? Color.rgb(60, 90, 60) : Color.rgb(236, 234, 226));
        for (LhCircle circle : layers.getCircles()) {
            PointF p = toScreen(circle.center);
            float r = (float) (circle.radius / metresPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.fillColor);
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.strokeWidth);
            paint.setColor(circle.strokeColor);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.rgb(30, 120, 220));
        for (List<LhCoordinate> line : layers.getLines()) {
            for (int i = 1; i < line.size(); i++) {
                PointF a = toScreen(line.get(i - 1));
                PointF b = toScreen(line.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (LhMarker marker : layers.getMarkers()) {
            PointF p = toScreen(marker.coordinate);
            paint.setColor(Color.rgb(220, 60, 40));
            canvas.drawCircle(p.x, p.y, 8, paint);
            if (marker.title != null) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(20);
                canvas.drawText(marker.title, p.x + 10, p.y, paint);
            }
        }
    }
}
