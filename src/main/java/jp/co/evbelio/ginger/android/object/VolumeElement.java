package jp.co.evbelio.ginger.android.object;

// SKELETON
public class VolumeElement
{
	public int posX, posY, width, height, rotate;
	public float accelX, accelY, speedX, speedY, maxSpeedX, maxSpeedY;
	public void Move() {}
	public void setPos(int _x, int _y) { posX = _x; posY = _y; }
}
