/* Stand-in for the AndEngine engine (no registry serves it here): what a TimerHandler calls when its time has passed. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler timerHandler);
}
