/*
 * Geometry, angle, collision and weighted-random helpers on Point and plain float coordinates, all
 * static and stateless. Angles are in degrees, measured clockwise from straight up on a y-down
 * screen. angleFromVec returns that angle for a direction, and getCirclePos turns an angle back
 * into a point. getPPdicularPointFromVec chains the two to step sideways from a segment. The
 * circle tests build on dist.
 */
package com.zalretec;

import java.util.Random;

public class MyMath {
	/**
	 * True only when the square box around the circle (centre pnt, half-size radius) lies wholly
	 * outside the rectangle whose top-left corner is location; touching an edge still counts as
	 * inside.
	 */
	public static boolean outOfRect(Point location, int width, int height,
			Point pnt, float radius) {
		return pnt.x + radius < location.x || pnt.x - radius > location.x + width
				|| pnt.y + radius < location.y
				|| pnt.y - radius > location.y + height;
	}
	public static float toRadians(float angle) {
		return (float)(angle * Math.PI / 180.0);
	}
	/**
	 * The result is truncated to int, so fractions of a degree are lost.
	 */
	public static int toDegrees(float rad) {
		return (int)(180.0f * rad / Math.PI);
	}
	public static float dist(Point p1, Point p2) {
		return (float)Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
	}
	public static float dist(float pX1, float pY1,float pX2, float pY2) {
		return (float)Math.sqrt((pX1 - pX2) * (pX1 - pX2) + (pY1 - pY2) * (pY1 - pY2));
	}
	public static float log(float base, float num) {
		return (float)(Math.log(num) / Math.log(base));
	}
	/**
	 * Gives the heading from pnt to pnt2 using the same convention that getCirclePos reads, and
	 * gives 0 when the points coincide. For example (0,0)→(0,-1) gives a=-1, alfa=-90 and result 0
	 * (up); (0,0)→(1,0) gives 90 (right); (0,0)→(0,1) gives a=1, alfa=90 and result -180 (down).
	 */
	public static float angleFromVec(Point pnt, Point pnt2) {
		float result = 0;
		float alfa;
		float dist;
		float a;
		dist = MyMath.dist(pnt, pnt2);
		if(dist != 0) {
			// Equal y is handled apart so that left and right map straight to ±90.
			if(pnt.y == pnt2.y) {
				result = (pnt2.x > pnt.x ? 90 : -90);
			} else {
				a = (pnt2.y - pnt.y) / dist;
				alfa = (float)(Math.asin(a)*180/Math.PI);
				if(pnt2.x > pnt.x && pnt2.y < pnt.y) {
					result = alfa + 90;
				} else if(pnt2.x > pnt.x && pnt2.y > pnt.y) {
					result = alfa + 90;
				} else if(pnt2.x < pnt.x && pnt2.y > pnt.y) {
					result = -alfa - 90;
				} else {
					result = -alfa - 90;
				}
			}
		}
		return result;
	}
	/*
	 * Znalezienie wspolrzednych punktu na obwodzie kola o danym srodku i promieniu
	 */
	public static Point getCirclePos(Point center,float radius, float angle) {
		// sin for x and minus cos for y make angle 0 point up (negative y) and 90 point right.
		float px = (float)(center.x + radius * Math.sin(MyMath.toRadians(angle)));
		float py = (float)(center.y - radius * Math.cos(MyMath.toRadians(angle)));
		return new Point(px,py);
	}
	
	public static float mod(float a) {
		return a >= 0 ? a : -a;
	}
	
	/*
	 * W polozonym trojkacie prostokatnym {(x_a, y_a), (x_b, y_b), (x_c, y_c)} gdzie a jest katem prostym
	 * i b oraz c sa leza po jednej stronie zwraca wspolrzedne x, y wierzcholka c, korzystajac z dlugosci b
	 * - wersja do rzutowania prostokatnego
	 */
	public static Point getPPdicularPointFromVec(Point A, Point B, float len, boolean left) {
		Point point;
		float angle = MyMath.angleFromVec(A,B);
		float a = dist(A,B);
		float z = (float)Math.sqrt(a * a + len * len); //przepona
		// z is zero only when A equals B and len is 0, and asin(len/z) would then be undefined.
		if(z == 0) {
			point = B.clone();
		} else {
			float alfa = (float)(Math.asin(len/z)*180/Math.PI);
			point = MyMath.getCirclePos(A, z, left ? angle - alfa : angle + alfa);
		}
		return point;
	}
	
