/*
 * Carries one teaching centre between screens as a Parcelable, as seven strings followed by three
 * doubles. writeToParcel and the Parcel constructor must use the same field order, because a
 * Parcel is read by position. A new field has to be added at the same place in both.
 */
package ssyx.longlive.yatilist.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程中心（线下教学点）：center/getNearList 的一行，整行传给详情页。distance 为离当前位置的米数，lat、lng 为它的坐标（地图标注用）。
 */
public class Lecture_Center_Modle implements Parcelable {
	private String title;
	private String address;
	private String tel;
	private String com_banner;
	private String com_desc;
	private String discount;
	private String user_count;
	private double distance;
	private double lat;
	private double lng;

	public String getTitle() {
		return title;
	}
	public String getAddress() {
		return address;
	}
	public String getTel() {
		return tel;
	}
	public String getCom_banner() {
		return com_banner;
	}
	public String getCom_desc() {
		return com_desc;
	}
	public String getDiscount() {
		return discount;
	}
	public String getUser_count() {
		return user_count;
	}
	public double getDistance() {
		return distance;
	}
	public double getLat() {
		return lat;
	}
	public double getLng() {
		return lng;
	}

	/**
	 * Reads the seven strings, then distance, lat and lng, in the order writeToParcel writes them;
	 * a swapped line would put, for example, the address into title without raising any error.
	 */
	protected Lecture_Center_Modle(Parcel in) {
		title = in.readString();
		address = in.readString();
		tel = in.readString();
		com_banner = in.readString();
		com_desc = in.readString();
		discount = in.readString();
		user_count = in.readString();
		distance = in.readDouble();
		lat = in.readDouble();
		lng = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(address);
		dest.writeString(tel);
		dest.writeString(com_banner);
		dest.writeString(com_desc);
		dest.writeString(discount);
		dest.writeString(user_count);
		dest.writeDouble(distance);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android calls createFromParcel to rebuild the object from a Bundle or Intent, and newArray
	 * when it needs an array of them.
	 */
	public static final Creator<Lecture_Center_Modle> CREATOR = new Creator<Lecture_Center_Modle>() {
		@Override
		public Lecture_Center_Modle createFromParcel(Parcel in) {
			return new Lecture_Center_Modle(in);
		}

		@Override
		public Lecture_Center_Modle[] newArray(int size) {
			return new Lecture_Center_Modle[size];
		}
	};
}
