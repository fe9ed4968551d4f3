/*
 * Application subclass that stores itself as a static singleton when it starts and lazily builds
 * one shared Volley request queue, one bitmap cache and an image loader built on both.
 * getImageLoader creates the queue first and then the cache, so the loader always uses the same
 * queue and cache that the other getters return. onCreate also replaces the platform SERIF
 * typeface with a font from the assets, using reflection.
 */
package com.velriTro.ashekPic.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velriTro.ashekPic.util.BitmapCache;
import com.velriTro.ashekPic.util.ColumnCalculator;

import java.lang.reflect.Field;

public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private ColumnCalculator columnCalculator;
	BitmapCache imageCache;

	private static AppController instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that adapters and helpers created later get this object from getInstance;
		// until onCreate runs, the static field is still null.
		instance = this;
		columnCalculator = new ColumnCalculator(this);

		overrideTypeface(getApplicationContext(), "SERIF", "fonts/GE_SS_Text_Light.otf");
	}

	public static synchronized AppController getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		// Called only for its side effect: it makes sure the requestQueue field is non-null before
		// the loader is built from it.
		getRequestQueue();
		if (imageLoader == null) {
			getImageCache();
			imageLoader = new ImageLoader(this.requestQueue, imageCache);
		}

		return this.imageLoader;
	}

	public BitmapCache getImageCache() {
		if (imageCache == null) {
			imageCache = new BitmapCache();
		}
		return this.imageCache;
	}

	/**
	 * A null or empty tag falls back to TAG, so every queued request carries a tag that can be
	 * matched later.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

		getRequestQueue().add(req);
	}

	/**
	 * Replaces a default typeface field with a font loaded from the assets.
	 */
	private void overrideTypeface(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
		try {
			final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
			// Looks up a static Typeface field by the given name; if the field does not exist or
			// the asset fails to load, the catch only logs and the default font stays.
			final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
			defaultFontTypefaceField.setAccessible(true);
			// A null target works because the field is static; views that ask for this font family
			// afterwards get the asset font.
			defaultFontTypefaceField.set(null, customFontTypeface);
		} catch (Exception e) {
			Log.e("Exception", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
		}
	}
}
