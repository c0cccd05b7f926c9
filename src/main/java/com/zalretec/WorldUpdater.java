/*
 * Steps the banana throw and the falling elements each frame, reporting what happens through
 * WorldUpdaterEvents. throwBanana starts a Bezier path from a start point to a target, update
 * advances it and tests the banana against every element, and when the path reports
 * BEZIER_PATH_DONE the throw ends with BANANA_RETURNED. Hit elements leave the update list at once
 * but get their ELEMENT_REMOVE only on that return, while elements the physics reports done are
 * removed and reported in the same frame.
 */
package com.zalretec;

import com.zalretec.Events.Event;
import com.zalretec.Events.EventDispatcher;
import com.zalretec.Events.EventHandler;
import com.zalretec.Events.WorldUpdaterEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;

public class WorldUpdater extends EventDispatcher {
	public static final int BANANA_RADIUS = 25;
	
	/**
	 * True from throwBanana until the path's done event; collisions and banana motion are
	 * processed only while it is set.
	 */
	private boolean isThrown = false;
	private List<Element> elemList;
	private List<Element> toRemove;
	/**
	 * Elements hit during the current throw, kept here until bananaReturned reports their removal.
	 */
	private List<Element> hitToDestroy;
	private List<Element> destroy;
	private Physics physics;
	private BezierPath bezierPath;
	
	public void setSlowOn() {
		physics.setSlowOn();
	}

	public void setSlowOff() {
		physics.setSlowOff();
	}
	
	/**
	 * Each element hit during the throw gets one ELEMENT_REMOVE, and the list is emptied so the
	 * next throw starts fresh.
	 */
	private void bananaReturned() {
		dispatchEvent(new WorldUpdaterEvent(WorldUpdaterEvent.BANANA_RETURNED));
		isThrown = false;
		for (Element elem : hitToDestroy) {
			dispatchEvent(new WorldUpdaterEvent(WorldUpdaterEvent.ELEMENT_REMOVE, elem, 0));
		}
		hitToDestroy.clear();
	}
	
	public WorldUpdater(Engine engine) {
		elemList = new ArrayList<Element>();
		toRemove = new ArrayList<Element>();
		hitToDestroy = new ArrayList<Element>();
		destroy = new ArrayList<Element>();
		bezierPath = new BezierPath();
		bezierPath.addEventListener(new EventHandler() {
			@Override
			public void eventCalled(Event evt) {
				if (evt.type == Event.BEZIER_PATH_DONE) {
					bananaReturned();
				}
			}
		});
		physics = new Physics(bezierPath);
	}	

	public boolean isBananaThrown() {
		return isThrown;
	}

	public void addElement(Element elem) {
		elemList.add(elem);
	}
	
	public void init() {
		isThrown = false;
		physics.setSlowOff();
	}
	
	/**
	 * Removals are collected in destroy and toRemove and applied after the loop, since removing
	 * from elemList while iterating it would throw ConcurrentModificationException. An element
	 * that collides is not also passed to updateElement that frame.
	 */
	public void update(Banana banana) {
		if (isThrown) bezierPath.update();
		for (Element elem : elemList) {
			if (isThrown && physics.bananaCollide(banana, elem)) {
				hitToDestroy.add(elem);
				destroy.add(elem);
				elem.hit();
				dispatchEvent(new WorldUpdaterEvent(WorldUpdaterEvent.ELEMENT_HIT, elem, bezierPath.getPath()));
			}
			else if (physics.updateElement(elem)) {
				toRemove.add(elem);
				dispatchEvent(new WorldUpdaterEvent(WorldUpdaterEvent.ELEMENT_FALL));
			}
		}
		for (Element elem : destroy) {
			elemList.remove(elem);
		}
		destroy.clear();
		for (Element elem : toRemove) {
			elemList.remove(elem);
			dispatchEvent(new WorldUpdaterEvent(WorldUpdaterEvent.ELEMENT_REMOVE, elem, 0));
		}
		toRemove.clear();
		
		if (isThrown) physics.updateBanana(banana);
	}
	
	/**
	 * A second call while a throw is in flight is ignored.
	 */
	public void throwBanana(Point startPos, Point target) {
		if (!isThrown) {
			bezierPath.start(startPos.x, startPos.y, target.x, target.y);
			isThrown = true;
		}
	}
	
	/**
	 * Elements in toRemove or destroy need no handling here, since update clears both before it
	 * returns.
	 */
	public void remove() {
		for (Element elem : elemList) {
			elem.remove();
		}
		elemList.clear();
		for (Element elem : hitToDestroy) {
			elem.remove();
		}
		hitToDestroy.clear();
	}
};
