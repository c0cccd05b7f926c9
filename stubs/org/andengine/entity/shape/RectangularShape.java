/* Stand-in for the AndEngine engine (no registry serves it here): an entity with a size that can take touches. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class RectangularShape extends Entity {
	private float width;
	private float height;

	public RectangularShape(float x, float y, float width, float height) {
		super(x, y);
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getWidthScaled() {
		return width * getScaleX();
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	// blending is the renderer's part, and there is none here
	public void setBlendFunction(int sourceBlendFunction, int destinationBlendFunction) {
	}

	public boolean contains(float x, float y) {
		return x >= getX() && x <= getX() + width && y >= getY() && y <= getY() + height;
	}

	public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		return false;
	}
}
