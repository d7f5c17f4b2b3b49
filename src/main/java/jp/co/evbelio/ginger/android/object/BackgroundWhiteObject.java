package jp.co.evbelio.ginger.android.object;

import java.util.LinkedList;

// SKELETON
public class BackgroundWhiteObject extends CharaBase
{
	public BackgroundWhiteObject(int _x, int _y, int _width, int _height, int _type, int _anime)
	{
		init(_x, _y, _width, _height, _type, _anime);
		polyDatas = new PolyData[1];
		polyDatas[0] = new PolyData();
	}

	@Override
	LinkedList<PolyData> CreatePoly(LinkedList<PolyData> _list, int _cameraX, int _cameraY)
	{
		return _list;
	}
}
