package com.facebook.android;

/**
 * Stand-in for the Facebook client's error of a login that could not reach the server.
 */
public class DialogError extends Throwable
{
	public DialogError(String message)
	{
		super(message);
	}
}
