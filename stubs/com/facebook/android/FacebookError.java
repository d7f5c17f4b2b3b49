package com.facebook.android;

/**
 * Stand-in for the Facebook client's error: a Graph error object's message.
 */
public class FacebookError extends Throwable
{
	public FacebookError(String message)
	{
		super(message);
	}
}
