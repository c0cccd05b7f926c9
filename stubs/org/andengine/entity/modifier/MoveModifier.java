/* Stand-in for the AndEngine engine (no registry serves it here): moves an entity from one place to another. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends EntityModifier {
	private final float fromX;
	private final float toX;
	private final float fromY;
	private final float toY;

	public MoveModifier(float duration, float fromX, float toX, float fromY, float toY) {
		this(duration, fromX, toX, fromY, toY, IEaseFunction.LINEAR);
	}

	public MoveModifier(float duration, float fromX, float toX, float fromY, float toY, IEaseFunction easeFunction) {
		super(duration, easeFunction);
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	@Override
	protected void onSetValue(Entity entity, float percentage) {
		entity.setPosition(fromX + (toX - fromX) * percentage, fromY + (toY - fromY) * percentage);
	}
}
