/* Stand-in for the AndEngine engine (no registry serves it here): maps the time passed to the share of the change done. */
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	IEaseFunction LINEAR = (secondsElapsed, duration) -> secondsElapsed / duration;

	float getPercentage(float secondsElapsed, float duration);
}
