/* Stand-in for the AndEngine engine (no registry serves it here): pulls back a little at the start and overshoots a little at the end. */
package org.andengine.util.modifier.ease;

public class EaseBackInOut implements IEaseFunction {
	private static final float OVERSHOOT = 1.70158f * 1.525f;
	private static final EaseBackInOut INSTANCE = new EaseBackInOut();

	public static EaseBackInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float secondsElapsed, float duration) {
		float t = 2 * secondsElapsed / duration;
		if (t < 1) {
			return 0.5f * t * t * ((OVERSHOOT + 1) * t - OVERSHOOT);
		}
		t -= 2;
		return 0.5f * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 2);
	}
}
