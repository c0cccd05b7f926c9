/* Stand-in for the AndEngine engine (no registry serves it here): the root of the entity tree and the first to get a touch. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;

/**
 * A touch goes to the touch areas front to back (the last registered first); the first that
 * contains it and returns true takes it. With binding on, the area that took an action down gets
 * the rest of that touch. What no area takes goes to the scene's touch listener.
 */
public class Scene extends Entity {
	private IOnSceneTouchListener onSceneTouchListener;
	private boolean touchAreaBindingOnActionDownEnabled;
	private final List<RectangularShape> touchAreas = new ArrayList<RectangularShape>();
	private RectangularShape boundTouchArea;

	// no renderer clears the screen with it here
	public void setBackground(Background background) {
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener onSceneTouchListener) {
		this.onSceneTouchListener = onSceneTouchListener;
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean enabled) {
		touchAreaBindingOnActionDownEnabled = enabled;
	}

	public void registerTouchArea(RectangularShape touchArea) {
		touchAreas.add(touchArea);
	}

	public void unregisterTouchArea(RectangularShape touchArea) {
		touchAreas.remove(touchArea);
	}

	public boolean onSceneTouchEvent(TouchEvent touchEvent) {
		final float x = touchEvent.getX();
		final float y = touchEvent.getY();
		if (boundTouchArea != null && !touchEvent.isActionDown()) {
			final RectangularShape area = boundTouchArea;
			if (touchEvent.isActionUp() || touchEvent.isActionCancel()) {
				boundTouchArea = null;
			}
			if (area.onAreaTouched(touchEvent, x - area.getX(), y - area.getY())) {
				return true;
			}
		}
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			final RectangularShape area = touchAreas.get(i);
			if (area.contains(x, y) && area.onAreaTouched(touchEvent, x - area.getX(), y - area.getY())) {
				if (touchAreaBindingOnActionDownEnabled && touchEvent.isActionDown()) {
					boundTouchArea = area;
				}
				return true;
			}
		}
		return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, touchEvent);
	}
}
