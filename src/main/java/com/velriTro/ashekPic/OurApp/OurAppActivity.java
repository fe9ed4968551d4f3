/*
 * Shows the activity_our_app layout and wires its btn_store button to AppRater.openPlayStore with
 * this app's own package name, so the store opens on this app's listing, as RaterTest checks.
 */
package com.velriTro.ashekPic.OurApp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velriTro.ashekPic.R;
import com.velriTro.ashekPic.app.AppRater;

/**
 * The "our apps" screen that the rate dialog opens: its button opens the store listing.
 */
public class OurAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_our_app);
		findViewById(R.id.btn_store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppRater.openPlayStore(OurAppActivity.this, getPackageName());
			}
		});
	}
}
