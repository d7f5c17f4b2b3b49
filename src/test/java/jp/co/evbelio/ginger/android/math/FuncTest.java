/*
 * Unit tests for Func's helpers: segment crossing, squared distance, a three-point curve value and
 * comma grouping of integers.
 */
package jp.co.evbelio.ginger.android.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class FuncTest {
	private static Line line(int x0, int y0, int x1, int y1) {
		return new Line(new Point(x0, y0), new Point(x1, y1));
	}

	@Test
	public void hitLines() {
		assertTrue(Func.HitLines(line(0, 0, 10, 10), line(0, 10, 10, 0)));
		assertTrue(Func.HitLines(line(0, 0, 10, 0), line(5, 0, 5, 10)));
		assertFalse(Func.HitLines(line(0, 0, 10, 0), line(0, 5, 10, 5)));
		// The lines' extensions meet at (10, 10), but the second segment stops at (15, 5), so only
		// a real overlap of the segments counts as a hit.
		assertFalse(Func.HitLines(line(0, 0, 10, 10), line(20, 0, 15, 5)));
		// Products such as 80000*80000 = 6.4e9 exceed the int range, so this case catches int
		// overflow in the crossing test.
		assertTrue(Func.HitLines(line(-40000, 0, 40000, 1), line(0, -40000, 1, 40000)));
	}

	@Test
	public void distanceAndBezier() {
		assertEquals(25, Func.DisPointsPow(new Point(1, 2), new Point(4, 6)));
		assertEquals(25, Func.DisPointsPow(new Point(4, 6), new Point(1, 2)));
		assertEquals(0f, Func.Bezier(0, 8, 4, 0), 1e-6);
		// The expected values match the quadratic form: 0.25*0 + 0.5*8 + 0.25*4 = 5.
		assertEquals(5f, Func.Bezier(0, 8, 4, 0.5f), 1e-6);
		assertEquals(4f, Func.Bezier(0, 8, 4, 1), 1e-6);
	}

	@Test
	public void figurePlusComma() {
		assertEquals("0", Func.FigurePlusComma(0));
		assertEquals("123", Func.FigurePlusComma(123));
		assertEquals("1,000", Func.FigurePlusComma(1000));
		assertEquals("123,456", Func.FigurePlusComma(123456));
		assertEquals("1,234,567", Func.FigurePlusComma(1234567));
	}
}
