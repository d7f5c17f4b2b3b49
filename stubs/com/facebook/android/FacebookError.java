package com.facebook.android;

// SKELETON
public class FacebookError extends Throwable
{
	public FacebookError(String message) { super(message); }
}
