/*
 * Handles a floating bubble item that drifts vertically toward the camera until a character
 * touches it. HitCheck records the bubble's position and state on that character and sets popFlag.
 * Once popFlag is set, Move does nothing, and ChangeState plays the pop one frame per call. During
 * the pop the outer bubble grows and fades, while the inner effect follows the high-jump globals
 * for state 14, the cannon globals for state 18, or a plain fade for other states. When both parts
 * have finished, ChangeState resets the pop fields and clears useFlag. CreatePoly builds the item
 * or effect polygon and the bubble polygon, plus a cannon polygon while cannonSetFlag is set.
 */
package jp.co.evbelio.ginger.android.object;

import java.util.LinkedList;

import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.math.Func;
import jp.co.evbelio.ginger.android.math.Point;

/**
 * @apiNote アイテムがいるときの処理
 *
 */
public class MapItemObject extends CharaBase{
	
	//泡を出す
	private boolean popFlag = false;
	/**
	 * Counts ChangeState calls since the pop began; halved, it selects the outer bubble frame.
	 */
	private int frameCount = 0;
	private float inAlpha = 1.0f;
	/**
	 * The outer bubble starts at alpha 0.9 and loses 0.1 on each pop frame.
	 */
	private float outAlpha = 0.9f;
	/**
	 * -1 matches no case in CreatePoly, so a popping state-14 item keeps texture column 0.
	 */
	private int inAnime = -1;
	private float popInScale = 1.0f;
	private float popOutScale = 1.0f;
	private boolean popComplteInFlag = false;
	private boolean popComplteOutFlag = false;
	/**
	 * Set once the cannon intro has finished but the cannon has not launched. It offsets the item
	 * polygon and enables the third polygon.
	 */
	private boolean cannonSetFlag = false;
	
	
	public void init(int _x,int _y,int _width,int _height,int _type,int _anime) {
		super.init(_x, _y, _width, _height, _type, _anime);
		accelX = 0.0f;
		accelY = 0.5f;
		speedX = -3.0f;
		speedY = 0.0f;
		maxSpeedX = 20f;
		maxSpeedY = 20f;
		int polyNum = 3;
		polyDatas = new PolyData[polyNum];
		for(int i=0;i<polyNum;i++) {
			polyDatas[i] = new PolyData();			
		}
		rotate = 0;
	}
	
	public boolean HitCheck(CharaBase _hitObject) {
		boolean hitFlag = false;
		//キャラの当たり判定
		if(_hitObject.getState() != 0 && 
		 (state == 18 || state == 15 || state == 14) ||popFlag) {
			return hitFlag;
			
		}
		Point pMe = new Point(posX,posY);
		Point pHit = new Point(_hitObject.posX,_hitObject.posY);
		int power = Func.DisPointsPow(pMe, pHit);
		// This item's radius is a quarter of its width. For example, item width 64 and character
		// width 32 give (16+16)^2 = 1024.
		int rPow = (int)((width * 0.5f * 0.5 + _hitObject.width * 0.5) * (width * 0.5f * 0.5 + _hitObject.width * 0.5));
		//当たってたとき
		if(power < rPow) {
			_hitObject.hitBubbleFlag = true;
			_hitObject.hitBubblePosX = posX;
			_hitObject.hitBubblePosY = posY;
			_hitObject.hitBubbleType = state;
			//弾けます
			popFlag = true;
			frameCount = 0;
			hitFlag = true;
		}
		
		
		return hitFlag;
	}
	
	public void Move() {
		if(popFlag) {
			return;
		}
		//反射
		if(speedY > 8 || speedY < -8) {
			accelY = -accelY;
		}
		//カメラ軸に近づく
		if(state == 14) {
			// State 14 settles 80 pixels above the camera Y, and every other state settles at the
			// camera Y, moving 2 pixels per call. If the gap is odd it overshoots by 1 and then
			// swings back and forth.
			if(posY < Global.CameraPosY-80) {
				posY+=2;
			}else if(posY > Global.CameraPosY-80) {
				posY-=2;
			}
		}else {
			if(posY < Global.CameraPosY) {
				posY+=2;
			}else if(posY > Global.CameraPosY) {
				posY-=2;
			}
		}
		super.Move();		
	}
	
