/*
 * Connectivity checks that report through a callback. checkConnectivity reports the active network
 * state synchronously on the calling thread. pingInternet runs one ping on a background thread and
 * reports on the main thread afterwards. Both hand a plain boolean to a ConnectivityCallback.
 */
package com.velriTro.ashekPic.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void checkConnectivity(Context context, ConnectivityCallback callback) {
        if (isNetworkAvailable(context)) {
            callback.onResult(true);

        } else {
            callback.onResult(false);
        }
    }

    public static void pingInternet(final Context context, final ConnectivityCallback callback) {
        AsyncTask pingTask = new AsyncTask<Void, Void, Void>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask makes the background
            // result visible to the main thread.
            boolean reachable = false;

            @Override
            protected Void doInBackground(Void... voids) {
                Runtime runtime = Runtime.getRuntime();
                Process mIpAddrProcess = null;
                try {
                    // Sends one packet to a public address: exit code 0 means a reply came back,
                    // and any other code or an IO or interrupt exception leaves reachable false.
                    mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
                    int mExitValue = mIpAddrProcess.waitFor();
                    if (mExitValue == 0) {
                        reachable = true;
                    } else {
                        reachable = false;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    reachable = false;
                } catch (InterruptedException e) {
                    reachable = false;
                } finally {
                    // Destroyed on every path, so no ping process is left running.
                    if (mIpAddrProcess != null) {
                        mIpAddrProcess.destroy();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread, so the callback may update views.
                callback.onResult(reachable);
            }
        };
        pingTask.execute();
    }

}
