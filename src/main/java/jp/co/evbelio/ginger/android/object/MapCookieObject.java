/*
 * Handles a cookie pickup on the map, which has a single polygon. HitCheck treats this cookie and
 * another character as circles. On contact it turns the cookie off, adds one to Global.CookieNum
 * and starts sound slot 11 at half volume on both channels. CreatePoly rewrites the same polygon
 * on every call and appends it to the caller's list only when DrawPolyCheck accepts it.
 */
package jp.co.evbelio.ginger.android.object;

import java.util.LinkedList;

import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.math.Func;
import jp.co.evbelio.ginger.android.math.Point;

/**
 * @apiNote クッキーがいるときの処理
 *
 */
public class MapCookieObject extends CharaBase {

	public void init(int _x,int _y,int _width,int _height,int _type,int _anime) {
		super.init(_x, _y, _width, _height, _type, _anime);
		int polyNum = 1;
		polyDatas = new PolyData[polyNum];
		for(int i=0;i<polyNum;i++) {
			polyDatas[i] = new PolyData();			
		}
	}
	
	
	public boolean HitCheck(CharaBase _hitObject) {
		boolean hitFlag = false;
		
		Point pMe = new Point(posX,posY);
		Point pHit = new Point(_hitObject.posX,_hitObject.posY);
		int power = Func.DisPointsPow(pMe, pHit);
		// Square of the two half-widths added together, compared with Func.DisPointsPow. For
		// example, widths 32 and 32 give (16+16)^2 = 1024. The less-than test means a value
		// exactly equal to rPow is not a hit.
		int rPow = (int)((width * 0.5 + _hitObject.width * 0.5) * (width * 0.5 + _hitObject.width * 0.5));
		//当たってたとき
		if(power < rPow) {
			//クッキー取得SE
			useFlag = false;
			Global.CookieNum++;
			Global.SeDatas[11].setPlayFlag(true);
			Global.SeDatas[11].setRightVolume(0.5f);
			Global.SeDatas[11].setLeftVolume(0.5f);
			hitFlag = true;
		}
		
		return hitFlag;
	}
	
	public LinkedList<PolyData> CreatePoly(LinkedList<PolyData> _list,int _cameraX,int _cameraY) {
		for(int i=0;i<polyDatas.length;i++) {
			polyDatas[i].setDepth(150);
			polyDatas[i].setPosX(posX);
			polyDatas[i].setPosY(posY);
			polyDatas[i].setWidth(32);
			polyDatas[i].setHeight(32);
			polyDatas[i].setRotate(rotate);
			polyDatas[i].setTextureIndex(9);
			polyDatas[i].setTextureMaxWidth(512);
			polyDatas[i].setTextureMaxHeight(512);
			polyDatas[i].setTextureWidth(32);
			polyDatas[i].setTextureHeight(32);
			// Picks a 32-pixel cell in a 512-pixel texture: column 15 gives left 480/512 = 0.9375,
			// and row 2 gives top 64/512 = 0.125.
			polyDatas[i].setTextureLeft(32*15/512.0f);
			polyDatas[i].setTextureTop(32*2/512.0f);
			if(DrawPolyCheck(polyDatas[i],_cameraX,_cameraY)) {
				_list.add(polyDatas[i]);
			}
		}
		return _list;
		
	}
}
