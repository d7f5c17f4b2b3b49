/*
 * Rule tests for map objects, all driven through one PlayerObject. They cover cookie pick-up and
 * on-screen bounds, and the bubble states that act on the player: 14 for the high jump, 18 for the
 * cannon and 16 for a set vertical speed. They also cover the MapObjectManager pool that pops and
 * respawns bubbles, and BackgroundManager's layer fades as the score passes thresholds. Counters,
 * camera and flags live in Global's static fields, which these objects read and write, so setUp
 * reinitialises Global before each test.
 */
package jp.co.evbelio.ginger.android.object;

import static org.junit.Assert.*;

import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.common.SeData;
import org.junit.Before;
import org.junit.Test;

public class ObjectRulesTest {
	private PlayerObject player;

	@Before
	public void setUp() {
		Global.InitGameGlobal();
		Global.SeDatas[11] = new SeData(1);
		player = new PlayerObject();
	}

	/**
	 * Places a 128x128 item on the player's current position so that its next HitCheck overlaps.
	 * The state is passed to init and then set again through setState.
	 */
	private MapItemObject bubble(int state) {
		MapItemObject b = new MapItemObject();
		b.init(player.posX, player.posY, 128, 128, state, 0);
		b.setState(state);
		return b;
	}

	@Test
	public void cookieHitAndDrawRangeEdges() {
		MapCookieObject c = new MapCookieObject();
		c.init(40, 240, 32, 32, 0, 0);
		// At x 40 the cookie misses and at 39 it hits, which pins the exact edge of the overlap
		// with the player's start box.
		assertFalse(c.HitCheck(player));
		c.setPos(39, 240);
		assertTrue(c.HitCheck(player));
		// A taken cookie turns off its use flag and adds one to Global.CookieNum.
		assertFalse(c.getUseFlag());
		assertEquals(1, Global.CookieNum);
		// With the camera at (0, 0), (443, -256) is the last corner still drawn. One more pixel
		// right (444) or up (-257) drops the cookie, and CreatePoly then adds no polygon to the
		// list.
		c.setPos(443, -256);
		assertTrue(c.DrawObjectCheak(0, 0));
		assertEquals(1, c.CreatePoly(new java.util.LinkedList<PolyData>(), 0, 0).size());
		c.setPos(444, 0);
		assertFalse(c.DrawObjectCheak(0, 0));
		assertEquals(0, c.CreatePoly(new java.util.LinkedList<PolyData>(), 0, 0).size());
		c.setPos(0, -257);
		assertFalse(c.DrawObjectCheak(0, 0));
	}

	@Test
	public void bubblesHighJumpCannonAndBounce() {
		player.TouchAct(0, 0, 0);
		player.TouchAct(100, 0, 2);
		MapItemObject jump = bubble(14);
		assertTrue(jump.HitCheck(player));
		// A bubble reports its hit only once; a second check on the same overlap gives false.
		assertFalse(jump.HitCheck(player));
		int y = player.posY;
		player.Move();
		assertTrue(Global.HighJumpFlag);
		assertEquals(1, player.getState());
		// While the high jump is under way, a cannon bubble is not taken.
		assertFalse(bubble(18).HitCheck(player));
		// The 20-frame bound makes a jump that never ends fail the next assertion instead of
		// looping forever.
		for (int i = 0; i < 20 && Global.HighJumpFlag; i++) {
			player.Move();
			jump.ChangeState();
		}
		assertFalse(Global.HighJumpFlag);
		assertFalse(jump.getUseFlag());
		player.Move();
		assertEquals(0, player.getState());
		// The jump must have lifted the player more than 150 pixels above where it started.
		assertTrue(player.posY < y - 150);

		MapItemObject cannon = bubble(18);
		assertTrue(cannon.HitCheck(player));
		player.Move();
		int x = player.posX;
		// Entering the cannon snaps the player's x to the cannon's.
		assertEquals(cannon.posX, x);
		Global.CameraPosX = x + 200;
		Global.CameraPosY = player.posY;
		// With the camera moved, this touch aims the cannon. Three frames turn it to -90 while the
		// player stays in place.
		player.TouchAct(327, 240, 0);
		for (int i = 0; i < 3; i++) {
			player.Move();
			cannon.ChangeState();
		}
		assertEquals(x, player.posX);
		assertEquals(-90, cannon.rotate);
		player.TouchAct(327, 240, 2);
		assertTrue(Global.CannonLaunchFlag);
		player.Move();
		// One frame after the launch, the player is exactly 20 to the right of the cannon.
		assertEquals(x + 20, player.posX);
		for (int i = 0; i < 10; i++) cannon.ChangeState();
		assertFalse(cannon.getUseFlag());

		assertTrue(bubble(16).HitCheck(player));
		player.Move();
		assertEquals(-14.5f, player.speedY, 0);
	}

