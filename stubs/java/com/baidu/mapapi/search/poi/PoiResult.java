// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiResult): plain; no POI search answers here, so
// a result is empty unless the app fills it.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final List<PoiInfo> allPoi = new ArrayList<>();

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
