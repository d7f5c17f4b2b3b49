package com.facebook.android;

// SKELETON
public class AsyncFacebookRunner
{
	public AsyncFacebookRunner(Facebook facebook) {}
	public void request(String graphPath, RequestListener listener) {}
	public static interface RequestListener { void onComplete(String response); }
}
