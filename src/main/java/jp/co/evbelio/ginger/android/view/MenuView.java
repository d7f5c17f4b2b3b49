package jp.co.evbelio.ginger.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON
public class MenuView extends View
{
	public MenuView(Context context, AttributeSet attrs) { super(context, attrs); }
	public void init() {}
	public void onResume() {}
	public void loadBitmap() {}
	public boolean getOnSizeChangedCompleteFlag() { return false; }
	public boolean getLoadBitmapCompleteFlag() { return false; }
	public boolean getToGameFlag() { return false; }
	public void setToGameFlag(boolean _flag) {}
	public boolean getToGameCompleteFlag() { return false; }
	public void setToGameCompleteFlag(boolean _flag) {}
}
