/*
 * Draws the menu backdrop: the wall stretched over the whole view and the logo centred on it. When
 * the to-game flag is set, each onDraw advances the logo one step along Func.Bezier until
 * TO_GAME_FRAME steps are done, then marks it complete. The owner reads the complete flag through
 * its getter. Nothing is drawn until loadBitmap has run; onSizeChanged only records that a size is
 * known.
 */
package jp.co.evbelio.ginger.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import jp.co.evbelio.ginger.android.math.Func;
import jp.co.evbelio.jakomo.R;

/**
 * Menu backdrop: the wall fills the view with the logo on it. Going to the game, the logo leaves
 * upward over TO_GAME_FRAME redraws.
 */
public class MenuView extends View
{
	private static final int TO_GAME_FRAME = 15;

	private Bitmap bitmapWall;
	private Bitmap bitmapLogo;
	private boolean onSizeChangedCompleteFlag;
	private boolean loadBitmapCompleteFlag;
	private boolean toGameFlag;
	private boolean toGameCompleteFlag;
	private int toGameFrameCount;

	public MenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// 初期化
	public void init()
	{
		// init resets the whole to-game sequence; onResume below resets only the step count.
		toGameFlag = false;
		toGameCompleteFlag = false;
		toGameFrameCount = 0;
	}

	// 画面に戻ったらロゴを元の位置から
	public void onResume()
	{
		toGameFrameCount = 0;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		onSizeChangedCompleteFlag = true;
	}

	// 画像の読み込み
	public void loadBitmap()
	{
		bitmapWall = BitmapFactory.decodeResource(getResources(), R.drawable.sys_i_wall);
		bitmapLogo = BitmapFactory.decodeResource(getResources(), R.drawable.sys_i_logo);
		loadBitmapCompleteFlag = true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Without this check onDraw would draw bitmaps that are still null.
		if (loadBitmapCompleteFlag == false)
		{
			return;
		}
		canvas.drawBitmap(bitmapWall, null, new Rect(0, 0, getWidth(), getHeight()), null);

		// ゲームへ：ロゴを少し下げてから上へ抜けさせる
		float y = getHeight() / 4 - bitmapLogo.getHeight() / 2;
		if (toGameFlag && toGameCompleteFlag == false)
		{
			// The count is raised before use, so t runs 1/15 … 15/15, and the 15th draw sets the
			// complete flag.
			if (++toGameFrameCount >= TO_GAME_FRAME)
			{
				toGameCompleteFlag = true;
			}
			// Func.Bezier receives the rest position, a point a quarter height lower, and one logo
			// height above the top, with t from the step count.
			y = Func.Bezier(y, y + getHeight() / 4, -bitmapLogo.getHeight(), (float)toGameFrameCount / TO_GAME_FRAME);
		}
		canvas.drawBitmap(bitmapLogo, (getWidth() - bitmapLogo.getWidth()) / 2, y, null);
	}

	public boolean getOnSizeChangedCompleteFlag() { return onSizeChangedCompleteFlag; }
	public boolean getLoadBitmapCompleteFlag() { return loadBitmapCompleteFlag; }
	public boolean getToGameFlag() { return toGameFlag; }
	public void setToGameFlag(boolean _flag) { toGameFlag = _flag; }
	public boolean getToGameCompleteFlag() { return toGameCompleteFlag; }
	public void setToGameCompleteFlag(boolean _flag) { toGameCompleteFlag = _flag; }
}