	@Test
	public void poolPopsAndReusesBubbles() {
		MapObjectManager pool = new MapObjectManager();
		// The first MapMove at x 200 fills objectList, including at least one MapItemObject.
		pool.MapMove(player, 200, 240);
		MapItemObject b = (MapItemObject) pool.objectList.stream().filter(o -> o instanceof MapItemObject).findFirst().get();
		b.setState(16);
		player.setPos(b.posX, b.posY);
		// Ten frames with the player on the bubble pop it: hitBubbleFlag is set and the bubble's
		// use flag is off.
		for (int i = 0; i < 10; i++) pool.MapMove(player, 200, 240);
		assertTrue(player.hitBubbleFlag);
		assertFalse(b.getUseFlag());
		// Moving to x 480 brings back that same object, active again beyond x 1000, and the list
		// still holds only one MapItemObject.
		pool.MapMove(player, 480, 240);
		assertTrue(b.getUseFlag());
		assertTrue(b.posX > 1000);
		assertEquals(1, pool.objectList.stream().filter(o -> o instanceof MapItemObject).count());
		// Scrolling to x 10000 in steps of 20 must keep the list under 40 objects.
		for (int x = 480; x < 10000; x += 20) pool.MapMove(player, x, 240);
		assertTrue(pool.objectList.size() < 40);
	}

	@Test
	public void layersSwapByFadingPastEachThreshold() {
		BackgroundManager manager = new BackgroundManager();
		CharaBase l0 = manager.getObjectList().get(0), l1 = manager.getObjectList().get(1);
		// A score of 1001 is just past the first threshold. Layer 0 starts fading and takes type
		// 1, while layer 1 comes in as type 0.
		Global.Score = 1001;
		manager.BackgroundMove(854, 240);
		assertTrue(l0.getFadingFlag());
		assertEquals(1, l0.getType());
		assertTrue(l1.getUseFlag());
		assertEquals(0, l1.getType());
		// Thirty more frames finish the fade: layer 0 is off with anime 2 and alpha 1, and layer 1
		// has stopped fading.
		for (int i = 0; i < 30; i++) manager.BackgroundMove(854, 240);
		assertFalse(l0.getUseFlag());
		assertEquals(2, l0.getAnime());
		assertEquals(1f, l0.polyDatas[0].getAlpha(), 0);
		assertFalse(l1.getFadingFlag());
		// At 3001 the roles swap: layer 0 comes back and layer 1 fades.
		Global.Score = 3001;
		manager.BackgroundMove(854, 240);
		assertTrue(l0.getUseFlag());
		assertTrue(l1.getFadingFlag());
		for (int i = 0; i < 31; i++) manager.BackgroundMove(854, 240);
		Global.PlayerMinPosX = 70000;
		Global.Score = 6001;
		manager.BackgroundMove(854, 240);
		assertFalse(l0.getFadingFlag());
		assertFalse(l1.getUseFlag());
	}
}
