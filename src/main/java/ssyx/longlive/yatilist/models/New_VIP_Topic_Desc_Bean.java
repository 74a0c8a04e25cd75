/*
 * Holds one VIP privilege note, a title and its content, and passes it between screens as a
 * Parcelable. writeToParcel writes title then content, the constructor reads them back in that
 * order, and CREATOR gives Android the factory it needs to rebuild a list of them.
 */
package ssyx.longlive.yatilist.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VIP特权的一条说明：title and content. Parcelable, because the member centre passes the list to
 * New_VIP_Ti_Intro_Activity with putParcelableArrayList.
 */
public class New_VIP_Topic_Desc_Bean implements Parcelable {

    private String title;
    private String content;

    /**
     * Reads the strings in the order writeToParcel writes them.
     */
    protected New_VIP_Topic_Desc_Bean(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    /**
     * createFromParcel rebuilds one item through the Parcel constructor, and newArray serves array
     * allocation when a list is unparcelled.
     */
    public static final Creator<New_VIP_Topic_Desc_Bean> CREATOR = new Creator<New_VIP_Topic_Desc_Bean>() {
        @Override
        public New_VIP_Topic_Desc_Bean createFromParcel(Parcel in) {
            return new New_VIP_Topic_Desc_Bean(in);
        }

        @Override
        public New_VIP_Topic_Desc_Bean[] newArray(int size) {
            return new New_VIP_Topic_Desc_Bean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title before content; swapping these two lines without swapping the reads would
     * exchange the two texts on arrival.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public String toString() {
        return "New_VIP_Topic_Desc_Bean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
