package com.android.vending.licensing;

/**
 * Stand-in for the licence service's callback, with the members the app calls.
 */
public interface LicenseCheckerCallback
{
	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	public enum ApplicationErrorCode
	{
	}
}
