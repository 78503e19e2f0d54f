// Stand-in for Google Maps (a renderer that needs Play services on a device): the map's controls.
package com.google.android.gms.maps;

public class UiSettings {

    boolean compassEnabled;
    boolean zoomControlsEnabled;

    /** Shows or hides the compass. */
    public void a(boolean enabled) {
        compassEnabled = enabled;
    }

    /** Shows or hides the zoom controls. */
    public void b(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
