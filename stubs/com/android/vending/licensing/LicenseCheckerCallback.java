package com.android.vending.licensing;

// SKELETON
public interface LicenseCheckerCallback
{
	void allow();
	void dontAllow();
	void applicationError(ApplicationErrorCode errorCode);
	enum ApplicationErrorCode { INVALID_PACKAGE_NAME }
}
