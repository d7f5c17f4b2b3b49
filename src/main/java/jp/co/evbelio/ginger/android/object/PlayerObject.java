/*
 * Turns touches into motion and moves the player each frame. TouchAct, fed one queued touch at a
 * time by PlayGlView, records a press and on release sets the speed from the flick. Inside the
 * cannon it aims the barrel instead and fires on release. Move first applies a bubble hit recorded
 * in hitBubbleFlag, then the high-jump or cannon behaviour, then gravity. It also updates the
 * furthest X and the score in Global. CreatePoly offers one quad at depth 200.
 */
package jp.co.evbelio.ginger.android.object;

import java.util.LinkedList;

import jp.co.evbelio.ginger.android.common.Global;

/**
 * The player: waits for the first flick, then flies under gravity; cookies and bubbles hit against it.
 * State 0 flies, 1 high-jumps, 2 sits in a cannon.
 */
public class PlayerObject extends CharaBase
{
	private boolean startFlag;		// 最初のフリックで動き出す
	private boolean touchFlag;		// タッチ中
	private float downX, downY;		// タッチした位置

	// コンストラクタ
	public PlayerObject()
	{
		init(0, 240, 48, 48, 0, 0);
		// Y grows downward on screen, so a positive accelY acts as gravity; both speeds are
		// clamped to ±20 by VolumeElement.Move.
		accelY = 0.5f;
		maxSpeedX = 20.0f;
		maxSpeedY = 20.0f;
		polyDatas = new PolyData[1];
		polyDatas[0] = new PolyData();
	}

	// タッチ(画面は854x480, コード 0:押す 1:動かす 2:離す 3:キャンセル)
	public void TouchAct(float _x, float _y, int _code)
	{
		if (state == 2)
		{
			// 大砲: 砲身(回転0で下向き)をタッチした方へ向け、離したら発射
			if (_code == 3)
			{
				// A cancel leaves the aim unchanged and does not fire.
				return;
			}
			// The player's screen position is its world position minus the camera plus the screen
			// centre (427, 240). A touch straight below gives atan2(0, +) = 0°, straight above
			// gives 180°, and to the right gives -90°.
			Global.CannonRotate = (int)Math.toDegrees(Math.atan2((posX - Global.CameraPosX + 427) - _x,
																_y - (posY - Global.CameraPosY + 240)));
			if (_code == 2)
			{
				Global.CannonLaunchFlag = true;
				// Rotation 0 fires straight down at (0, 20), 180° fires up at about (0, -20), and
				// -90° fires right at (20, 0).
				speedX = -maxSpeedX * (float)Math.sin(Math.toRadians(Global.CannonRotate));
				speedY = maxSpeedY * (float)Math.cos(Math.toRadians(Global.CannonRotate));
				state = 0;
			}
			return;
		}

		switch (_code)
		{
		case 0:
			touchFlag = true;
			downX = _x;
			downY = _y;
			break;

		case 2:
			// フリックの向きと長さで速度を決める
			if (touchFlag)
			{
				// A drag 100 right and 50 up gives speed (10, -5); only a release after a press
				// starts the player.
				speedX = (_x - downX) * 0.1f;
				speedY = (_y - downY) * 0.1f;
				startFlag = true;
			}
		// A release falls through here, so touchFlag is cleared after both release and cancel.
		case 3:
			touchFlag = false;
			break;
		}
	}

	// 移動
	@Override
	public void Move()
	{
		if (!startFlag)
		{
			// Bubble hits before the first flick are thrown away so they don't fire on start.
			hitBubbleFlag = false;
			return;
		}

		// シャボン玉に当たった
		if (hitBubbleFlag)
		{
			hitBubbleFlag = false;
			switch (hitBubbleType)
			{
			case 14:	// ハイジャンプ
				state = 1;
				Global.HighJumpFlag = true;
				Global.HighJumpFrameCount = 0;
				break;

			case 18:	// 大砲に入る
				state = 2;
				setPos(hitBubblePosX, hitBubblePosY);
				Global.CannonFrameCount = 0;
				Global.CannonLaunchFlag = false;
				break;

			default:	// 跳ねる
				// Negative is upward, so a plain bubble bounces the player up at 15 per frame.
				speedY = -15.0f;
				break;
			}
		}

		switch (state)
		{
		case 1:
			// ハイジャンプはエフェクトが終わる(フラグが消える)まで上昇
			if (Global.HighJumpFlag)
			{
				Global.HighJumpFrameCount++;
				// Each high-jump frame forces full upward speed, overriding gravity until
				// Global.HighJumpFlag is cleared.
				speedY = -maxSpeedY;
			}
			else
			{
				state = 0;
			}
			break;

		case 2:
			// 大砲の中では動かない
			Global.CannonFrameCount++;
			// Returning here skips movement and the score update while the player sits in the
			// cannon.
			return;
		}

		super.Move();

		// 進んだ距離とスコア
		if (posX > Global.PlayerMinPosX)
		{
			Global.PlayerMinPosX = posX;
		}
		Global.Score = (int)(Global.PlayerMinPosX * 0.3f);
	}

	// ポリゴン生成
	@Override
	LinkedList<PolyData> CreatePoly(LinkedList<PolyData> _list, int _cameraX, int _cameraY)
	{
		// クッキーより手前、シャボン玉より奥
		polyDatas[0].setDepth(200);
		polyDatas[0].setPosX(posX);
		polyDatas[0].setPosY(posY);
		polyDatas[0].setWidth(width);
		polyDatas[0].setHeight(height);
		polyDatas[0].setRotate(rotate);
		polyDatas[0].setTextureIndex(10);
		polyDatas[0].setTextureMaxWidth(64);
		polyDatas[0].setTextureMaxHeight(64);
		polyDatas[0].setTextureWidth(64);
		polyDatas[0].setTextureHeight(64);
		// The quad is added only when DrawPolyCheck accepts it for this camera position.
		if (DrawPolyCheck(polyDatas[0], _cameraX, _cameraY))
		{
			_list.add(polyDatas[0]);
		}

		return _list;
	}
}
