// Stand-in for Google Maps (a renderer that needs Play services on a device): the map's controls.
package com.google.android.gms.maps;

public class UiSettings {

    boolean compassEnabled;
    boolean zoomControlsEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
