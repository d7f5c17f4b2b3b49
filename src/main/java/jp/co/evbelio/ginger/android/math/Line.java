package jp.co.evbelio.ginger.android.math;

/**
 * A segment from p0 to p1.
 */
public class Line
{
	public Point p0, p1;

	public Line(Point _p0, Point _p1)
	{
		p0 = _p0;
		p1 = _p1;
	}
}
