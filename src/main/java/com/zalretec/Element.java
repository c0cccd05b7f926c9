/*
 * A game element sprite with a type string, a velocity and hit and damage flags, moved by
 * updatePos and shrunk once by damage. show() resets the flags and look so a pooled element comes
 * back like a new one, while hide() only stops updates and hides it.
 */
package com.zalretec;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// Klasa elementu gry
public class Element extends MySprite {
	
	public static final int RADIUS = 20;
	
	// nazwy elementów
	public static final String COIN_2 = "Coin2";
	public static final String COIN_5 = "Coin5";
	public static final String COIN_10 = "Coin10";
	public static final String BOMB = "Bomb";
	public static final String BONUS_UP = "BonusUp";
	public static final String BONUS_TIME = "BonusTime";
	public static final String BONUS_SLOW = "BonusSlow";
	public static final String BONUS_X2 = "BonusX2";
	public static final String CLOUD = "Cloud";

	// wsp. odbicia
	public static final float BOUNCE = 1.1f;
	private static final float DAMAGE_SCALE = 0.5f;
	
	public Point speed;
	
	private String type;
	private boolean ifHit;
	private boolean isDamaged;
	
	@Override
	public void init(Point position, Entity parent, VertexBufferObjectManager mvbom) {
		super.init(position, parent, mvbom);
	}
	
	@Override
	public void init(MySprite sprite, Point position, Entity parent, VertexBufferObjectManager mvbom) {
		super.init(sprite, position, parent, mvbom);
		// Elements start unblended; hit() turns blending on for its half-transparent look.
		this.blendOff();
	}
	
	public Element(String type) {
		this.type = type;
		ifHit = false;
		isDamaged = false;
		speed = new Point();
	}
	
	@Override
	public void hide() {
		sprite.setIgnoreUpdate(true);
		sprite.setVisible(false);
	}
	
	@Override
	public void show() {
		sprite.setIgnoreUpdate(false);
		sprite.setVisible(true);
		
		// Flags and look are reset here because hide() keeps them, and a reused element must not
		// stay hit or damaged.
		isDamaged = false;
		ifHit = false;
		blendOff();
		
		setRotation(0f);
		setAlpha(1.0f);
		setScale(1.0f);
	}

	public boolean isCoin() {
		return type == COIN_2 || type == COIN_5 || type == COIN_10;
	}
	
	/**
	 * The first call halves the element and returns false; any later call returns true, telling
	 * the caller to destroy it.
	 */
	public boolean damage() {
		boolean ifDestroy = true;
		if (!isDamaged) {
			ifDestroy = false;
			isDamaged = true;
			setScale(DAMAGE_SCALE);
		}
		return ifDestroy;
	}
	
	public int getRadius() {
		// 20 normally and (int)(20 * 0.5) = 10 when damaged, so the collision radius follows the
		// shrink.
		return (int)(RADIUS * (isDamaged ? DAMAGE_SCALE : 1.0f));
	}
	
	public void hit() {
		blend();
		setAlpha(0.5f);
		ifHit = true;
	}
	
	public void updatePos() {
		setPos(getX() + speed.x, getY() + speed.y);
	}
	
	public boolean isHit() {
		return ifHit;
	}
	
	public String getType() {
		return type;
	}

}
