// Stand-in for the preview library's ThumbViewInfo (com.previewlibrary, not served by any registry): a working
// Parcelable picture entry as this app's build of it has it: the picture's url, the class's video_name and,
// for a PPT bag, its pictures in list.
package com.previewlibrary.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ThumbViewInfo implements Parcelable {

    private String url;
    private String video_name;
    private ArrayList<ThumbViewInfo> list;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    protected ThumbViewInfo(Parcel in) {
        url = in.readString();
        video_name = in.readString();
        list = in.createTypedArrayList(CREATOR);
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_name() {
        return video_name;
    }

    public ArrayList<ThumbViewInfo> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(video_name);
        dest.writeTypedList(list);
    }

    public static final Creator<ThumbViewInfo> CREATOR = new Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel in) {
            return new ThumbViewInfo(in);
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };
}
