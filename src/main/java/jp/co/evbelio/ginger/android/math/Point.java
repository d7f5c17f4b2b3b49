package jp.co.evbelio.ginger.android.math;

/**
 * A point on the game's integer grid.
 */
public class Point
{
	public int x, y;

	public Point(int _x, int _y)
	{
		x = _x;
		y = _y;
	}
}
