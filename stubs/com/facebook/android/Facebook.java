package com.facebook.android;

// SKELETON
public class Facebook
{
	public Facebook(String appId) {}
	public boolean isSessionValid() { return false; }
}
