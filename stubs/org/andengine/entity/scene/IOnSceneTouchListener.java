/* Stand-in for the AndEngine engine (no registry serves it here): takes the touches that no touch area took. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	boolean onSceneTouchEvent(Scene scene, TouchEvent sceneTouchEvent);
}
