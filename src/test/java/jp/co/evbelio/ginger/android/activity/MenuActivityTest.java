/*
 * Robolectric tests of the menu screen and the screens it opens. Each test builds a fresh
 * MenuActivity and drives it by clicking views and drawing frames. It then checks the drawn
 * canvas, layout numbers, started intents, the score list built from score_data, and settings
 * restored into Global at the next start.
 */
package jp.co.evbelio.ginger.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.system.MySQLiteOpenHelper;
import jp.co.evbelio.ginger.android.view.MenuView;
import jp.co.evbelio.jakomo.R;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest
{
	// Robolectric's legacy graphics draws no frames itself: draw the window as the display
	// would, then let the tick loop run until the next frame.
	private static Canvas frames(Activity a, int n)
	{
		// The canvas size matches the 800 by 480 screen that the drawing test configures.
		Canvas c = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < n; i++)
		{
			a.getWindow().getDecorView().draw(c);
			// 17 ms of looper time per drawn frame is about one frame at 60 Hz, so 30 frames
			// advance the clock about 510 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		}
		return c;
	}

	private static MenuActivity menu()
	{
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	private static Intent click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		// Gives the intent the click started, or null when the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	// A row's text stands apart from what lies under the list: the nearest background, else the theme's.
	private static void assertRowsReadable(ListView list)
	{
		// Row 0's view is cast to TextView for its colour, so the list needs at least one row.
		int text = ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor();
		TypedValue under = new TypedValue();
		list.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, under, true);
		// Walks up from the list itself to the content frame. The first plain colour background
		// found replaces the theme's background colour; the content frame's own background is
		// never checked.
		for (View v = list; v.getId() != android.R.id.content; v = (View) v.getParent())
		{
			if (v.getBackground() instanceof ColorDrawable)
			{
				under.data = ((ColorDrawable) v.getBackground()).getColor();
				break;
			}
		}
		// Luminance runs from 0 to 1, so white text on black passes with 1.0, while two mid greys
		// fail.
		assertTrue(Math.abs(Color.luminance(text) - Color.luminance(under.data)) > 0.5f);
	}

	/**
	 * The qualifier fixes the screen at 800 by 480 dp, which the padding arithmetic below relies
	 * on.
	 */
	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void menuOpensAndDraws()
	{
		MenuActivity a = menu();
		// The legacy shadow canvas records draw calls as text. The assertions search that text for
		// the wall bitmap covering the whole screen and for the logo.
		String drawn = shadowOf(frames(a, 1)).getDescription();
		assertTrue(drawn, drawn.contains("sys_i_wall at (0,0) with height=480 and width=800"));
		assertTrue(drawn, drawn.contains("sys_i_logo"));
		// (800 - 480 - 200dp) / 2
		assertEquals(60, a.findViewById(R.id.ad_area).getPaddingLeft());
		// The message image has its animation attached as soon as the menu is set up.
		assertNotNull(a.findViewById(R.id.imageView_jakomo_msg).getAnimation());
	}

	@Test
	public void playRunsTheTransitionThenStartsPlay()
	{
		MenuActivity a = menu();
		// The play click starts nothing yet, because the menu first runs its transition.
		assertNull(click(a, R.id.button_play));
		frames(a, 1);
		// 移動中は他の画面へ行かない
		assertNull(click(a, R.id.button_score));
		// After 30 more frames the transition has ended and PlayActivity has been started. The
		// flag that held it back is cleared again.
		frames(a, 30);
		assertEquals(PlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(((MenuView) a.findViewById(R.id.view_menu)).getToGameFlag());
	}

	@Test
	public void scoresListBestFirstWithCommasAndMenuReturns()
	{
		MenuActivity a = menu();
		// Scores go straight into score_data out of order, so the screen must do the sorting.
		SQLiteDatabase db = new MySQLiteOpenHelper(a).getWritableDatabase();
		for (int s : new int[] { 999, 1234567, 20000 })
		{
			ContentValues v = new ContentValues();
			v.put("score", s);
			db.insert("score_data", null, v);
		}
		db.close();
		// ScoreActivity is built from the exact intent the score button started.
		ScoreActivity s = Robolectric.buildActivity(ScoreActivity.class, click(a, R.id.button_score)).setup().get();
		ListView list = (ListView) s.findViewById(R.id.ListView01);
		assertEquals(3, list.getAdapter().getCount());
		// Best score first, with comma thousands separators: 1234567 shows as '1,234,567', while
		// 999 needs none.
		assertEquals("1,234,567", list.getAdapter().getItem(0));
		assertEquals("20,000", list.getAdapter().getItem(1));
		assertEquals("999", list.getAdapter().getItem(2));
		assertRowsReadable(list);
		s.findViewById(R.id.button_menu).performClick();
		// The menu button goes back by finishing the score screen.
		assertTrue(s.isFinishing());
	}

	@Test
	public void emptyScoresShowNoData()
	{
		// No rows are inserted in this test, so the list holds a single row: the no-data message.
		ScoreActivity s = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		ListView list = (ListView) s.findViewById(R.id.ListView01);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(s.getString(R.string.scores_local_nodata_msg), list.getAdapter().getItem(0));
	}

	@Test
	public void optionsAndAdButtons()
	{
		MenuActivity a = menu();
		assertEquals(OptionActivity.class.getName(), click(a, R.id.button_option).getComponent().getClassName());
		Intent ad = click(a, R.id.button_ad);
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		// The ad button opens the market page through ACTION_VIEW.
		assertEquals("market://details?id=jp.co.evbelio.ginger.android.full", ad.getDataString());
	}

	@Test
	public void optionSettingsComeBackAtNextStart()
	{
		menu();
		// These values are set while OptionActivity is alive and are expected to be saved when it
		// is destroyed.
		Global.SettingLocalMarkerFlag = Global.SettingGlobalMarkerFlag = false;
		Global.SettingFriendsMarkerFlag = true;
		Global.SettingSoundFlag = Global.SettingLeaderboardAutoFlag = false;
		Robolectric.buildActivity(OptionActivity.class).setup().destroy();
		// Opposite values are put into Global in between, and the next menu setup must load the
		// saved ones over them.
		Global.SettingLocalMarkerFlag = Global.SettingGlobalMarkerFlag = true;
		Global.SettingFriendsMarkerFlag = false;
		Global.SettingSoundFlag = Global.SettingLeaderboardAutoFlag = true;
		menu();
		assertFalse(Global.SettingLocalMarkerFlag || Global.SettingGlobalMarkerFlag || Global.SettingSoundFlag || Global.SettingLeaderboardAutoFlag);
		assertTrue(Global.SettingFriendsMarkerFlag);
	}
}
