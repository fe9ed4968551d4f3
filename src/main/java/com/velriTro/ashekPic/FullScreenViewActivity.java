/*
 * Shows one wallpaper from the list passed in the launching intent full screen and lets the user
 * step left or right through that list. Each image is fetched through the shared Volley image
 * loader after a connectivity check. The action buttons are hidden while an image loads and shown
 * again only when a bitmap arrives. They then act on the bitmap the image view is drawing: toggle
 * a favorite (server first, then the local database), share it through a dialog, save it to
 * storage, or pass it through the media store to a square crop whose result becomes the wallpaper.
 * The static AppConfig.counter, raised on each step, decides when ads appear, and
 * AppConfig.adShowing keeps interstitials from stacking.
 */
package com.velriTro.ashekPic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.velriTro.ashekPic.db.FavoritesDbHelper;
import com.velriTro.ashekPic.app.AppConfig;
import com.velriTro.ashekPic.app.AppController;
import com.velriTro.ashekPic.util.ScreenHelper;
import com.velriTro.ashekPic.model.Wallpaper;
import com.velriTro.ashekPic.session.ConnectivityCallback;
import com.velriTro.ashekPic.session.NetworkUtils;
import com.soundcloud.android.crop.Crop;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullScreenViewActivity extends Activity implements View.OnClickListener {
	private static final String TAG = FullScreenViewActivity.class.getSimpleName();
	/**
	 * currentBitmap is re-read from the image view on every action click. The permission callback
	 * saves it later, so it must still be the image that was on screen when permission was asked
	 * for.
	 */
	Bitmap currentBitmap, shareBitmap;
	LinearLayout leftPanel, rightPanel;
	RelativeLayout imageLayout, tryAgainLayout;
	/**
	 * Position of the shown wallpaper in wallpapers. The arrow handlers move it by one and keep it
	 * within 0..size-1.
	 */
	private int wallpaperIndex;
	/**
	 * Built once with this activity as context and reused by every showInterstitialAd call.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private NetworkImageView fullscreenImage;
	private LinearLayout setWallpaperLayout, downloadLayout, shareLayout, favLayout;
	private ArrayList<Wallpaper> wallpapers;
	private Wallpaper wallpaper;
	private ScreenHelper wallpaperSaver;
	private ProgressBar loader;
    /**
     * The "settings2" preferences supply user_id and user_token to the favorite request.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

	/**
	 * Set by startCrop to a fixed file named "cropped" in the cache dir, so each crop overwrites
	 * the previous output.
	 */
	private Uri croppedUri;
     ImageView favIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_image);
		// The SDK is initialised here, before the interstitial check below can show an ad.
		StartAppSDK.init(this, getString(R.string.startAppId), true);
        prefs = getSharedPreferences("settings2", MODE_PRIVATE);
        prefsEditor = prefs.edit();
		// An interstitial shows on opening only when the shared counter is a nonzero multiple of
		// 5. For example, 5 or 10 show one, while 0 on first use shows nothing.
		if (AppConfig.counter % 5 == 0 && AppConfig.counter != 0) {
			showInterstitialAd();
		}

		fullscreenImage = (NetworkImageView) findViewById(R.id.imgFullscreen);
		shareLayout = (LinearLayout) findViewById(R.id.llShare);
		favLayout = (LinearLayout) findViewById(R.id.llfav);
		favIcon = (ImageView) findViewById(R.id.btn_fav);

		setWallpaperLayout = (LinearLayout) findViewById(R.id.llSetWallpaper);
		downloadLayout = (LinearLayout) findViewById(R.id.llDownloadWallpaper);
		loader = (ProgressBar) findViewById(R.id.pbLoader);
		Button tryAgain = (Button) findViewById(R.id.tryagain);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		tryAgainLayout = (RelativeLayout) findViewById(R.id.tryagainLayout);
		wallpaperSaver = new ScreenHelper(getApplicationContext());

		setWallpaperLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
		// An alpha of 80 out of 255 makes the button backgrounds about 31% opaque, so the image
		// stays visible behind them.
		setWallpaperLayout.getBackground().setAlpha(80);
		downloadLayout.getBackground().setAlpha(80);
		shareLayout.getBackground().setAlpha(80);
        favLayout.getBackground().setAlpha(80);
		Intent intent = getIntent();
		// The intent must carry a non-null list that holds this index (0 when absent); otherwise
		// the get below throws before any view reacts.
		wallpaperIndex = intent.getIntExtra("selectedImageIndex", 0);
		wallpapers = intent.getParcelableArrayListExtra("ImageList");
		wallpaper = wallpapers.get(wallpaperIndex);

		leftPanel = (LinearLayout) findViewById(R.id.left);
		rightPanel = (LinearLayout) findViewById(R.id.right);
		leftPanel.getBackground().setAlpha(80);
		rightPanel.getBackground().setAlpha(80);

		// A null entry in the list goes straight to the retry screen without loading anything.
		if (wallpaper != null) {
			loadWallpaper();
		} else {
			imageLayout.setVisibility(View.GONE);
			tryAgainLayout.setVisibility(View.VISIBLE);
		}
		// Retry reloads the current wallpaper. loadWallpaper checks connectivity again itself.
		tryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loader.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.VISIBLE);
				tryAgainLayout.setVisibility(View.GONE);
				loadWallpaper();
			}
		});

		// The arrows are hidden at the ends of the list; a one-item list hides both.
		if (wallpaperIndex == 0) {
			leftPanel.setVisibility(View.GONE);
		}
		if (wallpaperIndex == wallpapers.size() - 1) {
			rightPanel.setVisibility(View.GONE);
		}

		// Raises the shared counter before loading, so every fifth step shows an interstitial.
		// Both arrows stay disabled until a successful load re-enables them, which keeps quick
		// taps from skipping images.
		rightPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConfig.counter++;
				if (AppConfig.counter % 5 == 0 && AppConfig.counter != 0) {
					showInterstitialAd();
				}
				loader.setVisibility(View.VISIBLE);
				leftPanel.setVisibility(View.VISIBLE);
				leftPanel.setEnabled(false);
				rightPanel.setEnabled(false);
				// Example with 5 items at index 3: counter is 4, which equals size-1, so index 4
				// loads and the right arrow hides.
				int counter = wallpaperIndex + 1;
				if (counter == wallpapers.size() - 1) {
					rightPanel.setVisibility(View.GONE);
					wallpaperIndex = counter;
					wallpaper = wallpapers.get(wallpaperIndex);
					loadWallpaper();

				} else if (counter > wallpapers.size() - 1) {
					rightPanel.setVisibility(View.GONE);
				} else {
					wallpaperIndex = counter;
					wallpaper = wallpapers.get(wallpaperIndex);
					loadWallpaper();
				}
			}
		});
		// Mirror of the right arrow. From index 1, counter becomes 0, so the left arrow hides and
		// the first wallpaper loads.
		leftPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConfig.counter++;
				if (AppConfig.counter % 5 == 0 && AppConfig.counter != 0) {
					showInterstitialAd();
				}
				loader.setVisibility(View.VISIBLE);
				rightPanel.setVisibility(View.VISIBLE);
				leftPanel.setEnabled(false);
				rightPanel.setEnabled(false);
				int counter = wallpaperIndex - 1;
				if (counter == 0) {
					leftPanel.setVisibility(View.GONE);
					wallpaperIndex = counter;
					wallpaper = wallpapers.get(wallpaperIndex);
					loadWallpaper();

				} else if (counter < 0) {
					leftPanel.setVisibility(View.GONE);
				} else {
					wallpaperIndex = counter;
					wallpaper = wallpapers.get(wallpaperIndex);
					loadWallpaper();
				}
			}
		});


	}

	/**
	 * Registers a listener that reveals the ad panel only once a banner arrives. Failures and
	 * clicks leave the panel as laid out.
	 */
	private void showBannerAd() {
		final LinearLayout adPanel = (LinearLayout) findViewById(R.id.adViewPanel);
		Banner startAppBanner = (Banner) findViewById(R.id.startAppBanner1);
		startAppBanner.setBannerListener(new BannerListener() {
			@Override
			public void onReceiveAd(View view) {
				adPanel.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFailedToReceiveAd(View view) {
			}

			@Override
			public void onClick(View view) {

			}
		});
	}

	/**
	 * The image URL is AppConfig.BASE_URL followed by the wallpaper's relative path. Actions are
	 * hidden until the asynchronous connectivity check and the image fetch both succeed.
	 */
	private void loadWallpaper() {
		final String imageUrl = AppConfig.BASE_URL + wallpaper.getPath();
		loader.setVisibility(View.VISIBLE);
		setWallpaperLayout.setVisibility(View.GONE);
        favLayout.setVisibility(View.GONE);
		shareLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.GONE);
		final ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		NetworkUtils.checkConnectivity(this, new ConnectivityCallback() {
			@Override
			public void onResult(boolean isConnected) {
				if (isConnected) {
					// When the image is not cached, Volley's ImageLoader first calls onResponse at
					// once with a null bitmap. The null check below skips that call and waits for
					// the real one.
					imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
						@Override
						public void onResponse(final ImageLoader.ImageContainer response, boolean b) {
							if (response.getBitmap() != null) {
								// The same URL and loader are handed to the NetworkImageView,
								// which does the actual drawing.
								fullscreenImage.setImageUrl(imageUrl, imageLoader);
								loader.setVisibility(View.INVISIBLE);
								setWallpaperLayout.setVisibility(View.VISIBLE);
                                favLayout.setVisibility(View.VISIBLE);
								shareLayout.setVisibility(View.VISIBLE);
								downloadLayout.setVisibility(View.VISIBLE);
								leftPanel.setEnabled(true);
								rightPanel.setEnabled(true);
								imageLayout.setVisibility(View.VISIBLE);
								tryAgainLayout.setVisibility(View.GONE);
								// The local database decides the icon colour: red for a favorite,
								// clear otherwise. The id is parsed as an int, so a non-numeric id
								// throws here.
								FavoritesDbHelper db = new FavoritesDbHelper(FullScreenViewActivity.this);
								db.open();
								boolean isFav = db.isFavorite(Integer.parseInt(wallpaper.getId()));
								db.close();
								if (isFav)
									favIcon.setColorFilter(Color.RED);
								else
									favIcon.setColorFilter(Color.TRANSPARENT);
							}
						}

						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// A failed fetch or no connection shows the retry screen instead of
							// the image.
							imageLayout.setVisibility(View.GONE);
							tryAgainLayout.setVisibility(View.VISIBLE);
						}
					});
				} else {
					imageLayout.setVisibility(View.GONE);
					tryAgainLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// The banner is requested when the counter is 0 or a multiple of 6, for example 0, 6 or
		// 12.
		if (AppConfig.counter % 6 == 0 || AppConfig.counter == 0) {
			showBannerAd();
		}
	}

	@Override
	public void onClick(View v) {
		// Casting the drawable requires the view to be showing a bitmap. The buttons become
		// visible only after a successful load.
		currentBitmap = ((BitmapDrawable) fullscreenImage.getDrawable()).getBitmap();
		switch (v.getId()) {
			case R.id.llfav:
				addToFavorites(Integer.parseInt(wallpaper.getId()), wallpaper.getPath());
				break;
			case R.id.llShare:
				shareWallpaper(currentBitmap, wallpaper.getPath());
				break;
			case R.id.llSetWallpaper:
				// A multiple of 3 includes 0, so setting a wallpaper before any step shows an
				// interstitial.
				if (AppConfig.counter % 3 == 0) {
					showInterstitialAd();
				}
				// The image is first added to the device media store so the crop screen gets a
				// content Uri. Each use adds one more copy to the gallery. If the media store
				// refuses the image, no crop starts.
				Uri uri = saveBitmapToGallery(getApplicationContext(), currentBitmap);
				if (uri != null) {
					startCrop(uri);
				}
				break;

			case R.id.llDownloadWallpaper:
				// If permission is already held, the image saves now. Otherwise a request is made
				// and onRequestPermissionsResult saves it. The ad check below runs in both cases.
				if (checkStoragePermission()) {
					wallpaperSaver.saveImage(currentBitmap);
				}
			if (AppConfig.counter % 3 == 0) {
				showInterstitialAd();
			}
			break;
		}
	}

	/**
	 * Asks the server first and changes nothing while offline. Only a reply whose first array
	 * element has a true "state" toggles the local record: an existing favorite is removed and the
	 * icon cleared, otherwise it is inserted and turned red. Either way the icon swings for one
	 * second. Parse errors are caught and logged, leaving local state unchanged.
	 */
	public void addToFavorites(final int id , final String path) {
		NetworkUtils.checkConnectivity(FullScreenViewActivity.this, new ConnectivityCallback() {
			@Override
			public void onResult(boolean isConnected) {
				if (isConnected) {
					Log.e("1" , "1");
					// add to server
					StringRequest favoriteRequest = new StringRequest(StringRequest.Method.POST ,"https://wallpapers.example/api/add_fav.php",
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									Log.d("setFav", response.toString());
									try {
										JSONArray jsonArray = new JSONArray(response);
										JSONObject jsonObject = jsonArray.getJSONObject(0);
										boolean success = jsonObject.getBoolean("state");
										if (success) {
											FavoritesDbHelper db = new FavoritesDbHelper(FullScreenViewActivity.this);
											db.open();

											if (db.isFavorite(id)) {
												// item exist, so delete it
												db.removeFavorite(id);
												favIcon.setColorFilter(Color.TRANSPARENT);
												YoYo.with(Techniques.Swing).duration(1000L).playOn(favIcon);
											} else {
												// item not exist, add it
												db.insertFavorite(id, path);
												favIcon.setColorFilter(Color.RED);
												YoYo.with(Techniques.Swing).duration(1000L).playOn(favIcon);
											}
											db.close();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d("setFav", "Error: " + error.getMessage());
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> params = new HashMap<String, String>();
							// Missing credentials fall back to fixed default strings rather than
							// stopping the request.
							params.put("user_id", prefs.getString("user_id", "123"));
							params.put("image_id", "" + id);
							params.put("user_token", prefs.getString("user_token", "123"));
							return params;
						}
					};
					favoriteRequest.setShouldCache(true);
					AppController.getInstance().addToRequestQueue(favoriteRequest, "json_array_req");
				}
			}
		});

	}

	/**
	 * Below API 23 permissions are granted at install time, so this returns true. On 23 and up
	 * without the grant, it starts the request and returns false so the caller does not save yet.
	 */
	public boolean checkStoragePermission() {
		boolean storagePermission = true;
		// For marshmalow or device >= 23
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				storagePermission = false;
			}
		}
		return storagePermission;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// requestCode is not checked; the storage request above is the only one this activity
		// makes.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An interrupted request delivers no results
		if (grantResults.length == 0) {
			return;
		}
		// Only the first result is read, since the request asks for a single permission.
		int result = grantResults[0];
		// See if user accepted or denied the permission
		if (result == PackageManager.PERMISSION_GRANTED) {
			wallpaperSaver.saveImage(currentBitmap);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent fromCropIntent) {
		// Only successful crops are handled; a cancelled crop leaves the wallpaper unchanged.
		if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK){
			handleCropResult(resultCode, fromCropIntent);
		}
	}

	/**
	 * asSquare forces a 1:1 crop. The crop screen reports back through onActivityResult with
	 * Crop.REQUEST_CROP.
	 */
	private void startCrop(Uri toSourceUri) {
		File outputFile = new File(this.getCacheDir(), "cropped");
		croppedUri = Uri.fromFile(outputFile);
		new Crop(toSourceUri).output(croppedUri).asSquare().start(this);
	}

	public Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage adds a gallery entry titled "Title" and returns its content URL as a string,
		// or null when the media store refuses. Null is passed on so the caller skips the crop.
		String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
		return url == null ? null : Uri.parse(url);
	}

	private void handleCropResult(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			Bitmap croppedBitmap = null;
			try {
				// Reads the cropped image back from the output Uri the crop returns and sets it as
				// the wallpaper. An IOException is only logged and leaves the wallpaper unchanged.
				croppedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(result));
				wallpaperSaver.setAsWallpaper(croppedBitmap);
				showInterstitialAd();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a non-cancelable loading dialog for 500 ms, then the interstitial.
	 * AppConfig.adShowing turns true while an ad is displayed and false when it is hidden, so
	 * calls made while an ad is on screen show nothing more.
	 */
	public void showInterstitialAd() {
		if (!AppConfig.adShowing) {
			final Dialog dialog = new Dialog(FullScreenViewActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(R.layout.dialog_loading);
			dialog.show();
			dialog.setCancelable(false);
			// The Handler is created on the main thread, so the delayed runnable also runs there
			// and can touch the dialog.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (dialog != null)
						dialog.dismiss();
					// adNotDisplayed leaves adShowing false, so the next call tries again.
					startAppAd.showAd(new AdDisplayListener() {
						@Override
						public void adHidden(Ad ad) {
							AppConfig.adShowing = false;
						}

						@Override
						public void adDisplayed(Ad ad) {
							AppConfig.adShowing = true;
						}

						@Override
						public void adClicked(Ad ad) {
						}

						@Override
						public void adNotDisplayed(Ad ad) {
						}
					});
				}
			}, 500);
		}
	}

	/**
	 * Writes the bitmap once to a private file, then wires four buttons that all send that same
	 * file with a text pointing to this app's store page. Each button waits 500 ms, closes the
	 * dialog and launches its target. Each also calls showInterstitialAd at once, so the loading
	 * dialog and the share start together.
	 */
	public void shareWallpaper(Bitmap currentBitmap, String shareImage) {
		final Dialog dialog = new Dialog(FullScreenViewActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.share_dialog);
		ImageView facebook = (ImageView) dialog.findViewById(R.id.btn_facebook);
		ImageView more = (ImageView) dialog.findViewById(R.id.btn_share);
		ImageView whatsapp = (ImageView) dialog.findViewById(R.id.btn_whatsapp);
		ImageView messanger = (ImageView) dialog.findViewById(R.id.btn_facebook_messanger);
		final String packageName = getPackageName();
		shareBitmap = currentBitmap;

		final String file_name;
		// The extension check ignores case. For example, "x/B.PNG" becomes image.png, while any
		// other ending, ".jpeg" included, is written as JPEG.
		if (shareImage.toLowerCase().endsWith(".png")) {
			file_name = "image.png";
		} else {
			file_name = "image.jpg";
		}

		try {
			FileOutputStream fileOutputStream = openFileOutput(file_name, FullScreenViewActivity.this.MODE_WORLD_READABLE);
			if (shareImage.toLowerCase().endsWith(".png"))
				shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			else
				shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		messanger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						Intent messengerIntent = new Intent(Intent.ACTION_SEND);
						messengerIntent.setType("image/*");
						messengerIntent.setAction(Intent.ACTION_SEND);
						messengerIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						messengerIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.youcandownload) + getResources().getString(R.string.app_name) + "  " +
								getResources().getString(R.string.fromUrl) + "\nhttps://play.google.com/store/apps/details?id=" + packageName);
						// The file stream path resolves the file written above in the app's
						// private files directory.
						messengerIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFileStreamPath(file_name).getAbsolutePath())));
						// Targets one fixed messaging package. If it is not installed, the
						// ActivityNotFoundException is swallowed and nothing opens.
						messengerIntent.setPackage("com.facebook.orca");
						try {
							startActivity(messengerIntent);
						} catch (android.content.ActivityNotFoundException ex) {
						}
					}
				}, 500);
				showInterstitialAd();
			}
		});


		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						Intent Shareintent = new Intent(Intent.ACTION_SEND);
						Shareintent.setType("image/*");
						Shareintent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						Shareintent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.youcandownload) + getResources().getString(R.string.app_name) + "  " +
								getResources().getString(R.string.fromUrl) + "\nhttps://play.google.com/store/apps/details?id=" + packageName);
						Shareintent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFileStreamPath(file_name).getAbsolutePath())));
						FullScreenViewActivity.this.startActivity(Intent.createChooser(Shareintent, "مشاركة السؤال : "));
					}
				}, 500);
				showInterstitialAd();

			}
		});


		whatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						final PackageManager pm = getPackageManager();
						Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
						whatsappIntent.setType("image/*");
						whatsappIntent.setAction(Intent.ACTION_SEND);
						whatsappIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.youcandownload) + getResources().getString(R.string.app_name) + "  " +
								getResources().getString(R.string.fromUrl) + "\nhttps://play.google.com/store/apps/details?id=" + packageName);
						whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFileStreamPath(file_name).getAbsolutePath())));
						// A fixed package is combined with a chooser, so the chooser offers only
						// that package.
						whatsappIntent.setPackage("com.whatsapp");
						try {
							FullScreenViewActivity.this.startActivity(Intent.createChooser(whatsappIntent, "مشاركة مع"));
						} catch (android.content.ActivityNotFoundException ex) {
						}
					}
				}, 500);
				showInterstitialAd();
			}
		});

		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						Intent fbintent = new Intent(Intent.ACTION_SEND);
						fbintent.setType("image/*");
						fbintent.setAction(Intent.ACTION_SEND);
						fbintent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						fbintent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.youcandownload) + getResources().getString(R.string.app_name) + "  " +
								getResources().getString(R.string.fromUrl) + "\nhttps://play.google.com/store/apps/details?id=" + packageName);
						fbintent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFileStreamPath(file_name).getAbsolutePath())));
						// Launches the fixed package directly without a chooser; a missing app
						// opens nothing.
						fbintent.setPackage("com.facebook.katana");
						try {
							FullScreenViewActivity.this.startActivity(fbintent);

						} catch (android.content.ActivityNotFoundException ex) {

						}
					}
				}, 500);
				showInterstitialAd();

			}
		});
		// Unlike the loading dialog, this one can be dismissed with back or an outside tap.
		dialog.setCancelable(true);
		dialog.show();

	}
}