	public static Point getVec(Point A, Point B) {
		return new Point(B.x - A.x, B.y - A.y);
	}
	/*
	 * Bezier
	 * @param A Punkt poczatkowy
	 * @param C1 Punkt kontrolny 1
	 * @param C2 Punkt kontrolny 2
	 * @t czas, zawiera sie w przedziale [0,1]
	 */
	public static Point getBezierPos(Point A, Point C1, Point C2, float t) {
		/*
		 * B(t) = (1-t)^3 * (x1,y1) + 3*t*(1-t)^2 * (x2,y2) + 3* t^2*(1-t) * (x3,y3) + t^3 * (x4,y4)
		 */
		float mx = (1-t)*(1-t)*(1-t)*A.x + (1-t)*3*(1-t)*t*C1.x + (1-t)*3*t*t*C2.x + t*t*t*A.x;
		float my = (1-t)*(1-t)*(1-t)*A.y + (1-t)*3*(1-t)*t*C1.y + (1-t)*3*t*t*C2.y + t*t*t*A.y;
		return new Point(mx,my);
	}
	public static float scalarV(Point v1, Point v2) {
		return v1.x * v2.x + v1.y * v2.y;
	}
	/**
	 * Dot product of the vectors p1-p2 and p1-p3.
	 */
	public static float scalar(Point p1, Point p2, Point p3) {
		Point v1 = getVec(p2,p1);
		Point v2 = getVec(p3,p1);
		return scalarV(v1,v2);
	}
	/**
	 * Determinant of the rows (x,y,1), which is twice the signed area of the triangle; it is 0
	 * when the three points are collinear.
	 */
	public static float det(Point p1, Point p2, Point p3) {
		return (p1.x*p2.y + p1.y*p3.x + p2.x*p3.y - (p2.y*p3.x + p1.x*p3.y + p1.y * p2.x));
	}
	
	public static boolean circleCross(float centrX1, float centrY1, float r1, float centrX2, float centrY2, float r2) {
		return (MyMath.dist(centrX1,centrY1,centrX2,centrY2) <= r1+r2);
	}
	
	
	/**
	 * Tests the four pairings of each circle's current position and its position one speed step
	 * later. Only those end points are checked.
	 */
	public static boolean circleObjectsCollide(float pX1, float pY1, float speedX1, float speedY1, float r1, 
			float pX2, float pY2, float speedX2, float speedY2, float r2) {
		return (MyMath.circleCross(pX1,pY1,r1,pX2,pY2,r2) || MyMath.circleCross(pX1,pY1,r1,pX2+speedX2,pY2+speedY2,r2)
				 || MyMath.circleCross(pX1+speedX1,pY1+speedY1,r1,pX2,pY2,r2)
				|| MyMath.circleCross(pX1+speedX1,pY1+speedY1,r1,pX2+speedX2,pY2+speedY2,r2));
	}
	/**
	 * Reads the table as percentages and returns the first index whose running total reaches a
	 * roll in 0..100. {50,30,20} gives 0 for 0–50, 1 for 51–80 and 2 for 81–100. If the totals
	 * fall short it gives the last index, and -1 for an empty table.
	 */
	public static int randomWithPropability(Random random, float[] propabilityTab) {
		int rand = random.nextInt(101); //0,100
		float last = 0;
		for(int i=0;i<propabilityTab.length;i++) {
			if(rand <= propabilityTab[i] + last) {
				return i;
			}
			last += propabilityTab[i];
		}
		return propabilityTab.length-1;
	}
}
