/*
 * A single white quad using texture 11, at the object's position and size. It gets depth -1, so
 * after PlayGlView's ascending depth sort it is drawn before the player at 200 and anything else
 * with a larger depth.
 */
package jp.co.evbelio.ginger.android.object;

import java.util.LinkedList;

/**
 * A plain white polygon behind everything, filling what the mountain layers leave open.
 */
public class BackgroundWhiteObject extends CharaBase
{
	// コンストラクタ
	public BackgroundWhiteObject(int _x, int _y, int _width, int _height,
								 int _type, int _anime)
	{
		init(_x, _y, _width, _height, _type, _anime);
		// One PolyData is reused for the object's life; CreatePoly refills it each frame.
		polyDatas = new PolyData[1];
		polyDatas[0] = new PolyData();
	}

	// ポリゴン生成
	@Override
	LinkedList<PolyData> CreatePoly(LinkedList<PolyData> _list, int _cameraX, int _cameraY)
	{
		// 一番奥
		polyDatas[0].setDepth(-1);
		polyDatas[0].setPosX(posX);
		polyDatas[0].setPosY(posY);
		polyDatas[0].setWidth(width);
		polyDatas[0].setHeight(height);
		polyDatas[0].setTextureIndex(11);
		polyDatas[0].setTextureMaxWidth(64);
		polyDatas[0].setTextureMaxHeight(64);
		polyDatas[0].setTextureWidth(64);
		polyDatas[0].setTextureHeight(64);
		// Added every frame with no DrawPolyCheck, unlike the player, so this quad is never
		// culled.
		_list.add(polyDatas[0]);

		return _list;
	}
}
