/*
 * Base for Graph request listeners: subclasses supply onComplete, and an I/O failure is only
 * logged under the tag Facebook.
 */
package jp.co.evbelio.ginger.android.facebook;

import java.io.IOException;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;

/**
 * Graph リクエストのリスナー。onComplete はサブクラスが書き、エラーはログに出すだけ
 */
public abstract class BaseRequestListener implements RequestListener
{
	public void onIOException(IOException e)
	{
		Log.e("Facebook", e.toString());
	}
}
