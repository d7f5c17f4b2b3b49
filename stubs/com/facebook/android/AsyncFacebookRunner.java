package com.facebook.android;

import java.io.IOException;

import android.content.Context;

/**
 * Stand-in for the Facebook client's runner: Graph requests and logout off the UI thread.
 */
public class AsyncFacebookRunner
{
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook)
	{
		this.facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					listener.onComplete(facebook.request(graphPath));
				}
				catch (IOException e)
				{
					listener.onIOException(e);
				}
			}
		}.start();
	}

	public void logout(final Context context, final RequestListener listener)
	{
		new Thread()
		{
			public void run()
			{
				listener.onComplete(facebook.logout(context));
			}
		}.start();
	}

	/**
	 * Only two callbacks here, while the Facebook SDK's listener also reports Facebook errors and
	 * URL failures.
	 */
	public static interface RequestListener
	{
		void onComplete(String response);

		void onIOException(IOException e);
	}
}
