/* Stand-in for the AndEngine engine (no registry serves it here): a colour with alpha, each from 0 to 1. */
package org.andengine.util.color;

public class Color {
	private final float red;
	private final float green;
	private final float blue;
	private final float alpha;

	public Color(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}
}
