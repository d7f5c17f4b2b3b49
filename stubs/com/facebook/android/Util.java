package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

// SKELETON
public class Util
{
	public static JSONObject parseJson(String response) throws JSONException, FacebookError { return new JSONObject(response); }
}
