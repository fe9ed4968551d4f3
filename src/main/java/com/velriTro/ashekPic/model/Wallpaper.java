/*
 * Holds three immutable strings and flattens them into a Parcel, so a list of them can be carried
 * in an Intent extra and rebuilt on the other side.
 */
package com.velriTro.ashekPic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper of the server's list. The id parses as an int, the path is a file under
 * AppConfig.BASE_URL and the file name one under AppConfig.THUMB_URL.
 */
public class Wallpaper implements Parcelable {

	private final String id, path, fileName;

	public Wallpaper(String id, String path, String fileName) {
		this.id = id;
		this.path = path;
		this.fileName = fileName;
	}

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// CREATOR must read in this same order, id, path, fileName; swapping either side mixes up
		// the fields with no error.
		out.writeString(id);
		out.writeString(path);
		out.writeString(fileName);
	}

	public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
		@Override
		public Wallpaper createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the three reads yield id, path and
			// fileName in the order they were written.
			return new Wallpaper(in.readString(), in.readString(), in.readString());
		}

		@Override
		public Wallpaper[] newArray(int size) {
			return new Wallpaper[size];
		}
	};
}
