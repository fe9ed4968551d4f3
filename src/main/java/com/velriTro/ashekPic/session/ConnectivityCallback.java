/*
 * Receives a single true-or-false connectivity result from NetworkUtils.
 */
package com.velriTro.ashekPic.session;

public interface ConnectivityCallback {

	public void onResult(boolean connect);
}
