// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Polyline): a line on the map (none is drawn here).
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
