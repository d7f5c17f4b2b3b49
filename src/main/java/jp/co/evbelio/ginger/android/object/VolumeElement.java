package jp.co.evbelio.ginger.android.object;

/**
 * Position, size and motion of an object; positions are the centre.
 */
public class VolumeElement
{
	public int posX, posY;				// 座標(中心)
	public int width, height;			// 大きさ
	public int rotate;					// 回転(度)
	public float accelX, accelY;		// 加速度
	public float speedX, speedY;		// 速度
	public float maxSpeedX, maxSpeedY;	// 最高速度

	// 移動
	public void Move()
	{
		speedX += accelX;
		speedY += accelY;

		// 最高速度を超えない
		speedX = Math.max(-maxSpeedX, Math.min(maxSpeedX, speedX));
		speedY = Math.max(-maxSpeedY, Math.min(maxSpeedY, speedY));

		posX += (int)speedX;
		posY += (int)speedY;
	}

	// 座標セット
	public void setPos(int _x, int _y)
	{
		posX = _x;
		posY = _y;
	}
}
