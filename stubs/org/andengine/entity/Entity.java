/* Stand-in for the AndEngine engine (no registry serves it here): a node of the scene tree, with no drawing. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.EntityModifier;
import org.andengine.util.color.Color;

/**
 * Each update runs the entity's modifiers, its update handlers and its children's updates, unless
 * updates are ignored. Lists are walked as copies, so callbacks may change them.
 */
public class Entity {
	private float x;
	private float y;
	private float scaleX = 1;
	private float rotation;
	private float rotationCenterX;
	private float rotationCenterY;
	private float alpha = 1;
	private boolean visible = true;
	private boolean ignoreUpdate;
	private boolean disposed;
	private final List<Entity> children = new ArrayList<Entity>();
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final List<EntityModifier> entityModifiers = new ArrayList<EntityModifier>();

	public Entity() {
	}

	public Entity(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScale(float scale) {
		scaleX = scale;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotationCenterX() {
		return rotationCenterX;
	}

	public float getRotationCenterY() {
		return rotationCenterY;
	}

	public void setRotationCenter(float rotationCenterX, float rotationCenterY) {
		this.rotationCenterX = rotationCenterX;
		this.rotationCenterY = rotationCenterY;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	// only the alpha matters without a renderer
	public void setColor(Color color) {
		alpha = color.getAlpha();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setIgnoreUpdate(boolean ignoreUpdate) {
		this.ignoreUpdate = ignoreUpdate;
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void dispose() {
		disposed = true;
	}

	public void attachChild(Entity child) {
		children.add(child);
	}

	public boolean detachChild(Entity child) {
		return children.remove(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public Entity getChildByIndex(int index) {
		return children.get(index);
	}

	public void registerUpdateHandler(IUpdateHandler updateHandler) {
		updateHandlers.add(updateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler updateHandler) {
		return updateHandlers.remove(updateHandler);
	}

	public void registerEntityModifier(EntityModifier entityModifier) {
		entityModifiers.add(entityModifier);
	}

	public void onUpdate(float secondsElapsed) {
		if (ignoreUpdate) {
			return;
		}
		for (EntityModifier entityModifier : new ArrayList<EntityModifier>(entityModifiers)) {
			if (entityModifier.onUpdate(secondsElapsed, this)) {
				entityModifiers.remove(entityModifier);
			}
		}
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(updateHandlers)) {
			updateHandler.onUpdate(secondsElapsed);
		}
		for (Entity child : new ArrayList<Entity>(children)) {
			child.onUpdate(secondsElapsed);
		}
	}
}
