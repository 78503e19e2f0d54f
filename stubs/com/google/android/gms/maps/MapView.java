// Stand-in for Google Maps (a renderer that needs Play services on a device): the view creates its
// GoogleMap in onCreate and hands it to getMapAsync callbacks on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        TextView canvas = new TextView(getContext());
        addView(canvas);
        map = new GoogleMap(canvas);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** Drops the map. */
    public void onDestroy() {
        removeAllViews();
        map = null;
    }

    /** The stand-in draws nothing in the background, so there is nothing to pause. */
    public void onPause() {
    }

    /** See onPause. */
    public void onResume() {
    }
}
