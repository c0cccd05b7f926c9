/* Stand-in for the AndEngine engine (no registry serves it here): a touch in camera coordinates, with its MotionEvent action. */
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	private final float x;
	private final float y;
	private final int action;

	public TouchEvent(float x, float y, int action) {
		this.x = x;
		this.y = y;
		this.action = action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isActionDown() {
		return action == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionUp() {
		return action == MotionEvent.ACTION_UP;
	}

	public boolean isActionMove() {
		return action == MotionEvent.ACTION_MOVE;
	}

	public boolean isActionCancel() {
		return action == MotionEvent.ACTION_CANCEL;
	}
}
