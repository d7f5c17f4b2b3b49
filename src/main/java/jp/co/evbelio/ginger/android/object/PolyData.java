package jp.co.evbelio.ginger.android.object;

// SKELETON
public class PolyData
{
	private int posX;
	public int getPosX() { return posX; }
	public void setPosX(int _v) { posX = _v; }
	private int posY;
	public int getPosY() { return posY; }
	public void setPosY(int _v) { posY = _v; }
	private int width;
	public int getWidth() { return width; }
	public void setWidth(int _v) { width = _v; }
	private int height;
	public int getHeight() { return height; }
	public void setHeight(int _v) { height = _v; }
	private int depth;
	public int getDepth() { return depth; }
	public void setDepth(int _v) { depth = _v; }
	private int rotate;
	public int getRotate() { return rotate; }
	public void setRotate(int _v) { rotate = _v; }
	private float scaleX;
	public float getScaleX() { return scaleX; }
	public void setScaleX(float _v) { scaleX = _v; }
	private float scaleY;
	public float getScaleY() { return scaleY; }
	public void setScaleY(float _v) { scaleY = _v; }
	private float alpha;
	public float getAlpha() { return alpha; }
	public void setAlpha(float _v) { alpha = _v; }
	private int textureIndex;
	public int getTextureIndex() { return textureIndex; }
	public void setTextureIndex(int _v) { textureIndex = _v; }
	private int textureMaxWidth;
	public int getTextureMaxWidth() { return textureMaxWidth; }
	public void setTextureMaxWidth(int _v) { textureMaxWidth = _v; }
	private int textureMaxHeight;
	public int getTextureMaxHeight() { return textureMaxHeight; }
	public void setTextureMaxHeight(int _v) { textureMaxHeight = _v; }
	private int textureWidth;
	public int getTextureWidth() { return textureWidth; }
	public void setTextureWidth(int _v) { textureWidth = _v; }
	private int textureHeight;
	public int getTextureHeight() { return textureHeight; }
	public void setTextureHeight(int _v) { textureHeight = _v; }
	private float textureLeft;
	public float getTextureLeft() { return textureLeft; }
	public void setTextureLeft(float _v) { textureLeft = _v; }
	private float textureTop;
	public float getTextureTop() { return textureTop; }
	public void setTextureTop(float _v) { textureTop = _v; }
}
