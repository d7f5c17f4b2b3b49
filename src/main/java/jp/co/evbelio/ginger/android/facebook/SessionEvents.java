/*
 * Static registries of auth and logout listeners. Each on* method calls the matching callback on
 * every registered listener in the order they were added. A listener added twice is called twice,
 * and remove drops only the first copy. Listeners must not add or remove listeners while being
 * notified, because the for-each iterator would then throw ConcurrentModificationException.
 */
package jp.co.evbelio.ginger.android.facebook;

import java.util.LinkedList;

/**
 * Facebook のログイン・ログアウトを登録されたリスナーに知らせる
 */
public class SessionEvents
{
	private static LinkedList<AuthListener> AuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> LogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener)
	{
		AuthListeners.add(listener);
	}

	public static void removeAuthListener(AuthListener listener)
	{
		AuthListeners.remove(listener);
	}

	public static void addLogoutListener(LogoutListener listener)
	{
		LogoutListeners.add(listener);
	}

	public static void removeLogoutListener(LogoutListener listener)
	{
		LogoutListeners.remove(listener);
	}

	public static void onLoginSuccess()
	{
		for (AuthListener listener : AuthListeners)
		{
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error)
	{
		for (AuthListener listener : AuthListeners)
		{
			listener.onAuthFail(error);
		}
	}

	public static void onLogoutBegin()
	{
		for (LogoutListener listener : LogoutListeners)
		{
			listener.onLogoutBegin();
		}
	}

	public static void onLogoutFinish()
	{
		for (LogoutListener listener : LogoutListeners)
		{
			listener.onLogoutFinish();
		}
	}

	public static interface AuthListener
	{
		public void onAuthSucceed();

		public void onAuthFail(String error);
	}

	public static interface LogoutListener
	{
		public void onLogoutBegin();

		public void onLogoutFinish();
	}
}
