// Stand-in for Google Maps (a renderer that needs Play services on a device): instead of tiles,
// the map writes what the app puts on it, its markers and its camera, as text in its MapView.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final TextView canvas;
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;
    private boolean myLocationEnabled;

    GoogleMap(TextView canvas) {
        this.canvas = canvas;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        draw();
    }

    public void clear() {
        markers.clear();
        draw();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        draw();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    private void draw() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append(" @ ").append(marker.getPosition()).append('\n');
        }
        if (camera != null) {
            text.append("camera ").append(camera.target).append(" zoom ").append(camera.zoom);
        }
        canvas.setText(text);
    }
}
