/* Stand-in for the AndEngine engine (no registry serves it here): scales an entity from one scale to another. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends EntityModifier {
	private final float fromScale;
	private final float toScale;

	public ScaleModifier(float duration, float fromScale, float toScale) {
		super(duration, IEaseFunction.LINEAR);
		this.fromScale = fromScale;
		this.toScale = toScale;
	}

	@Override
	protected void onSetValue(Entity entity, float percentage) {
		entity.setScale(fromScale + (toScale - fromScale) * percentage);
	}
}
