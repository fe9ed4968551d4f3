/*
 * Grid adapter that shows each Wallpaper as a square, center-cropped thumbnail, loaded through the
 * shared Volley ImageLoader from AppConfig.THUMB_URL plus the wallpaper's file name. Views are
 * inflated once and then reused; each getView call reapplies the size, scale type and URL to
 * whichever view it returns.
 */
package com.velriTro.ashekPic.session;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velriTro.ashekPic.R;
import com.velriTro.ashekPic.app.AppConfig;
import com.velriTro.ashekPic.app.AppController;
import com.velriTro.ashekPic.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
	/**
	 * Taken from the application singleton when the adapter is built, which requires
	 * AppController.onCreate to have run.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	/**
	 * Side length in pixels, used as both width and height of every cell.
	 */
	private int itemSize;

	public WallpaperAdapter(Activity activity, List<Wallpaper> wallpapers, int itemSize) {
		this.activity = activity;
		this.wallpapers = wallpapers;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	@Override
	public Object getItem(int position) {
		return wallpapers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.grid_item_photo, null);

		if (imageLoader == null)
			imageLoader = AppController.getInstance().getImageLoader();
		NetworkImageView thumbNail = (NetworkImageView) convertView
				.findViewById(R.id.thumbnail);

		Wallpaper w = wallpapers.get(position);

		thumbNail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Set on every call, recycled views included, so all cells keep the itemSize square.
        thumbNail.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));

		// Logs and then loads the thumbnail: for a file name photo1.jpg the URL is THUMB_URL
		// followed by photo1.jpg, in the thumb folder, and a recycled view is pointed at the new
		// URL.
		Log.e("Location : ", AppConfig.THUMB_URL + w.getFileName());
		// thumbnail image
		thumbNail.setImageUrl(AppConfig.THUMB_URL + w.getFileName(), imageLoader);
		return convertView;
	}

}