	public void ChangeState() {
		if(!popFlag) {
			return;
		}
		frameCount++;
		// Since frameCount is incremented first, call 1 gives frame 1, calls 2 and 3 give frame 2,
		// and call 4 marks the outer bubble finished.
		int index = frameCount / 2;
		//泡状態
		popOutScale+=0.1f;
		if(state == 16) {
			popOutScale +=0.2f;
		}
		outAlpha-=0.1f;
		if(outAlpha < 0) {
			outAlpha = 0;
		}
		switch(index) {
		case 0:
			anime = 1;
			break;
		case 1:
			anime = 2 ;
			break;
		default:
			popComplteOutFlag = true;
		}
		//エフェクト状態
		if(state == 14 || state == 18) {
			if(state == 14) {
				//ハイジャンプエフェクトインデックス
				int inIndex = Global.HighJumpFrameCount;
				//３ループまで止める
				if(inIndex < 4) {
					switch(inIndex) {
						case 0:
							inAnime =  0 ;
							break;
						case 1:
							inAnime =  1 ;
							break;
						case 2:
							inAnime =  2 ;
							break;
						case 3:
							inAnime =  3 ;
							break;
					}
				}else {
					// Past frame 3, each call fades and grows the effect and alternates frames 1
					// and 0 by parity.
					inAlpha-=0.2f;
					popInScale +=0.2f;
					switch( inIndex%2) {
						case 0:
							inAnime =  1 ;
							break;
						case 1:
							inAnime =  0 ;
							break;
					}
					
				}
				if(inAlpha < 0) {
					inAlpha = 0;
					popComplteInFlag = true;
					// Finishing the high-jump effect also clears the global high-jump flag.
					Global.HighJumpFlag = false;
				}
			}else { 
				//大砲エフェクトインデックス
				if(Global.CannonFrameCount < 3) {
					// Each call while the cannon frame count is below 3 adds a third to the scale.
					popInScale += 0.33333334f;
				}else if(!Global.CannonLaunchFlag) {
					// Before launch, the scale holds at 1 and the item copies the global cannon
					// angle.
					cannonSetFlag = true;
					popInScale = 1;
					rotate = Global.CannonRotate;
				}else {
					inAlpha -= 0.2f;
					if(inAlpha < 0) {
						inAlpha = 0;
						popComplteInFlag = true;
					}
				}
				
			}
		}else {
			// States other than 14 and 18 fade by 0.2 per call, and state 16 also grows by 0.3.
			inAlpha-=0.2f;
			if(state == 16) {
				popInScale +=0.3f;
			}
			if(inAlpha < 0) {
				inAlpha = 0;
				popComplteInFlag = true;
			}
		}
		
		// The item is reset for reuse and then switched off only after both the inner and outer
		// parts have finished.
		if(popComplteInFlag && popComplteOutFlag) {
			popFlag = false;
			frameCount = 0;
			inAlpha = 1.0f;
			outAlpha = 0.9f;
			inAnime = -1;
			popInScale = 1.0f;
			popOutScale = 1.0f;
			popComplteInFlag = false;
			popComplteOutFlag = false;
			cannonSetFlag = false;
			useFlag = false;
		}
		
		
	}
	
