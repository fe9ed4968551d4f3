/*
 * Shows a custom rate-the-app dialog, gated by flags and counters in the "settings2" preferences,
 * and shows a blocking dialog when the installed package prefix does not match an expected value.
 * showRateReminder counts launches, stores the first-launch time and, when a network is reported,
 * calls showRateDialog. That dialog's buttons write opt-out flags through the caller's editor,
 * open the store, or open OurAppActivity. appTitle is static and only showRateReminder fills it,
 * so showRateDialog relies on that call having run first.
 */
package com.velriTro.ashekPic.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velriTro.ashekPic.OurApp.OurAppActivity;
import com.velriTro.ashekPic.R;
import com.velriTro.ashekPic.session.ConnectivityCallback;
import com.velriTro.ashekPic.session.NetworkUtils;

public class AppRater {

    /**
     * Both fields are filled by showRateReminder; showRateDialog reads them for the heading, the
     * message and the store link.
     */
    private static String appTitle;
    private static String packageName;

    public static void showRateReminder(final Context context, final boolean alwaysShow) {

        appTitle = context.getString(R.string.app_name);
        packageName = context.getPackageName();

        final SharedPreferences prefs = context.getSharedPreferences("settings2", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        // Either opt-out flag stops everything, including the launch counter: dontshowagain1 is
        // written after the user taps rate while online, and dontshowagain is written by the third
        // button.
        if (prefs.getBoolean("dontshowagain1", false) == false) {
            if (prefs.getBoolean("dontshowagain", false) == false) {

                // The counter goes from 0 to 1 on the first call, so launchCount is at least 1
                // from here on and the elapsed-time test below is what decides.
                final long launchCount = prefs.getLong("launch_count", 0) + 1;
                editor.putLong("launch_count", launchCount);

                Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
                // Zero means no time was stored yet; the current time is saved once and kept for
                // all later calls.
                if (date_firstLaunch == 0) {

                    date_firstLaunch = System.currentTimeMillis();
                    editor.putLong("date_firstlaunch", date_firstLaunch).commit();
                }
                final Long finalDate_firstLaunch = date_firstLaunch;

                // checkConnectivity calls back synchronously, so this callback runs, and may open
                // the dialog, before the commit that follows it.
                NetworkUtils.checkConnectivity(context, new ConnectivityCallback() {
                    @Override
                    public void onResult(boolean connected) {
                        if (connected) {

                            Log.e("launch_count", "1");
                            if (!alwaysShow) {
                                // Requires one hour since the first launch, 1*1000*60*60 =
                                // 3,600,000 ms: with a first launch at time T, a call at T+30 min
                                // shows nothing and a call at T+61 min shows the dialog.
                                if ((launchCount >= 1) && (System.currentTimeMillis() >= finalDate_firstLaunch + (1 * 1000 * 60 * 60))) {
                                    showRateDialog(context, editor);
                                }
                            } else if (alwaysShow) {
                                showRateDialog(context, editor);
                            }
                        }
                    }
                });
                editor.commit();
            }
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(context);
        // Same preference file as the editor, opened here only to read blockApp.
        final SharedPreferences prefs = context.getSharedPreferences("settings2", 0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.rate_dialog);

        TextView tv = (TextView) dialog.findViewById(R.id.tv);
        TextView heading = (TextView) dialog.findViewById(R.id.title);
        heading.setText(" تقييم تطبيق " + appTitle);


        tv.setText("إذا كان تطبيقنا  " + appTitle + " قد اعجبك نتمنى منك دعمنا و تقييم التطبيق بخمس نجوم وشكرا لك ");
        Button b1 = (Button) dialog.findViewById(R.id.b1);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store opens first; dontshowagain1 is set afterwards only if a network is
                // still reported, so rating while offline leaves the reminder active.
                openPlayStore(context, packageName);
                dialog.dismiss();
                NetworkUtils.checkConnectivity(context, new ConnectivityCallback() {
                    @Override
                    public void onResult(boolean connected) {
                        if(connected) {
                            if (editor != null) {
                                editor.putBoolean("dontshowagain1", true);
                                editor.commit();
                            }
                        }
                    }
                });
            }
        });


        Button b2 = (Button) dialog.findViewById(R.id.b2);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button b3 = (Button) dialog.findViewById(R.id.b3);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permanent opt-out through the second flag; the reminder checks both flags before
                // doing anything.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });


        Button b4 = (Button) dialog.findViewById(R.id.b4);
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(context, OurAppActivity.class);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        dialog.show();

