/* Stand-in for the AndEngine engine (no registry serves it here): logs the frame rate once a second. */
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.debug.Debug;

public class FPSLogger implements IUpdateHandler {
	private float seconds;
	private int frames;

	@Override
	public void onUpdate(float secondsElapsed) {
		seconds += secondsElapsed;
		frames++;
		if (seconds >= 1) {
			Debug.d(String.format("FPS: %.2f", frames / seconds));
			seconds = 0;
			frames = 0;
		}
	}
}
