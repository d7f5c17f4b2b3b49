/*
 * Abstract base for drawable game objects, with position and size inherited from VolumeElement. It
 * holds the polygon array, the type, state and anime selectors, collision results, fade flags and
 * the in-use flag. Subclasses must fill polyDatas and implement CreatePoly. The default hit checks
 * report no hit, and the default actions do nothing. Visibility is tested against an 854x480 view
 * centred on the camera, and FadePolyData steps the alpha of every polygon toward 0 or 1.
 */
package jp.co.evbelio.ginger.android.object;

import java.util.LinkedList;

abstract class CharaBase extends VolumeElement
{
	/**
	 * Left null here. Subclasses must allocate and fill it before FadePolyData or
	 * setPolyDatasAlpha run.
	 */
	protected PolyData[] polyDatas;					// ポリゴンデータ配列
	
	/**
	 * Meaning depends on the subclass: BackgroundObject reads 0 and 1 as draw depth, and
	 * BackgroundManager treats 25 as its overlay.
	 */
	protected int type;								// タイプ
	protected int state;							// 状態
	
	protected boolean hitPlatformTopFlag;			// プラットフォームの上に当たったか
	protected boolean hitPlatformSideFlag;			// プラットフォームの横に当たったか
	protected boolean hitWaterTopFlag;				// 水の上に当たったか
	protected boolean hitEnemyFlag;					// 敵と当たったか	   
	protected boolean hitBubbleFlag;				// シャボン玉と当たった
	protected boolean hitMiniEnemyTopFlag;			// ミニ敵の上に当たったか
	protected boolean hitMiniEnemySideFlag;			// ミニ敵の横に当たったか
	protected boolean hitMiniEnemyBottomFlag;		// ミニ敵の下に当たったか
	
	protected int hitPlatformPosX, hitPlatformPosY;	// プラットフォームの座標
	protected int hitBubblePosX, hitBubblePosY;		// シャボン玉の座標
	protected int hitBubbleType;					// シャボン玉のタイプ
	protected int hitMiniEnemyPosX, hitMiniEnemyPosY;	// ミニ敵の座標
	
	protected boolean fadingFlag;			// フェードのフラグ
	protected boolean fadeCompletFlag;	// フェードが完了したか
	protected int anime;				// アニメの種類
	protected boolean huntFlag;			// 追いかけるフラグ
	protected boolean useFlag;	// 今使用されてるか
	
	public CharaBase()
	{
		// 初期化
		hitPlatformTopFlag = false;
		hitPlatformSideFlag = false;
		hitWaterTopFlag = false;
		hitEnemyFlag = false;
		hitBubbleFlag = false;
		hitMiniEnemyTopFlag = false;
		hitMiniEnemySideFlag = false;
		hitMiniEnemyBottomFlag = false;
		
		hitPlatformPosX = 0;
		hitPlatformPosY = 0;
		hitBubblePosX = 0;
		hitBubblePosY = 0;
		hitBubbleType = 0;
		hitMiniEnemyPosX = 0;
		hitMiniEnemyPosY = 0;
		
		fadingFlag = false;
		fadeCompletFlag = false;
		huntFlag = false;
		// Objects start in use, so a pooled object must be switched off explicitly, as
		// BackgroundManager does.
		useFlag = true;
	}
	
	// 初期化
	public void init(int _x, int _y, int _width, int _height, int _type, int _anime)
	{
		posX = _x;
		posY = _y;
		width = _width;
		height = _height;
		type = _type;
		anime = _anime;
		// Resets state to 0 but leaves the hit, fade and use flags as they were.
		state = 0;
	}
	
	// 当たり判定のチェック
	public boolean HitCheck(CharaBase _hitObject){
		// Default for objects that never collide. Subclasses override it to report hits.
		return false;
	}
	
	// 当たり判定のチェック(フリック用)
	public boolean HitCheck(float _downX, float _downY, float _moveX, float _moveY,
							float _upX, float _upY) {
		return false;
	}
	
	// 当たった時の動作
	public void HitAct()
	{}
	
	// 状態変化
	public void ChangeState()
	{}
	
	// ポリゴンデータ生成
	abstract LinkedList<PolyData> CreatePoly(LinkedList<PolyData> _list, int _cameraX, int _cameraY);
	
