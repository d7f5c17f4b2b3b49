package jp.co.evbelio.ginger.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.android.Facebook;

// SKELETON
public class LoginButton extends Button
{
	public LoginButton(Context context, AttributeSet attrs) { super(context, attrs); }
	public void init(Activity activity, Facebook facebook) {}
	public void LoginFacebook() {}
}
