/* Stand-in for the AndEngine engine (no registry serves it here): something run on every engine update. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float secondsElapsed);
}
