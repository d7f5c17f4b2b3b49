/*
 * Plain holder for one textured quad that CreatePoly fills and PlayGlView reads. Position and size
 * place a unit quad in the world, depth orders the draw, and the texture fields choose the part of
 * the texture shown.
 */
package jp.co.evbelio.ginger.android.object;

/**
 * One textured quad of a frame: where and how it is drawn, and which cell of which texture it shows.
 */
public class PolyData
{
	/**
	 * World coordinates; PlayGlView subtracts the camera and adds (427, 240) to place the centre
	 * on screen.
	 */
	private int posX, posY;							// 中心座標
	private int width, height;						// 大きさ
	/**
	 * PlayGlView sorts ascending, so larger depths are drawn later, on top.
	 */
	private int depth;								// 描画深度(大きいほど手前)
	/**
	 * Rotation about the centre, applied after scaling.
	 */
	private int rotate;								// 回転(度)
	/**
	 * Multiplies width and height; 1 leaves the size unchanged.
	 */
	private float scaleX = 1.0f, scaleY = 1.0f;		// 拡大率
	/**
	 * PlayGlView writes this to all four colour channels, which fades correctly with its
	 * premultiplied-alpha blending.
	 */
	private float alpha = 1.0f;						// 透明度
	private int textureIndex;						// テクスチャ番号
	private int textureMaxWidth, textureMaxHeight;	// テクスチャ全体の大きさ
	/**
	 * The cell size is divided by the full size, so 64 of 64 shows the whole texture and 32 of 64
	 * shows half of it.
	 */
	private int textureWidth, textureHeight;		// 切り出す大きさ
	/**
	 * An offset in 0–1 units added before the scale: left 0.5 with width 32 of 64 shows u from 0.5
	 * to 1.0.
	 */
	private float textureLeft, textureTop;			// 切り出す位置(0～1)

	public int getPosX() { return posX; }
	public void setPosX(int _v) { posX = _v; }
	public int getPosY() { return posY; }
	public void setPosY(int _v) { posY = _v; }
	public int getWidth() { return width; }
	public void setWidth(int _v) { width = _v; }
	public int getHeight() { return height; }
	public void setHeight(int _v) { height = _v; }
	public int getDepth() { return depth; }
	public void setDepth(int _v) { depth = _v; }
	public int getRotate() { return rotate; }
	public void setRotate(int _v) { rotate = _v; }
	public float getScaleX() { return scaleX; }
	public void setScaleX(float _v) { scaleX = _v; }
	public float getScaleY() { return scaleY; }
	public void setScaleY(float _v) { scaleY = _v; }
	public float getAlpha() { return alpha; }
	public void setAlpha(float _v) { alpha = _v; }
	public int getTextureIndex() { return textureIndex; }
	public void setTextureIndex(int _v) { textureIndex = _v; }
	public int getTextureMaxWidth() { return textureMaxWidth; }
	public void setTextureMaxWidth(int _v) { textureMaxWidth = _v; }
	public int getTextureMaxHeight() { return textureMaxHeight; }
	public void setTextureMaxHeight(int _v) { textureMaxHeight = _v; }
	public int getTextureWidth() { return textureWidth; }
	public void setTextureWidth(int _v) { textureWidth = _v; }
	public int getTextureHeight() { return textureHeight; }
	public void setTextureHeight(int _v) { textureHeight = _v; }
	public float getTextureLeft() { return textureLeft; }
	public void setTextureLeft(float _v) { textureLeft = _v; }
	public float getTextureTop() { return textureTop; }
	public void setTextureTop(float _v) { textureTop = _v; }
}
