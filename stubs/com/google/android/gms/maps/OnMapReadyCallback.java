// Stand-in for Google Maps (a renderer that needs Play services on a device): hands on the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
