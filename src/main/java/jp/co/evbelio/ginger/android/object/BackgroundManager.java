/*
 * Keeps the scene backdrop: two scrolling BackgroundObjects, one shown (type 0) and one held
 * hidden (type 1), plus a full-screen BackgroundWhiteObject (type 25). BackgroundMove runs per
 * frame. It moves both backdrops with a 0.6 parallax and shifts them one 512-pixel tile when the
 * camera passes their right edge. When the score crosses a threshold, it fades out the shown
 * backdrop and brings in the hidden one, and a backdrop that has finished fading advances its
 * texture set. getObjectList returns the live list itself.
 */
package jp.co.evbelio.ginger.android.object;

import java.util.Iterator;
import java.util.LinkedList;

import jp.co.evbelio.ginger.android.common.Define;
import jp.co.evbelio.ginger.android.common.Global;

public class BackgroundManager
{
	/**
	 * Number of 512-pixel steps both backdrops have been shifted right; it only grows.
	 */
	private int backgroundPos;
	/**
	 * One flag per entry of Define.OBJECT_BACKGROUND_CHANGE_POSX, set once that change has been
	 * done or disabled.
	 */
	private boolean[] backgroundChangeFlag;		// 背景を変化させるフラグ
	
	private LinkedList<CharaBase> BackgroundList;
	
	// コンストラクタ
	public BackgroundManager(){
		
		// 背景
		backgroundPos = 0;
		
		// プール
		BackgroundList = new LinkedList<CharaBase>();
		CharaBase backgroundObject0;
		// Width 1536 spans three 512-pixel columns, and centre 768 puts its left edge at 0.
		backgroundObject0 = new BackgroundObject(768, 256, 1536, 512, 
				0, 0);
		BackgroundList.add(backgroundObject0);
		
		CharaBase backgroundObject1;
		backgroundObject1 = new BackgroundObject(768, 256, 1536, 512, 
				1, 1);
		backgroundObject1.setUseFlag(false);
		BackgroundList.add(backgroundObject1);
		
		CharaBase backgroundWhiteObject;
		// Its 854x480 size and centre 427,240 match the camera view used by the draw checks.
		backgroundWhiteObject = new BackgroundWhiteObject(427, 240, 854, 480, 
				25, -1);
		BackgroundList.add(backgroundWhiteObject);
		
		// 背景チェンジフラグの作成
		backgroundChangeFlag = new boolean[Define.OBJECT_BACKGROUND_CHANGE_POSX.length];
		for (int i = 0; i < Define.OBJECT_BACKGROUND_CHANGE_POSX.length; i++){
			backgroundChangeFlag[i] = false;
		}
	}

	// 背景オブジェクト移動
	public void BackgroundMove(int _cameraX, int _cameraY){
		Iterator<CharaBase> it = BackgroundList.iterator();
		boolean fadeInFlag, fadeOutFlag;
		fadeInFlag = fadeOutFlag = false;
		int cnt = 0;
		
		// 全オブジェクトに対して変化状態チェック
		while( it.hasNext() ) {
			CharaBase backgroundObject = it.next();
			
			if (backgroundObject.getType() != 25){
				// カメラの位置に合わせて移動
				if (cnt == 0){
					// Only the first list entry drives the shift, so both backdrops move together.
					// posX+768 is its right edge, and cameraX+427 is the view's right edge.
					if (backgroundObject.posX + 768.0 < _cameraX + 427){
						backgroundPos++;
					}
				}
				
				// Example: at cameraX 854 and cameraY 240 the position is 768 + backgroundPos*512
				// by 256, and every camera pixel beyond that moves it 0.6 of a pixel.
				backgroundObject.setPos(768 + ((int)((_cameraX - 854) * 0.6f)) + backgroundPos * 512, 
										256 + ((int)((_cameraY - 240.0) * 0.6f)));
				
				
				
				// オブジェクトの変化
				for (int i = 0; i < Define.OBJECT_BACKGROUND_CHANGE_POSX.length; i++){
					// Once the player's minimum x passes this limit, every change flag is set,
					// which stops all later swaps.
					if (Global.PlayerMinPosX > Global.FreeScoreLimit / 0.3f){
						backgroundChangeFlag[i] = true;
					}
					
					// The fade flags outlive each object's pass, so the shown first entry marks
					// fade-out and the hidden second entry marks fade-in within one frame.
					if (!backgroundChangeFlag[i] && Global.Score > Define.OBJECT_BACKGROUND_CHANGE_POSX[i])
					{						
						// 使用中ならフェードアウト、バッファにあったら表示させる
						if (backgroundObject.getUseFlag()){
							fadeOutFlag = true;
							
							// フェード状態にする
							backgroundObject.setFadingFlag(true);
							backgroundObject.setFadeCompletFlag(false);
							// Type 1 makes BackgroundObject draw it at depth 1, behind the
							// incoming backdrop at depth 0.
							backgroundObject.setType(1);
						}
						else{
							fadeInFlag = true;
							
							backgroundObject.setUseFlag(true);
							backgroundObject.setType(0);
						}
						
						// The threshold is marked done only after both an outgoing and an incoming
						// backdrop have been handled.
						if (fadeInFlag && fadeOutFlag){
							backgroundChangeFlag[i] = true;
						}
					}
				}
			
				// フェード
				if (backgroundObject.getUseFlag()){
					if (backgroundObject.getFadingFlag()){
						// With time 30, alpha drops by 1/30 per frame, so the fade-out lasts about
						// 30 frames.
						backgroundObject.FadePolyData(30.0f, true);
						
						// フェードアウトが終了したらフェードとusefagをfalseにする。(次回から表示しない)
						if (backgroundObject.getFadeCompletFlag()){
							
							// フェードフラグをfalseにする
							backgroundObject.setFadingFlag(false);
							// フェードしたのでバッファに戻す
							backgroundObject.setUseFlag(false);
							
							// alpha値を元に戻す
							backgroundObject.setPolyDatasAlpha(1.0f);
							// 次のアニメーションにする
							backgroundObject.setAnime(backgroundObject.getAnime() + 2);
						}
					}
				}
			}
			else{
				// The white overlay follows the global camera and updates its own state, outside
				// the parallax and swap logic.
				backgroundObject.setPos(Global.CameraPosX, Global.CameraPosY);
				backgroundObject.ChangeState();
			}
			
			cnt++;
		}
	}
	
	// 背景リストを返す
	public LinkedList<CharaBase> getObjectList(){
		return BackgroundList;
	}
}
