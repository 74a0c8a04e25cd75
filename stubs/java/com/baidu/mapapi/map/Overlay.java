// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay): a thing added to the map, with its extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
