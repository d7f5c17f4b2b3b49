/*
 * Robolectric tests of the options screen. setUp starts the stub server, clears the Facebook
 * session and builds the activity. Each test clicks buttons and checks background images, Global
 * flags, preferences, the score tables and started intents. Facebook sign-in and sign-out finish
 * some time after the click, so those tests poll with waitFor, which keeps running the main looper
 * until a condition holds.
 */
package jp.co.evbelio.ginger.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.android.Facebook;

import java.util.function.BooleanSupplier;

import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.system.MySQLiteOpenHelper;
import jp.co.evbelio.jakomo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {
	private ActivityController<OptionActivity> controller;
	private OptionActivity a;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Clearing Global.Facebook before InitSystemGlobal starts every test with no Facebook
		// session.
		Global.Facebook = null;
		Global.InitSystemGlobal(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(OptionActivity.class).setup();
		a = controller.get();
	}

	@After
	public void tearDown() {
		// Skips the pause, stop and destroy steps when the test has already destroyed the
		// activity.
		if (!a.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	private void assertImage(int id, int drawable) {
		// Compares the resource the background drawable was created from, e.g. local on versus
		// local off.
		assertEquals(drawable, shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId());
	}

	private String text() {
		return ((TextView) a.findViewById(R.id.textView_facebook)).getText().toString();
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 3000 passes of 10 ms, about 30 seconds in all. Each pass sleeps and then runs due
		// main-looper tasks so results posted to the UI are handled. The final assert fails the
		// test if the condition never held.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void togglesChangeImages() {
		// Local markers start on, and one click on each toggle below flips it.
		assertImage(R.id.button_maker_local, R.drawable.sys_b_option_local_on);
		click(R.id.button_maker_local);
		click(R.id.button_maker_global);
		click(R.id.button_sound_off);
		click(R.id.button_leaderboard_manual);
		assertImage(R.id.button_maker_local, R.drawable.sys_b_option_local_off);
		assertImage(R.id.button_maker_global, R.drawable.sys_b_option_global_off);
		// Each button of a pair shows different images for chosen and not chosen. For example,
		// after sound off the on button shows sys_b_option_on_off and the off button shows
		// sys_b_option_off_on.
		assertImage(R.id.button_sound_on, R.drawable.sys_b_option_on_off);
		assertImage(R.id.button_sound_off, R.drawable.sys_b_option_off_on);
		assertImage(R.id.button_leaderboard_auto, R.drawable.sys_b_option_auto_off);
		assertImage(R.id.button_leaderboard_manual, R.drawable.sys_b_option_off_on);
		// Clicking the marker toggles again and the other choice of each pair restores the
		// starting images.
		click(R.id.button_maker_local);
		click(R.id.button_maker_global);
		click(R.id.button_sound_on);
		click(R.id.button_leaderboard_auto);
		assertImage(R.id.button_maker_local, R.drawable.sys_b_option_local_on);
		assertImage(R.id.button_maker_global, R.drawable.sys_b_option_global_on);
		assertImage(R.id.button_sound_on, R.drawable.sys_b_option_on_on);
		assertImage(R.id.button_sound_off, R.drawable.sys_b_option_off_off);
		assertImage(R.id.button_leaderboard_auto, R.drawable.sys_b_option_auto_on);
		assertImage(R.id.button_leaderboard_manual, R.drawable.sys_b_option_off_off);
	}

	@Test
	public void friendsMarkerLogsInFirst() throws Exception {
		click(R.id.button_maker_friends);
		// With no session, the first click signs in through the stub before the friends flag turns
		// on, so the test waits for it.
		waitFor(() -> Global.SettingFriendsMarkerFlag);
		assertImage(R.id.button_maker_friends, R.drawable.sys_b_option_friends_on);
		assertTrue(Global.Facebook.isSessionValid());
		// Turning friends markers off needs no sign-in, so the image changes at once.
		click(R.id.button_maker_friends);
		assertImage(R.id.button_maker_friends, R.drawable.sys_b_option_friends_off);
		// With the session still valid, turning the flag on again happens at once, without
		// waiting.
		click(R.id.button_maker_friends);
		assertTrue(Global.SettingFriendsMarkerFlag);
	}

	@Test
	public void loginShowsNameAndLogoutClearsIt() throws Exception {
		SharedPreferences pref = a.getSharedPreferences("jp.co.evbelio.ginger.android.preferences", 0);
		click(R.id.loginButton_facebook);
		// The name comes from the stub server after sign-in and is also stored under fb_name.
		waitFor(() -> "Stub User".equals(text()));
		assertEquals("Stub User", pref.getString("fb_name", ""));
		click(R.id.loginButton_facebook);
		// Logging out empties the shown name and stores '' under fb_name rather than removing the
		// key, which the null default below checks.
		waitFor(() -> "".equals(text()));
		assertFalse(Global.Facebook.isSessionValid());
		assertEquals("", pref.getString("fb_name", null));
	}

	@Test
	public void failedLoginShowsErrorAndLeavesFriendsOff() throws Exception {
		String url = Facebook.GRAPH_URL;
		// The graph URL is pointed at localhost port 1 so the sign-in fails. finally restores it,
		// because GRAPH_URL is a static field that later tests also read.
		Facebook.GRAPH_URL = "http://localhost:1/graph";
		try {
			click(R.id.button_maker_friends);
			waitFor(() -> a.getString(R.string.options_facebook_login_error).equals(text()));
		} finally {
			Facebook.GRAPH_URL = url;
		}
		// After the error, both the friends flag and its image stay off.
		assertFalse(Global.SettingFriendsMarkerFlag);
		assertImage(R.id.button_maker_friends, R.drawable.sys_b_option_friends_off);
	}

	@Test
	public void scoreResetDeletesOnOkOnly() {
		SQLiteDatabase db = new MySQLiteOpenHelper(a).getWritableDatabase();
		db.execSQL("INSERT INTO score_data (score) VALUES (?)", new Object[] { 100 });
		db.execSQL("INSERT INTO player_name (name) VALUES (?)", new Object[] { "p" });
		// Cancel comes first and must leave one row in each table; only then does OK empty both.
		// In the reverse order there would be nothing left to check.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			click(R.id.button_scorereset);
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The database is reopened to read what the dialog handler wrote.
			db = new MySQLiteOpenHelper(a).getReadableDatabase();
			long left = button == AlertDialog.BUTTON_POSITIVE ? 0 : 1;
			assertEquals(left, DatabaseUtils.queryNumEntries(db, "score_data"));
			assertEquals(left, DatabaseUtils.queryNumEntries(db, "player_name"));
		}
	}

	@Test
	public void menuFinishesAndAdOpensMarket() {
		click(R.id.button_ad);
		// The ad button opens the market page through ACTION_VIEW.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=jp.co.evbelio.ginger.android.full", intent.getDataString());
		click(R.id.button_menu);
		// The menu button goes back by finishing the options screen.
		assertTrue(a.isFinishing());
	}
}
