// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MarkerOptions): icon, extra info and position of a marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    private LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The icon is dropped: the built marker keeps only the extra info and the position.
     */
    @Override
    Overlay build() {
        Marker m = new Marker();
        m.extraInfo = extraInfo;
        m.position = position;
        return m;
    }
}
