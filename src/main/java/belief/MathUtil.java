/*
 * Plane geometry helpers: distances between points and angle conversions.
 */
package belief;

/**
 * ç®—?ã‚’è¡Œãªã†?ƒ‘ãƒƒã‚±ãƒ¼ã?  ä¸Šã‹ã‚‰ã?†ã‘å–ã‚‹ã?°ã‹ã‚Šã§ã…ã‚ã…å•é¡Œã‚‚ãªã„
 */
public class MathUtil{
	//è·é³»ã‚’è¨ˆç®—
	double getRange(double x1, double y1, double x2, double y2){
		double x = x2 - x1; //xåº§æ¨™ã?°å·?
		double y = y2 - y1; //yåº§æ¨™ã?°å·?
		double range = Math.sqrt((x * x) + (y * y)); //è·é³»ã?®è¨ˆç®— ãƒ?ã‚¿ã‚´ãƒ©ã«ã‚?
		return range;
	}

	//From (o_x , o_y) To (d_x , d_y)ã?ã‚ã¾ã‚Šã?‚ã‚Šã?‚ã‚Šã¾ã›ã‚“
	double absbearing(double o_x, double o_y, double d_x, double d_y){
		double r_x = d_x - o_x,r_y = d_y - o_y; //è·é³»ã‚’å–ã‚‹
		double angle;
		// Arguments are swapped from the usual order, so the result is in radians measured from +y
		// toward +x; a target straight along +x gives pi/2.
		angle = Math.atan2(r_x, r_y);
		return angle; //è§’åº¦?‚’è¿”ã??
	}

	//bearing?‚’0ï½?360?«æ­£è¦åŒ–
	double normalizeIn360(double angle){
		double re;
		re = angle;
		while(re > 360)
			re -= 360;
		while(re < 0)
			re += 360;
		return re;
	}

	//bearing?‚’0ï½?360?«æ­£è¦åŒ?
	double normalizeBearing(double angle){
		double re;
		re = angle;
		while(re > 360)
			re -= 360;
		while(re < 0)
			re += 360;

		// -180?‚’è¶…ãˆã?æ­£è¦åŒ–
		if(re > 180)
			re = re - 360;
		else if(re < -180)
			re = re + 360;
		return re;
	}

	double atan2(double y, double x){
		double angle;
		angle = Math.atan2(y, x);
		angle = Math.toDegrees(angle);
		// Every branch returns 90 minus the standard angle, giving degrees clockwise from +y: y=0,
		// x=1 gives 90, and y=1, x=0 gives 0.
		if(x >= 0 && y >= 0)
			angle = 90 - angle;
		else if(x >= 0 && y < 0)
			angle = 90 - angle;
		else if(x < 0 && y < 0)
			angle = 90 - angle;
		else
			angle = 90 - angle;
		return angle;
	}

}
