/* Stand-in for the AndEngine engine (no registry serves it here): the visible part of the world, used to map touches. */
package org.andengine.engine.camera;

public class Camera {
	private final float width;
	private final float height;

	public Camera(float x, float y, float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