        // When blockApp is true, the dialog is closed right after it is shown.
        if (prefs.getBoolean("blockApp", false)) {
            dialog.dismiss();
        }

        try {
            packageName = context.getPackageName();

            // Drops the last dotted segment, so for a.b.c the prefix is a.b.
            String pack = packageName.substring(0, packageName.lastIndexOf("."));

            String getPack = Base64.encodeToString(pack.getBytes("UTF-8"), Base64.DEFAULT);

            // The prefix is Base64-encoded twice and compared with pack2. Both strings are cut to
            // the encoded prefix's length minus five and tested with contains, so the trailing
            // characters, including the line break that Base64.DEFAULT appends, take no part.
            String getPack2 = Base64.encodeToString(getPack.getBytes("UTF-8"), Base64.DEFAULT);

            String pack2 = "WTI5dExuTnZhR0ZEYjJSbA==";

            String newStr = getPack2.substring(0, getPack2.length() - 5);

            String newStr2 = pack2.substring(0, getPack2.length() - 5);

            // Package prefix does not match the expected one
            if (!newStr.contains(newStr2)) {

                // On a mismatch the rate dialog closes and the non-cancelable block dialog takes
                // its place.
                dialog.dismiss();

                showBlockDialog(context, packageName);

            }

        } catch (Exception e) {
            // Any exception in this block, including one from the substring calls, only prints a
            // stack trace, and the rate dialog stays open.
            e.printStackTrace();
        }

    }

    /**
     * Tries the market: scheme first; if no app handles it, the https store page opens only when
     * some activity resolves it, and otherwise nothing happens.
     */
    public static void openPlayStore(Context mContext, String packageName) {
        try {
            mContext.startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * The dialog texts come from Base64-encoded UTF-8 strings joined with the app name and the
     * given package; every exception in this method is swallowed without a trace.
     */
    public static void showBlockDialog(final Context context, String appPackage) {

        try {

            byte[] bytes = Base64.decode("2KrZhSDYp9mD2KrYtNin2YEg2KjYp9mG2YMg2KrYrdin2YjZhCDYs9ix2YLYqSDYp9mE2LPZiNix2LMg2YPZiNivINmE2YfYsNinINin2YTYqti32KjZitmCICwg2KrYrdiqINin2LPZhSA=", Base64.DEFAULT);

            byte [] bytes1 = Base64.decode("2YjYp9iz2YUg2YXYudix2YEgIA==", Base64.DEFAULT);

            byte[] bytes2 = Base64.decode("LCDYs9mK2KrZhSDYp9mE2KrZiNin2LXZhCDZhdi5INi02LHZg9ipINmC2YjZgtmEINmE2KfYutmE2KfZgiDYrdiz2KfYqCDYp9mE2YXYt9mI2LEg2KfZhNiu2KfYtSDYqNmDINmE2KfZhtiq2YfYp9mD2YMg2K3ZgtmI2YIg2KfZhNmF2YTZg9mK2Kk=", Base64.DEFAULT);

            String one = new String(bytes,"UTF-8");
            String two = new String(bytes1,"UTF-8");
            String three = new String(bytes2,"UTF-8");

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.dialog_block_app);
            dialog.show();
            // Not cancelable, so back presses and outside taps do not close it; its only control
            // opens the store.
            dialog.setCancelable(false);

            TextView updateTxt = (TextView) dialog.findViewById(R.id.update_txt);
            Button updateBtn = (Button) dialog.findViewById(R.id.btn_update);

            byte[] bytes3 = Base64.decode("2YTYqtit2YXZitmEINin2YTZhtiz2K7YqSDYp9mE2KPYtdmE2YrYqSDZhdmGINin2YTYqti32KjZitmC",Base64.DEFAULT);
            String btnTxt = new String(bytes3,"UTF-8");

            updateBtn.setText(btnTxt);

            String txtGet = one+" "+context.getResources().getString(R.string.app_name)+" "+two+" "+appPackage+" "+three;

            updateTxt.setText(txtGet);


            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{

                        // The store target is decoded from a constant rather than taken from
                        // appPackage.
                        byte [] bytes1= Base64.decode("Y29tLnNvaGFDb2RlLndhc2ZhdC5hc2hla1BpYw==", Base64.DEFAULT);

                        String appPn = new String(bytes1,"UTF-8");

                        openPlayStore(context,appPn);
                    }
                    catch (Exception ex){

                        ex.printStackTrace();
                    }

                }
            });

        }
        catch (Exception ex){

        }
    }
}
