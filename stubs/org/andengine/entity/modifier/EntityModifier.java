/* Stand-in for the AndEngine engine (no registry serves it here): changes an entity over a time, eased. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier {
	private final float duration;
	private final IEaseFunction easeFunction;
	private float secondsElapsed;

	protected EntityModifier(float duration, IEaseFunction easeFunction) {
		this.duration = duration;
		this.easeFunction = easeFunction;
	}

	/** Returns true once the duration has passed and the last value is set. */
	public boolean onUpdate(float pSecondsElapsed, Entity entity) {
		secondsElapsed = Math.min(secondsElapsed + pSecondsElapsed, duration);
		onSetValue(entity, duration > 0 ? easeFunction.getPercentage(secondsElapsed, duration) : 1);
		return secondsElapsed >= duration;
	}

	protected abstract void onSetValue(Entity entity, float percentage);
}
