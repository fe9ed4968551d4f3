/*
 * Builds a three-column grid whose cell width comes from ColumnCalculator and binds it to a
 * WallpaperAdapter over the wallpapers list, then asks Volley for the JSON list at
 * AppConfig.LIST_URL. The response appends to that same list and notifies the adapter, so the grid
 * redraws without a new adapter. A tap hands the whole list and the tapped position to the viewer,
 * and each creation ends by offering the rate reminder.
 */
package com.velriTro.ashekPic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.velriTro.ashekPic.app.AppConfig;
import com.velriTro.ashekPic.app.AppController;
import com.velriTro.ashekPic.app.AppRater;
import com.velriTro.ashekPic.model.Wallpaper;
import com.velriTro.ashekPic.session.WallpaperAdapter;
import com.velriTro.ashekPic.util.ColumnCalculator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Launcher: fetches the wallpaper list and shows it as a grid of square thumbnails. A tap opens
 * the tapped wallpaper in FullScreenViewActivity.
 */
public class MainActivity extends Activity {
	private static final String TAG = MainActivity.class.getSimpleName();
	private static final int NUM_OF_COLUMNS = 3;
	/**
	 * Shared by the adapter, the click listener and the response handler; being final it is filled
	 * in place and never replaced, so all three always see the same items.
	 */
	private final ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gridView = (GridView) findViewById(R.id.grid_view);
		// Integer division of the screen width, e.g. 1080 px / 3 = 360 px; the same size goes to
		// the adapter so cells and columns agree.
		int itemSize = new ColumnCalculator(this).getColumnWidth(NUM_OF_COLUMNS);
		gridView.setNumColumns(NUM_OF_COLUMNS);
		gridView.setColumnWidth(itemSize);
		gridView.setAdapter(new WallpaperAdapter(this, wallpapers, itemSize));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, FullScreenViewActivity.class);
				// Wallpaper is Parcelable, so the list can travel as an extra; the position is
				// used by the viewer as an index into this list.
				intent.putParcelableArrayListExtra("ImageList", wallpapers);
				intent.putExtra("selectedImageIndex", position);
				startActivity(intent);
			}
		});

		JsonArrayRequest listReq = new JsonArrayRequest(AppConfig.LIST_URL, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				try {
					// A JSONException on any item ends the loop; items parsed before it stay in
					// the list, and the adapter is still notified below.
					for (int i = 0; i < response.length(); i++) {
						JSONObject item = response.getJSONObject(i);
						wallpapers.add(new Wallpaper(item.getString("id"), item.getString("path"), item.getString("fileName")));
					}
				} catch (JSONException e) {
					VolleyLog.d(TAG, "Bad list: " + e.getMessage());
				}
				((WallpaperAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
			}
		});
		// Volley delivers the response on the main thread, so the list is only changed on the UI
		// thread that the adapter reads from.
		AppController.getInstance().addToRequestQueue(listReq, "list_req");

		// Runs on every creation; RaterTest shows each call counts a launch, and a dialog appears
		// only once an hour has passed since the first.
		AppRater.showRateReminder(this, false);
	}
}
