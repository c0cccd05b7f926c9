/* Stand-in for the AndEngine engine (no registry serves it here): a colour with alpha, each from 0 to 1. */
package org.andengine.util.color;

public class Color {
	private final float alpha;

	// red, green and blue would only matter to a renderer
	public Color(float red, float green, float blue, float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}
}
