/*
 * Robolectric tests of the game screen, with GL replaced by a recording proxy. setUp registers a
 * silent sound and an accelerometer, builds PlayActivity and calls its surface callbacks by hand
 * at 854 by 480. Each test then feeds touches, key events or frames. It checks Global state, the
 * score table, the ad row, the background music, sensor listeners and the order in which textures
 * are bound.
 */
package jp.co.evbelio.ginger.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.admob.android.ads.AdView;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.system.MySQLiteOpenHelper;
import jp.co.evbelio.jakomo.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
	private ActivityController<PlayActivity> controller;
	private PlayActivity activity;
	private ViewGroup frame;
	private GLSurfaceView.Renderer renderer;
	// GL calls of the frame: bound texture numbers (glGenTextures hands out ids 0..n-1) or the call's name
	private final List<Object> calls = new ArrayList<>();
	/**
	 * Every GL call returns null. glBindTexture is recorded by its second argument, the texture
	 * id, so checks can tell Integer entries apart from method names.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
		if (m.getName().equals("glGenTextures")) for (int i = 0; i < (int) a[0]; i++) ((int[]) a[1])[i] = i;
		calls.add(m.getName().equals("glBindTexture") ? a[1] : m.getName());
		return null;
	});

	@Before
	public void setUp() {
		// The silent raw sound is registered with ShadowMediaPlayer before setup, so the
		// background music has media info to prepare from.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://jp.co.evbelio.jakomo/" + R.raw.silent), new ShadowMediaPlayer.MediaInfo());
		// Adds an accelerometer for the activity to register its listener on.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(PlayActivity.class).setup();
		// Idling runs the tasks the activity queued during setup.
		shadowOf(Looper.getMainLooper()).idle();
		activity = controller.get();
		frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The frame's first child is the GLSurfaceView, which is also the renderer. With no GL
		// thread running, surface creation and sizing are called directly.
		renderer = (GLSurfaceView.Renderer) frame.getChildAt(0);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 854, 480);
	}

	private static SensorManager sensors() {
		return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
	}

	private void touch(int action, float x, float y) {
		activity.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void frames(int n) {
		// Clearing first leaves only the calls of these frames, which the depth check reads.
		calls.clear();
		for (int i = 0; i < n; i++) renderer.onDrawFrame(gl);
	}

	@Test
	public void opensWithPlayViewAdAndLoopingBgmReleasedOnPause() {
		// The frame holds the GL view first and the ad container second.
		assertTrue(frame.getChildAt(0) instanceof GLSurfaceView);
		assertTrue(((ViewGroup) ((ViewGroup) frame.getChildAt(1)).getChildAt(0)).getChildAt(0) instanceof AdView);
		MediaPlayer bgm = Global.MediaPlayer;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(bgm).getState());
		assertTrue(bgm.isLooping());
		// Pausing takes the player to END, meaning it was released.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());
	}

	/**
	 * Landscape at 854 by 480 dp, the sizes used in the arithmetic below.
	 */
	@Test
	@Config(qualifiers = "w854dp-h480dp-land")
	public void adRowAtTheBottomLeavesThePlayViewAndOpensTheMarket() {
		ViewGroup strip = (ViewGroup) ((ViewGroup) frame.getChildAt(1)).getChildAt(0);
		View button = ((ViewGroup) strip.getChildAt(1)).getChildAt(0);
		// A 48 dp strip along the bottom edge: 480 - 48 = 432.
		assertEquals(480 - 48, strip.getTop());
		assertEquals(48, strip.getHeight());
		int[] at = new int[2];
		// The expected left edge in window coordinates works out to 647.
		button.getLocationInWindow(at);
		// (854 - 480 - 200dp) / 2 to the right of the 120x48 button
		assertEquals(854 - 87 - 120, at[0]);
		assertEquals(120, button.getWidth());
		assertEquals(48, button.getHeight());
		button.performClick();
		assertEquals("market://details?id=jp.co.evbelio.ginger.android.full", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void framesMoveCameraScoreCookiesLayersAndDrawInDepthOrder() {
		// A rightward drag of 200 pixels at mid height sets the player moving.
		touch(MotionEvent.ACTION_DOWN, 100, 240);
		touch(MotionEvent.ACTION_UP, 300, 240);
		// With sound off, the first cookie is collected silently. Turning sound on before the next
		// frames lets the second cookie play cookie00.
		Global.SettingSoundFlag = false;
		frames(3);
		assertEquals(1, Global.CookieNum);
		assertFalse(shadowOf(Global.SoundPool).wasResourcePlayed(R.raw.cookie00));
		Global.SettingSoundFlag = true;
		frames(3);
		assertEquals(2, Global.CookieNum);
		assertTrue(shadowOf(Global.SoundPool).wasResourcePlayed(R.raw.cookie00));
		assertEquals(320, Global.CameraPosX);
		assertEquals(36, Global.Score);
		// Texture 1 is not bound at first, and is bound once PlayerMinPosX is set to 3400.
		assertFalse(calls.contains(1));
		Global.PlayerMinPosX = 3400;
		frames(1);
		assertTrue(calls.contains(1));
		// white, mountains, cookies, player, bubbles
		int[] rank = {1, 1, 1, 1, 1, 0, 0, 0, 0, 2, 3, 0, 4, 1, 1, 1, 1};
		int last = 0;
		// Bound ids must come in non-decreasing rank, and the last bind must be rank 4. For
		// example, 9 (rank 2) then 12 (rank 4) passes, while 12 then 10 (rank 3) fails.
		for (Object c : calls) {
			if (c instanceof Integer) {
				assertTrue(rank[(Integer) c] >= last);
				last = rank[(Integer) c];
			}
		}
		assertEquals(4, last);
	}

	@Test
	public void touchCodesReachThePlayer() {
		touch(MotionEvent.ACTION_DOWN, 100, 240);
		// A CANCEL between DOWN and UP must still let the gesture reach the player.
		touch(MotionEvent.ACTION_CANCEL, 300, 240);
		touch(MotionEvent.ACTION_UP, 300, 240);
		frames(1);
		assertEquals(200, Global.CameraPosX);
		touch(MotionEvent.ACTION_DOWN, 100, 240);
		touch(MotionEvent.ACTION_MOVE, 200, 240);
		// Releasing 100 pixels higher than the start moves the camera on the y axis as well.
		touch(MotionEvent.ACTION_UP, 300, 140);
		frames(1);
		assertEquals(220, Global.CameraPosX);
		assertEquals(231, Global.CameraPosY);
	}

	@Test
	public void accelerometerIsRegisteredOnlyWhileRunning() {
		// Exactly one listener while resumed; pausing unregisters it.
		assertEquals(1, shadowOf(sensors()).getListeners().size());
		controller.pause();
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
	}

	@Test
	public void fallingOutStoresTheScoreAndFinishes() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The downward drag ends the game within 30 frames. Idling then runs any tasks those
		// frames queued before finishing is checked.
		touch(MotionEvent.ACTION_UP, 200, 400);
		frames(30);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Cursor c = new MySQLiteOpenHelper(activity).getReadableDatabase().rawQuery("SELECT score FROM score_data", null);
		assertTrue(c.moveToFirst());
		assertEquals(Global.Score, c.getInt(0));
		assertTrue(Global.Score > 0);
		// Exactly one row is stored, holding the final score, which is positive.
		assertEquals(1, c.getCount());
	}

	@Test
	public void backStopsTheGameAndLeaves() {
		// Both key down and key up are sent, as a real back press delivers them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// A frame drawn after leaving issues no GL calls.
		frames(1);
		assertTrue(calls.isEmpty());
	}
}
