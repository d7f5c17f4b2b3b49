package com.admob.android.ads;

import android.content.Context;
import android.view.View;

// SKELETON
public class AdView extends View
{
	public AdView(Context context) { super(context); }
	public void requestFreshAd() {}
}
