package com.zalretec;

/**
 * A 2D point or vector. add and sub give a new Point; normalize rescales this one in place.
 */
public class Point {
	public float x;
	public float y;
	
	public Point() {
	}
	
	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public Point add(Point p) {
		return new Point(x + p.x, y + p.y);
	}
	
	public Point sub(Point p) {
		return new Point(x - p.x, y - p.y);
	}
	
	public float len() {
		return (float)Math.sqrt(x * x + y * y);
	}
	
	// a zero vector has no direction and stays as it is
	public void normalize(float length) {
		float len = len();
		if (len > 0) {
			// Scales the vector to the given length: (3,4) has len 5, so normalize(10) makes it
			// (6,8).
			x *= length / len;
			y *= length / len;
		}
	}
	
	@Override
	public Point clone() {
		return new Point(x, y);
	}
}
