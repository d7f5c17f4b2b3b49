/*
 * Static geometry and formatting helpers that share no state: a segment intersection test built on
 * cross products, a squared distance, a one-axis quadratic Bezier, and a routine that writes an
 * integer with a comma every three digits.
 */
package jp.co.evbelio.ginger.android.math;

public class Func
{
	//! 線分が交差しているかの判別
	public static boolean HitLines(final Line _lineA, final Line _lineB)
	{
		// s and t are cross products of A's direction with the vectors from A.p0 to B's two
		// endpoints, so their signs tell which side of line A each end of B lies on; _s and _t do
		// the same with the roles swapped.
		double s = (double)(_lineA.p1.x - _lineA.p0.x) * (_lineB.p0.y - _lineA.p0.y) -
				(double)(_lineA.p1.y - _lineA.p0.y) * (_lineB.p0.x - _lineA.p0.x);
		double t = (double)(_lineA.p1.x - _lineA.p0.x) * (_lineB.p1.y - _lineA.p0.y) -
				(double)(_lineA.p1.y - _lineA.p0.y) * (_lineB.p1.x - _lineA.p0.x);
		double _s = (double)(_lineB.p1.x - _lineB.p0.x) * (_lineA.p0.y - _lineB.p0.y) -
				(double)(_lineB.p1.y - _lineB.p0.y) * (_lineA.p0.x - _lineB.p0.x);
		double _t = (double)(_lineB.p1.x - _lineB.p0.x) * (_lineA.p1.y - _lineB.p0.y) -
				(double)(_lineB.p1.y - _lineB.p0.y) * (_lineA.p1.x - _lineB.p0.x);
	    // Segments on one straight line give four zero products, and they hit only where their
	    // extents overlap.
	    if (s == 0.0 && t == 0.0 && _s == 0.0 && _t == 0.0) {
	    	return Math.max(Math.min(_lineA.p0.x, _lineA.p1.x), Math.min(_lineB.p0.x, _lineB.p1.x)) <=
	    			Math.min(Math.max(_lineA.p0.x, _lineA.p1.x), Math.max(_lineB.p0.x, _lineB.p1.x)) &&
	    			Math.max(Math.min(_lineA.p0.y, _lineA.p1.y), Math.min(_lineB.p0.y, _lineB.p1.y)) <=
	    			Math.min(Math.max(_lineA.p0.y, _lineA.p1.y), Math.max(_lineB.p0.y, _lineB.p1.y));
	    }
	    // The segments hit when each one's endpoints lie on opposite sides of, or on, the other's
	    // line. Example: A (0,0)-(2,0) and B (1,-1)-(1,1) give s=-2, t=2, _s=2, _t=-2, so both
	    // products are -4 and the result is true.
	    return ((s * t) <= 0.0 && (_s * _t) <= 0.0);
	}

	 //! ２点間の距離の2乗を計算
	 public static int DisPointsPow(final Point _point0, final Point _point1)
	 {
		 // The square root is skipped, so compare the result against a squared distance; the sum
		 // is computed in int arithmetic.
		 return ((_point0.x - _point1.x) * (_point0.x - _point1.x) +
		 (_point0.y - _point1.y) * (_point0.y - _point1.y));
	 };
	 
	 //! ２次ベジェ曲線計算
	 public static float Bezier(float _s, float _m, float _e, float _t)
	 {
		 // At _t=0 this gives _s, at _t=1 it gives _e, and at _t=0.5 it gives 0.25*_s + 0.5*_m +
		 // 0.25*_e.
		 return ((1 - _t)*(1 - _t)*_s + 2*(1 - _t)*_t*_m + _t*_t*_e);
	 }
	 
	 //! カンマを含んだ文字列にする
	 public static String FigurePlusComma(int figure)
	 {
		 String ans= "";
		 // Counts decimal digits by dividing by 10 until the quotient is zero; 0 counts as one
		 // digit.
		 int digit = 1, stock = figure;
		 boolean loopFlag = true;
		 
		 while(loopFlag)
		 {
			 stock /= 10;
			 if (stock != 0){
				 digit++;
			 }
			 else{
				 loopFlag = false;
			 }
		 }
		 
		 stock = figure;
		 int commaNum = digit / 3;
		 
		 for (int i = 0; i < digit; i++){
			 for (int j = 0; j < commaNum; j++){
				 // A comma goes before digit index digit%3 + 3j. The empty check drops the leading
				 // comma when digit%3 is 0. Example: 1234567 has 7 digits, so commas go before
				 // indices 1 and 4, giving "1,234,567"; 123456 would get one at index 0, which is
				 // skipped, giving "123,456".
				 if (i == digit % 3 + j * 3 && ans != ""){
					 ans = ans + ",";
				 }
			 }
			 
		// nowDigit is the place value of the current digit, so dividing extracts it and the
		// remainder keeps the lower digits.
		int nowDigit = (int)Math.pow(10, (digit - (i + 1)));
		int s = stock / nowDigit;
		stock = stock % nowDigit;
		 
		switch (s){
		case 0:
			ans += "0";
			break;
		case 1:	
			ans += "1";
			break;
		case 2:
			ans += "2";
			break;
		case 3:
			ans += "3";
			break;
		case 4:
			ans += "4";
			break;
		case 5:
			ans += "5";
			break;
		case 6:
			ans += "6";
			break;
		case 7:
			ans += "7";
			break;
		case 8:
			ans += "8";
			break;
		case 9:
			ans += "9";
			break;
			}
		 }
		
		return ans;
	 }
};
