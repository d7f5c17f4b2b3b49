package jp.co.evbelio.ginger.android.facebook;

import com.facebook.android.AsyncFacebookRunner.RequestListener;

// SKELETON
public abstract class BaseRequestListener implements RequestListener
{
}
