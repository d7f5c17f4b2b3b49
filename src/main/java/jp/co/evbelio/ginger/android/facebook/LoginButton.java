/*
 * Button that toggles the Facebook session. With a valid session, a click first tells
 * SessionEvents that logout has begun and then logs out through a new AsyncFacebookRunner.
 * Otherwise it opens the authorize dialog with an empty permission list. Results reach
 * SessionEvents through the inner listeners, and logout completion is posted to the activity's UI
 * thread. init must run before any click or LoginFacebook call, since both use the activity and
 * client it stores.
 */
package jp.co.evbelio.ginger.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;

/**
 * Facebook のログイン・ログアウトボタン。結果は SessionEvents に知らせる
 */
public class LoginButton extends Button
{
	private Activity activity;
	private Facebook facebook;

	public LoginButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(Activity activity, Facebook facebook)
	{
		this.activity = activity;
		this.facebook = facebook;
		setOnClickListener(new ButtonOnClickListener());
	}

	public void LoginFacebook()
	{
		facebook.authorize(activity, new String[] {}, new LoginDialogListener());
	}

	private class ButtonOnClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// セッションが有効ならログアウト、無効ならログイン
			if (facebook.isSessionValid())
			{
				// Listeners hear of the logout before the request is even sent.
				SessionEvents.onLogoutBegin();
				new AsyncFacebookRunner(facebook).logout(getContext(), new LogoutRequestListener());
			}
			else
			{
				LoginFacebook();
			}
		}
	}

	private class LoginDialogListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values)
		{
			SessionEvents.onLoginSuccess();
		}

		public void onError(DialogError e)
		{
			SessionEvents.onLoginError(e.getMessage());
		}
	}

	private class LogoutRequestListener extends BaseRequestListener
	{
		public void onComplete(String response)
		{
			// ログアウトの完了は UI スレッドで知らせる
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					SessionEvents.onLogoutFinish();
				}
			});
		}
	}
}
