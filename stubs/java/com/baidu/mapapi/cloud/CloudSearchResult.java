// Stand-in for the Baidu cloud search SDK (com.baidu.mapapi.cloud.CloudSearchResult): plain; no search service
// answers here, so a result holds only the places the app puts into it.
package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchResult {
    public List<CloudPoiInfo> poiList = new ArrayList<>();
}
