package com.facebook.android;

import java.io.IOException;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;

/**
 * Stand-in for the Facebook sign-in client: it signs in against the Graph stand-in at GRAPH_URL
 * without a dialog and keeps the token it issues.
 */
public class Facebook
{
	// Setting: the Graph server on this machine (stubs/stubserver)
	public static String GRAPH_URL = "http://localhost:18080/graph";

	private final String appId;
	private String accessToken;

	public Facebook(String appId)
	{
		this.appId = appId;
	}

	public boolean isSessionValid()
	{
		return accessToken != null;
	}

	public void authorize(final Activity activity, String[] permissions, final DialogListener listener)
	{
		new Thread()
		{
			public void run()
			{
				Runnable result;
				try
				{
					final String token = Util.parseJson(Util.openUrl(GRAPH_URL + "/oauth/access_token?client_id=" + appId)).getString("access_token");
					result = new Runnable()
					{
						public void run()
						{
							accessToken = token;
							listener.onComplete(new Bundle());
						}
					};
				}
				catch (IOException | JSONException | FacebookError e)
				{
					result = new Runnable()
					{
						public void run()
						{
							listener.onError(new DialogError(e.toString()));
						}
					};
				}
				activity.runOnUiThread(result);
			}
		}.start();
	}

	public String logout(Context context)
	{
		accessToken = null;
		return "true";
	}

	String request(String graphPath) throws IOException
	{
		return Util.openUrl(GRAPH_URL + "/" + graphPath + "?access_token=" + accessToken);
	}

	public static interface DialogListener
	{
		void onComplete(Bundle values);

		void onError(DialogError e);
	}
}
