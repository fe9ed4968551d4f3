package com.velriTro.ashekPic.app;

public class AppConfig {

	public static int counter = 0;

	/**
	 * Path segment used in both server URLs below. Changing it changes where every image loads
	 * from.
	 */
	public static String appFolder = "a3hekakAppPic";

	// Server Url base
	public static final String BASE_URL= "http://images.example/api/images/" + appFolder + "/";

	// Server thumb url
	public static final String THUMB_URL= "http://images.example/api/images/" + appFolder + "/thumb/";

	// Server list url: a JSON array of {"id", "path", "fileName"}
	public static final String LIST_URL= "http://images.example/api/images/" + appFolder + "/list.json";

	public static boolean adShowing = false;

}
