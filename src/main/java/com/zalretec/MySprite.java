/*
 * Wraps one AndEngine Sprite with its texture region and the parent entity it is attached to. A
 * region is set first, by load or by borrowing another MySprite's region in init, and init then
 * builds the sprite and attaches it. Setters, getters and animation helpers act on that sprite.
 * The delayed moves register a one-shot timer on the parent. remove detaches and disposes the
 * sprite.
 */
package com.zalretec;

import android.content.Context;

import com.zalretec.Events.ButtonAction;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseBackInOut;
import org.andengine.util.modifier.ease.EaseBackOut;

public class MySprite {
	/**
	 * Null before init and after remove; only the move and scale helpers check for null, while the
	 * other accessors assume it exists.
	 */
	public Sprite sprite;
	/**
	 * getWidth and getHeight read this region, so they report the texture's size, not any size
	 * given to init or any scale.
	 */
	protected ITextureRegion iTextureRegion;
	private VertexBufferObjectManager vertexBufferObjectManager;
	/**
	 * Kept for remove and the delayed moves, so init must run before either.
	 */
	private Entity parent;
	public MySprite() {
	}
	/**
	 * Detaches before disposing and then nulls the field, so a second call does nothing.
	 */
	public void remove() {
		if(sprite != null) {
			parent.detachChild(sprite);
			if(!sprite.isDisposed()) {
				sprite.dispose();
			}
			sprite = null;
		}
	}
	/**
	 * Re-enabling updates lets entity modifiers such as moves resume.
	 */
	public void show() {
		sprite.setVisible(true);
		sprite.setIgnoreUpdate(false);
	}
	/**
	 * Ignoring updates also freezes any running modifiers while hidden.
	 */
	public void hide() {
		sprite.setVisible(false);
		sprite.setIgnoreUpdate(true);
	}
	public void load(BuildableBitmapTextureAtlas buildableBitmapTextureAtlas, Context context, String path) {
		iTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBitmapTextureAtlas, context, path);
	}
	/**
	 * px and py place the image at a fixed spot in a plain atlas, unlike the buildable variant,
	 * which lays the region out when that atlas is built.
	 */
	public void load(BitmapTextureAtlas bitmapTextureAtlas, Context context, String path, int px, int py) {
		iTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, context, path, px, py);
	}
	/**
	 * Borrows spr's region, so one loaded texture can back many sprites; size overrides the
	 * region's natural size.
	 */
	public void init(MySprite spr, Point pos , Point size, Entity parent, VertexBufferObjectManager vertexBufferObjectManager) {
		this.parent = parent;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		iTextureRegion = spr.getTextureRegion();
		this.sprite = new Sprite(pos.x, pos.y, size.x, size.y, iTextureRegion, this.vertexBufferObjectManager);
		parent.attachChild(this.sprite);
	}
	public void init(Point pos, Point size, Entity parent, VertexBufferObjectManager vertexBufferObjectManager) {
		this.parent = parent;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		this.sprite = new Sprite(pos.x, pos.y, size.x, size.y, iTextureRegion, this.vertexBufferObjectManager);
		parent.attachChild(this.sprite);
	}
	/**
	 * Uses the region's own size; load must have set iTextureRegion first.
	 */
	public void init(Point pos, Entity parent, VertexBufferObjectManager vertexBufferObjectManager) {
		this.parent = parent;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		this.sprite = new Sprite(pos.x, pos.y, iTextureRegion, this.vertexBufferObjectManager);
		parent.attachChild(this.sprite);
	}
	public void init(MySprite spr, Point pos, Entity parent, VertexBufferObjectManager vertexBufferObjectManager) {
		this.parent = parent;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		iTextureRegion = spr.getTextureRegion();
		this.sprite = new Sprite(pos.x, pos.y, iTextureRegion, this.vertexBufferObjectManager);
		parent.attachChild(this.sprite);
	}
	
	/**
	 * Touches on the sprite's area go to buttonAction, whose result decides whether the event
	 * counts as handled.
	 */
	public void initButton(Point pos, Entity parent, VertexBufferObjectManager vertexBufferObjectManager, final ButtonAction buttonAction) {
		this.parent = parent;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		this.sprite = new Sprite(pos.x, pos.y, iTextureRegion, this.vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return buttonAction.touchAction(pSceneTouchEvent);
			}
		};
		parent.attachChild(this.sprite);
	}
	
	public void blend() {
		sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	public void blendOff() {
		// A source factor of 1 (GL_ONE) suits textures whose colours are already multiplied by
		// alpha.
		sprite.setBlendFunction(1, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	public ITextureRegion getTextureRegion() {
		return iTextureRegion;
	}
	/**
	 * Starts from the X scale only, since getScale reads X.
	 */
	public void moveScale(float scale, float duration) {
		if(sprite != null)
			sprite.registerEntityModifier(new ScaleModifier(duration,getScale(),scale));
	}
	/**
	 * Waits wait seconds using a one-shot timer on parent, which it then unregisters, and starts
	 * the eased move from wherever the sprite is at that moment.
	 */
	public void moveBackIn(final Point position, final float duration, final float wait) {
		parent.registerUpdateHandler(new TimerHandler(wait, false, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// The timer does not reset itself, so it is removed here instead of staying
				// registered on parent.
				parent.unregisterUpdateHandler(pTimerHandler);
				moveBackIn(position, duration);
			}
		}));
	}
	/**
	 * Starts from the current position; the back ease overshoots at both the start and the end of
	 * the move.
	 */
	public void moveBackIn(Point position, float duration) {
		if(sprite != null)
			sprite.registerEntityModifier(new MoveModifier(duration,getX(),position.x,getY(),position.y, EaseBackInOut.getInstance()));
	}
	/**
	 * Same delayed pattern as the timed moveBackIn, but ending in moveBack's ease-out.
	 */
	public void moveBack(final Point position, final float duration, final float wait) {
		parent.registerUpdateHandler(new TimerHandler(wait, false, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				parent.unregisterUpdateHandler(pTimerHandler);
				moveBack(position, duration);
			}
		}));
	}
	/**
	 * Overshoots the target only near the end and then settles on it.
	 */
	public void moveBack(Point position, float duration) {
		if(sprite != null)
			sprite.registerEntityModifier(new MoveModifier(duration,getX(),position.x,getY(),position.y, EaseBackOut.getInstance()));
	}
	/**
	 * Linear move from the current position.
	 */
	public void move(Point position, float duration) {
		if(sprite != null)
			sprite.registerEntityModifier(new MoveModifier(duration,getX(),position.x,getY(),position.y));
	}
	/**
	 * Every lock must be matched by unlock on the same engine, or the update thread stays blocked.
	 */
	public static void lock(Engine engine) {
		engine.getEngineLock().lock();
	}
	public static void unlock(Engine engine) {
		engine.getEngineLock().unlock();
	}
	public Sprite getSprite() {
		return sprite;
	}
	/**
	 * Built from texture width, so scaling or a custom size in init is not reflected.
	 */
	public float getCenterX() {
		return getX() + getWidth()/2;
	}
	public float getCenterY() {
		return getY() + getHeight()/2;
	}
	public void setBlend(int source, int dest) {
		sprite.setBlendFunction(source, dest);
	}
	public void setRotationCenter(Point center) {
		sprite.setRotationCenter(center.x, center.y);
	}
	public void setRotation(float angle) {
		sprite.setRotation(angle);
	}
	public void setAlpha(float alpha) {
		sprite.setAlpha(alpha);
	}
	public void setScale(float scale) {
		sprite.setScale(scale);
	}
	public void setPos(float x, float y) {
		sprite.setPosition(x, y);
	}
	public void setPosCenter(float x, float y) {
		float posx = (x - this.getWidth())/2;
		float posy = (y - this.getHeight())/2;
		sprite.setPosition(posx, posy);
	}
	
	/**
	 * Returns a new Point, so changing it does not move the rotation centre.
	 */
	public Point getRotationCenter() {
		return new Point(sprite.getRotationCenterX(), sprite.getRotationCenterY());
	}
	public float getRotation() {
		return sprite.getRotation();
	}
	public float getAlpha() {
		return sprite.getAlpha();
	}
	public float getScale() {
		return sprite.getScaleX();
	}
	public float getWidth() {
		return iTextureRegion.getWidth();
	}
	public float getHeight() {
		return iTextureRegion.getHeight();
	}
	public float getX() {
		return sprite.getX();
	}
	public float getY() {
		return sprite.getY();
	}
	public void setX(float x) {
		sprite.setX(x);
	}
	public void setY(float y) {
		sprite.setY(y);
	}
	public void addX(float x) {
		sprite.setX(sprite.getX() + x);
	}
	public void addY(float y) {
		sprite.setY(sprite.getY() + y);
	}
	/**
	 * Null-tolerant detach and dispose for any entity; unlike remove, it leaves the caller's
	 * reference set.
	 */
	public static void removeEnt(Entity layer, Entity ent) {
		if(layer != null && ent != null) {
			layer.detachChild(ent);
			if(!ent.isDisposed()) {
				ent.dispose();
			}
		}
	}
}
