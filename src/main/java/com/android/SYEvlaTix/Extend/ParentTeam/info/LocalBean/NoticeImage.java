/*
 * Describes one image on a detail page by id, name and url. It goes into a Bundle as a Parcelable:
 * writeToParcel writes the three strings, and CREATOR reads them back in the same order into a new
 * instance.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详情页中的一张图片。Parcelable，以便放入 Bundle 交给图片浏览页。
 */
public class NoticeImage implements Parcelable {
	private String id;		// 图片ID
	private String name;	// 图片名称
	private String url;		// 图片地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 读取顺序与 writeToParcel 的写入顺序一致：id, name, url。
	 */
	public static final Creator<NoticeImage> CREATOR = new Creator<NoticeImage>() {
		public NoticeImage createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and assigns the private fields directly,
			// which the nested class may do.
			NoticeImage image = new NoticeImage();
			image.id = source.readString();
			image.name = source.readString();
			image.url = source.readString();
			return image;
		}

		public NoticeImage[] newArray(int size) {
			return new NoticeImage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// writeString accepts null and readString returns it as null, so unset fields survive the
		// round trip.
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(url);
	}
}
