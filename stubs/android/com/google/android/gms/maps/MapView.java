/*
 * Stand-in for the Google Maps SDK's MapView (play-services-maps): a plain FrameLayout that holds
 * a GoogleMap stand-in and shows its markers as small tappable views, placed around the camera
 * centre (256 px for the whole world at zoom 0, doubling each zoom step). No tiles are drawn.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Map<View, LatLng> placed = new HashMap<>();
    private View infoWindow;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The lifecycle calls do nothing here, where the real view creates, resumes, pauses and
     * destroys its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * The map is ready once the view exists; the callback runs on the main looper.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    void addMarkerView(Marker marker, BitmapDescriptor icon) {
        ImageView view = new ImageView(getContext());
        if (icon != null) view.setImageResource(icon.resourceId);
        view.setContentDescription(marker.getTitle());
        view.setOnClickListener(v -> map.onMarkerTapped(marker));
        addView(view, marker.getPosition());
    }

    void showInfoWindow(Marker marker, View window) {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = window;
        if (window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
        addView(window, marker.getPosition());
    }

    private void addView(View view, LatLng position) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        placed.put(view, position);
        place(view, position);
    }

    @Override
    public void removeView(View view) {
        placed.remove(view);
        super.removeView(view);
    }

    @Override
    public void removeAllViews() {
        placed.clear();
        infoWindow = null;
        super.removeAllViews();
    }

    void placeViews() {
        for (Map.Entry<View, LatLng> entry : placed.entrySet()) place(entry.getKey(), entry.getValue());
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.camera.zoom) / 360;
    }

    private void place(View view, LatLng position) {
        LatLng centre = map.camera.target;
        // Position is linear in degrees on both axes around the camera target, not the Web
        // Mercator projection the real map uses; at zoom 0 that is 256/360 px per degree, so a
        // point 90 degrees east sits 64 px right of centre.
        view.setTranslationX((float) (getWidth() / 2.0 + (position.longitude - centre.longitude) * pixelsPerDegree()));
        view.setTranslationY((float) (getHeight() / 2.0 - (position.latitude - centre.latitude) * pixelsPerDegree()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeViews();
    }

    /**
     * A tap on the map itself reports the place under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.mapClickListener != null) {
            LatLng centre = map.camera.target;
            map.mapClickListener.onMapClick(new LatLng(centre.latitude - (event.getY() - getHeight() / 2.0) / pixelsPerDegree(),
                    centre.longitude + (event.getX() - getWidth() / 2.0) / pixelsPerDegree()));
        }
        return true;
    }
}
