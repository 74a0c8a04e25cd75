// Stand-in for the Baidu cloud search SDK (com.baidu.mapapi.cloud.CloudPoiInfo): one place of a cloud search result.
package com.baidu.mapapi.cloud;

public class CloudPoiInfo {
    public String title;
    public double latitude;
    public double longitude;
}
