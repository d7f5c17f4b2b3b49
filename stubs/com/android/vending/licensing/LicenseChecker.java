package com.android.vending.licensing;

/**
 * Stand-in for the licence server's checker: it always refuses.
 */
public class LicenseChecker
{
	public void checkAccess(LicenseCheckerCallback callback)
	{
		callback.dontAllow();
	}
}
