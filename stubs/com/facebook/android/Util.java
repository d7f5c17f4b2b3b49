package com.facebook.android;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook client's helpers: reads a Graph answer and parses its JSON.
 */
public class Util
{
	public static JSONObject parseJson(String response) throws JSONException, FacebookError
	{
		// Unlike the Facebook client, this stub gives no special handling to bare true or false
		// answers.
		JSONObject json = new JSONObject(response);
		if (json.has("error"))
		{
			throw new FacebookError(json.getJSONObject("error").getString("message"));
		}
		return json;
	}

	static String openUrl(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		try (Scanner s = new Scanner(in, "UTF-8"))
		{
			return s.useDelimiter("\\A").next();
		}
	}
}
