package jp.co.evbelio.ginger.android.facebook;

// SKELETON
public class SessionEvents
{
	public static void addAuthListener(AuthListener listener) {}
	public static void removeAuthListener(AuthListener listener) {}
	public static void addLogoutListener(LogoutListener listener) {}
	public static void removeLogoutListener(LogoutListener listener) {}
	public static interface AuthListener { void onAuthSucceed(); void onAuthFail(String error); }
	public static interface LogoutListener { void onLogoutBegin(); void onLogoutFinish(); }
}