	// 描画可能かチェック
	public boolean DrawObjectCheak(int _cameraX, int _cameraY)
	{
		boolean DrawFlag = true;
		
		// The object counts as visible unless it lies wholly past one side of the view; touching
		// an edge still counts. Example: with the camera at 427,240 the view spans x 0 to 854 and
		// y 0 to 480.
		if (posX + width * 0.5 < _cameraX - 427.0 ||				// 右がカメラ左ぎりぎりより小さい
			posX - width * 0.5 > _cameraX + 427.0 ||				// 左がカメラ右ぎりぎりより大きい
			posY + height * 0.5 < _cameraY - 240.0 ||			// 下がカメラ上ぎりぎりより小さい
			posY - height * 0.5 > _cameraY + 240.0){				// 上がカメラ下ぎりぎりより大きい
			DrawFlag = false;
		}
		
		return DrawFlag;
	}
	
	// ポリゴン単体の描画可能かチェック
	protected boolean DrawPolyCheck(PolyData _polyData, int _cameraX, int _cameraY)
	{
		boolean DrawFlag = true;
		
		// Same edge test as DrawObjectCheak, applied to one polygon's own centre and size.
		if (_polyData.getPosX() + _polyData.getWidth() * 0.5 < _cameraX - 427.0 ||				// 右がカメラ左ぎりぎりより小さい
			_polyData.getPosX() - _polyData.getWidth() * 0.5 > _cameraX + 427.0 ||				// 左がカメラ右ぎりぎりより大きい
			_polyData.getPosY() + _polyData.getHeight() * 0.5 < _cameraY - 240.0 ||			// 下がカメラ上ぎりぎりより小さい
			_polyData.getPosY() - _polyData.getHeight() * 0.5 > _cameraY + 240.0){				// 上がカメラ下ぎりぎりより大きい
			DrawFlag = false;
		}
		
		return DrawFlag;
	}
	
	// フェードポリデータ
	public void FadePolyData(float time, boolean fadeOutFlag){
		
		// true:フェードアウト
		if (fadeOutFlag){
			for (int i = 0; i < polyDatas.length; i++){
				// Each call moves alpha by 1/time, so a fade from 1.0 takes about time calls.
				polyDatas[i].setAlpha(polyDatas[i].getAlpha() - 1.0f / time);
				
				if (polyDatas[i].getAlpha() < 0.0f){
					polyDatas[i].setAlpha(0.0f);
					
					// Set as soon as any polygon clamps and never cleared here. The caller resets
					// it before starting the next fade.
					fadeCompletFlag = true;
				}
			}	
		}
		// false:フェードイン
		else{
			// Fade-in mirrors the fade-out, clamping at 1.0.
			for (int i = 0; i < polyDatas.length; i++){
				polyDatas[i].setAlpha(polyDatas[i].getAlpha() + 1.0f / time);
				
				if (polyDatas[i].getAlpha() > 1.0f){
					polyDatas[i].setAlpha(1.0f);
					
					fadeCompletFlag = true;
				}
			}
		}
	}
	
	// useflagを返す
	public boolean getUseFlag(){
		return useFlag;
	}
	
	// typeを返す
	public int getType(){
		return type;
	}
	
	// アニメの種類を返す
	public int getAnime(){
		return anime;
	}
	
	// フェードフラグを返す
	public boolean getFadingFlag(){
		return fadingFlag;
	}
	
	// フェード完了フラグを返す
	public boolean getFadeCompletFlag(){
		return fadeCompletFlag;
	}

	// ステートを返す
	public int getState(){
		return state;
	}
	
	// 追いかけフラグを返す
	public boolean getHuntFlag(){
		return huntFlag;
	}
	
	// useflagセット
	public void setUseFlag(boolean _flag){
		useFlag = _flag;
	}
	
	// タイプセット
	public void setType(int _type){
		type = _type;		
	}
	
	// アニメセット
	public void setAnime(int _anime){
		anime = _anime;
	}
	
	// フェードフラグセット
	public void setFadingFlag(boolean _flag){
		fadingFlag = _flag;
	}
	
	// フェード完了フラグセット
	public void setFadeCompletFlag(boolean _flag){
		fadeCompletFlag = _flag;
	}
	
	// ポリデータのalpha値を設定
	public void setPolyDatasAlpha(float _alpha){
		// Sets every polygon directly. BackgroundManager uses 1.0 to restore a faded backdrop
		// before it is shown again.
		for (int i = 0; i < polyDatas.length; i++){
			polyDatas[i].setAlpha(_alpha);
		}
	}
	
	// ステート設定
	public void setState(int _state){
		state = _state;
	}

	// 追いかけフラグセット
	public void setHuntFlag(boolean _flag){
		huntFlag = _flag;
	}
}