	public LinkedList<PolyData> CreatePoly(LinkedList<PolyData> _list,int _cameraX,int _cameraY) {
		
		
		
			//エフェクトの種類によってテクスチャ切り替え
			int polyOffsetX = 0;
			int polyOffsetY = 0;
			int texItemIndex = 0;
			int texItemIndexY = 2;
			int texPopIndex = 0;
			int texCannonIndex = 1;
			int texCannonIndexY = 6;
			// Selects a 64-pixel cell, column texItemIndex and row texItemIndexY, in a 512-pixel
			// texture. For example, state 15 gives column 3 and row 2, so left 192/512 = 0.375 and
			// top 128/512 = 0.25.
			switch(state) {
				case 14:	//ハイジャンプ
					if(!popFlag) {
						texItemIndex = 2;
					}else {
						//エフェクトが変わる場合は切替
						texItemIndexY = 5;
						switch(inAnime) {
							case 0:
								texItemIndex = 0;
								break;
							case 1:
								texItemIndex = 1;
								break;
							case 2:
								texItemIndex = 2;
								break;
							case 3:
								texItemIndex = 3;
								break;
						}
					}
					
					break;
				case 15:
					texItemIndex = 3;
					break;
				case 16:
					texItemIndex = 1;
					break;
				case 17:
					texItemIndex = 0;
					break;
				case 18:	//大砲
					texItemIndex = 4;
					if(cannonSetFlag) {
						texItemIndex = 0;
						texItemIndexY = 6;
						// Moves the polygon 25 pixels along the rotation; at rotate 0 the offset
						// is (0, 25). The cannon polygon below uses -25, which puts it on the
						// opposite side.
						polyOffsetX = (int)(25 * Math.sin(Math.toRadians(-rotate)));
						polyOffsetY = (int)(25 * Math.cos(Math.toRadians(-rotate)));
					}
					break;
			}
			
			// An idle item sits at depth 351 with alpha 0.7. A popping item moves to 349 with the
			// growing, fading values. The bubble uses 350 and the cannon polygon uses 348.
			if(popFlag) {		
				polyDatas[0].setDepth(349);
				polyDatas[0].setScaleX(popInScale);
				polyDatas[0].setScaleY(popInScale);	
				polyDatas[0].setAlpha(inAlpha);
			}else {
				polyDatas[0].setDepth(351);	
				polyDatas[0].setAlpha(0.7f);
			}
			polyDatas[0].setPosX(posX+polyOffsetX);
			polyDatas[0].setPosY(posY+polyOffsetY);
			polyDatas[0].setWidth(64);
			polyDatas[0].setHeight(64);
			polyDatas[0].setRotate(rotate);
			polyDatas[0].setTextureIndex(12);
			polyDatas[0].setTextureMaxWidth(512);
			polyDatas[0].setTextureMaxHeight(512);
			polyDatas[0].setTextureWidth(64);
			polyDatas[0].setTextureHeight(64);
			polyDatas[0].setTextureLeft((texItemIndex*64)/512.0f);
			polyDatas[0].setTextureTop((texItemIndexY*64)/512.0f);
			
			if(DrawPolyCheck(polyDatas[0],_cameraX,_cameraY)) {
				_list.add(polyDatas[0]);
			}
			
			// Bubble frames 0 to 2 select 128-pixel columns, giving left offsets of 0, 0.25 and
			// 0.5.
			texPopIndex = 0;
			switch(anime) {
				case 0:
					texPopIndex = 0;
					break;
				case 1:
					texPopIndex = 1;
					break;
				case 2:
					texPopIndex = 2;
					break;
				
			}
			//泡出す
			polyDatas[1].setAlpha(outAlpha);
			// Scale is written only while popping.
			if(popFlag) {
				polyDatas[1].setScaleX(popOutScale);
				polyDatas[1].setScaleY(popOutScale);
			}
			polyDatas[1].setDepth(350);
			polyDatas[1].setPosX(posX);
			polyDatas[1].setPosY(posY);
			polyDatas[1].setWidth(128);
			polyDatas[1].setHeight(128);
			polyDatas[1].setRotate(rotate);
			polyDatas[1].setTextureIndex(12);
			polyDatas[1].setTextureMaxWidth(512);
			polyDatas[1].setTextureMaxHeight(512);
			polyDatas[1].setTextureWidth(128);
			polyDatas[1].setTextureHeight(128);
			polyDatas[1].setTextureLeft((texPopIndex*128)/512.0f);
			polyDatas[1].setTextureTop((0)/512.0f);
			if(DrawPolyCheck(polyDatas[1],_cameraX,_cameraY)) {
				_list.add(polyDatas[1]);
			}
			//砲台刺さってる部分
			if(cannonSetFlag) {
				// Cannon cell at column 1, row 6, faded with the inner effect's alpha.
				polyOffsetX = (int)(-25 * Math.sin(Math.toRadians(-rotate)));
				polyOffsetY = (int)(-25 * Math.cos(Math.toRadians(-rotate)));
				polyDatas[2].setAlpha(inAlpha);	
				polyDatas[2].setDepth(348);
				polyDatas[2].setPosX(posX+polyOffsetX);
				polyDatas[2].setPosY(posY+polyOffsetY);
				polyDatas[2].setWidth(64);
				polyDatas[2].setHeight(64);
				polyDatas[2].setRotate(rotate);
				polyDatas[2].setTextureIndex(12);
				polyDatas[2].setTextureMaxWidth(512);
				polyDatas[2].setTextureMaxHeight(512);
				polyDatas[2].setTextureWidth(64);
				polyDatas[2].setTextureHeight(64);
				polyDatas[2].setTextureLeft((texCannonIndex*64)/512.0f);
				polyDatas[2].setTextureTop((texCannonIndexY*64)/512.0f);	
				if(DrawPolyCheck(polyDatas[2],_cameraX,_cameraY)) {
					_list.add(polyDatas[2]);				
				}
			
			}
		
		return _list;
		
	}
}
