package com.admob.android.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's view: an empty view that loads no ad.
 */
public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}

	public void requestFreshAd()
	{
	}

	// With no ad loaded the view takes no room.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(0, 0);
	}
}
