// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): plain, the options are kept but
// change nothing (there is no location hardware here).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public void setLocationMode(LocationMode mode) {}
    public void setCoorType(String coorType) {}
    public void setScanSpan(int span) {}
    public void setIsNeedAddress(boolean need) {}
    public void setOpenGps(boolean open) {}
}
