/*
 * Keeps cookies and bubbles coming ahead of the camera and runs them each frame. MapMove first
 * lays new objects on a 64-unit grid up to 128 past the right screen edge, taking unused ones from
 * a single pool. It then frees any that scrolled off the left, and moves, updates and hit-tests
 * the rest against the player. CreatePolyList gathers background, map and player quads into one
 * list for PlayGlView to sort and draw.
 */
package jp.co.evbelio.ginger.android.object;

import java.util.LinkedList;
import java.util.Random;

/**
 * Lays cookies and bubbles ahead of the camera from a pool, moves them, checks them against the
 * player, and builds each frame's polygon list.
 */
public class MapObjectManager
{
	private int layPosX;			// 最後に置いたX座標
	private int layPosY;			// クッキーの列の高さ
	private Random random;

	LinkedList<CharaBase> objectList;	// プール

	// コンストラクタ
	public MapObjectManager()
	{
		// 最初の列はプレイヤーの高さ
		layPosX = 0;
		layPosY = 240;
		random = new Random();
		objectList = new LinkedList<CharaBase>();
	}

	// 配置、移動、当たり判定
	public void MapMove(PlayerObject _player, int _cameraX, int _cameraY)
	{
		// カメラの右端の先まで64ごとに置く: 512ごとにシャボン玉、間はクッキーの列
		while (layPosX < _cameraX + 427 + 128)
		{
			// Worked example from the start: camera X 200 lays until layPosX reaches 755, so
			// objects go at 64, 128 … 768. 512 becomes a bubble at camera height, and all the
			// others are cookies at the row height.
			layPosX += 64;
			if (layPosX % 512 == 0)
			{
				Lay(true, layPosX, _cameraY);
				// After each bubble the next cookie row is re-rolled to camera Y plus -128, -64,
				// 0, 64 or 128.
				layPosY = _cameraY + 64 * (random.nextInt(5) - 2);
			}
			else
			{
				Lay(false, layPosX, layPosY);
			}
		}

		for (CharaBase object : objectList)
		{
			if (object.getUseFlag())
			{
				// 画面の左に出たらプールに戻す
				if (object.posX + object.width < _cameraX - 427)
				{
					object.setUseFlag(false);
					continue;
				}
				object.Move();
				object.ChangeState();
				object.HitCheck(_player);
			}
		}
	}

	// 使っていないものを再利用して置く
	private void Lay(boolean _itemFlag, int _x, int _y)
	{
		// Takes the first unused object of the requested kind. A new one is appended only when
		// none is free, so the pool grows to the largest number needed at once and is never
		// shrunk.
		CharaBase object = null;
		for (CharaBase o : objectList)
		{
			if (!o.getUseFlag() && (o instanceof MapItemObject) == _itemFlag)
			{
				object = o;
				break;
			}
		}
		if (object == null)
		{
			object = _itemFlag ? new MapItemObject() : new MapCookieObject();
			objectList.add(object);
		}

		object.setUseFlag(true);
		if (_itemFlag)
		{
			// 状態14～18
			int state = 14 + random.nextInt(5);
			object.init(_x, _y, 128, 128, state, 0);
			object.setState(state);
		}
		else
		{
			object.init(_x, _y, 32, 32, 0, 0);
		}
	}

	// 1フレーム分のポリゴンリスト(背景、クッキーとシャボン玉、プレイヤー)
	public LinkedList<PolyData> CreatePolyList(BackgroundManager _backgroundManager, PlayerObject _player,
											   int _cameraX, int _cameraY)
	{
		// Collections.sort is stable, so quads of equal depth stay in this order: background, then
		// map objects, then player.
		LinkedList<PolyData> list = new LinkedList<PolyData>();
		for (CharaBase object : _backgroundManager.getObjectList())
		{
			if (object.getUseFlag())
			{
				object.CreatePoly(list, _cameraX, _cameraY);
			}
		}
		for (CharaBase object : objectList)
		{
			if (object.getUseFlag())
			{
				object.CreatePoly(list, _cameraX, _cameraY);
			}
		}
		_player.CreatePoly(list, _cameraX, _cameraY);

		return list;
	}
}
