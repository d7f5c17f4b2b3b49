package com.android.vending.licensing;

// SKELETON
public class LicenseChecker
{
	public void checkAccess(LicenseCheckerCallback callback) { callback.dontAllow(); }
}
