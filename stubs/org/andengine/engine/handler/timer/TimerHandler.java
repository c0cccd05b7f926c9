/* Stand-in for the AndEngine engine (no registry serves it here): calls back once its seconds have passed, once or again and again. */
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float timerSeconds;
	private final boolean autoReset;
	private final ITimerCallback timerCallback;
	private float secondsElapsed;
	private boolean triggered;

	public TimerHandler(float timerSeconds, boolean autoReset, ITimerCallback timerCallback) {
		this.timerSeconds = timerSeconds;
		this.autoReset = autoReset;
		this.timerCallback = timerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		secondsElapsed += pSecondsElapsed;
		while (!triggered && secondsElapsed >= timerSeconds) {
			secondsElapsed -= timerSeconds;
			triggered = !autoReset;
			timerCallback.onTimePassed(this);
		}
	}
}
