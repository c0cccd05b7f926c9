package com.zalretec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Launches the real activity at 720x480 and drives it as a player: touches, keys and time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h480dp-land")
public abstract class GameTestBase {
	protected ActivityController<ZalretecActivity> controller;
	protected ZalretecActivity activity;

	@Before
	public void launch() {
		beforeLaunch();
		// setup() runs create, start, resume and visible.
		controller = Robolectric.buildActivity(ZalretecActivity.class).setup();
		activity = controller.get();
	}

	/** Runs before the activity is created. */
	protected void beforeLaunch() {
	}

	protected void idle(double seconds) {
		// The main looper's clock is paused. Game time moves only through this call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long)(seconds * 1000)));
	}

	protected void touch(int action, float x, float y) {
		View view = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Coordinates are given in 720x480 game space and scaled to the view. With a 1440-wide
		// view, x = 360 becomes 720.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 720f, y * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Lets the engine handle the touch before the next step.
		idle(0.05);
	}

	/** Taps the centre of a Button of the game. */
	protected void tap(Button button) {
		MySprite sprite = get(button, "sprite");
		float x = sprite.getX() + sprite.getWidth() / 2;
		float y = sprite.getY() + sprite.getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected Scene scene() {
		return get(get(activity, "mEngine"), "scene");
	}

	protected Game game() {
		return get(activity, "game");
	}

	protected GameMenu gameMenu() {
		return get(game(), "gameMenu");
	}

	protected StartMenu startMenu() {
		return get(activity, "startMenu");
	}

	/** Every entity under the given one, depth first. */
	protected static List<Entity> all(Entity root) {
		List<Entity> list = new ArrayList<Entity>();
		// Each child comes before its own children.
		for (int i = 0; i < root.getChildCount(); i++) {
			list.add(root.getChildByIndex(i));
			list.addAll(all(root.getChildByIndex(i)));
		}
		return list;
	}

	/** The texts that show: visible, under visible parents. */
	protected List<String> texts() {
		List<String> texts = new ArrayList<String>();
		addTexts(scene(), texts);
		return texts;
	}

	private static void addTexts(Entity entity, List<String> texts) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			Entity child = entity.getChildByIndex(i);
			// An invisible entity hides its whole subtree, so nothing under it is searched.
			if (child.isVisible()) {
				if (child instanceof AlignText) {
					texts.add(((AlignText)child).getText().toString());
				}
				addTexts(child, texts);
			}
		}
	}

	/** Taps Play once the menu is in and waits for the round to begin its countdown. */
	protected void startRound() {
		// 3 seconds let the loading end and the menu buttons slide in. 1.1 lets them slide out.
		idle(3);
		tap((Button)get(startMenu(), "playButton"));
		idle(1.1);
	}

	/** Starts a round and waits out its countdown. */
	protected void play() {
		startRound();
		// Covers the 3, 2, 1 and GO! countdown.
		idle(4.1);
	}

	protected WorldUpdater worldUpdater() {
		return get(game(), "worldUpdater");
	}

	protected Banana banana() {
		return get(game(), "banana");
	}

	/**
	 * Waits for the game to spawn an element of the given type (null: any coin), not yet hit and
	 * not one of those given. The next spawn is called at once, and for a bonus the bonus count is
	 * made due. No other element is spawned after it.
	 */
	protected Element spawn(String type, Element... except) {
		List<Element> elements = get(worldUpdater(), "elemList");
		// Gives up after 300 polls of 0.04 s, which is 12 seconds of game time.
		for (int i = 0; i < 300; i++) {
			for (Element element : elements) {
				// Types are compared by identity, so type must be one of the Element constants.
				if (!element.isHit() && !List.of(except).contains(element)
						&& (type == null ? element.isCoin() : element.getType() == type)) {
					set(game(), "timer", -100000);
					return element;
				}
			}
			// num is raised so that the generator's bonus count is due.
			if (type != null && type.startsWith("Bonus")) {
				set(get(game(), "elementGenerator"), "num", 10000);
			}
			set(game(), "timer", 100);
			// A timer of 100 calls a spawn on the next update. The -100000 set once the element is
			// found holds off any other.
			idle(0.04);
		}
		throw new AssertionError("no " + type + " spawned");
	}

	/**
	 * Throws the banana and waits until it is late on its loop, keeping the targets still, out of
	 * its way. No other element is spawned or can be hit, and the clear-stage bar starts empty.
	 */
	protected void throwLate(Element... targets) {
		set(game(), "timer", -100000);
		set(game(), "clearStageLevel", 0f);
		List<Element> elements = get(worldUpdater(), "elemList");
		// A copy is iterated, so changes to elemList during hit() do not break the loop.
		for (Element other : new ArrayList<Element>(elements)) {
			if (!List.of(targets).contains(other)) {
				other.hit();
			}
		}
		// The top right corner at (680, 60) is out of the banana's way from (30, 400) towards
		// (350, 150).
		park(680, 60, targets);
		touch(MotionEvent.ACTION_DOWN, 350, 150);
		touch(MotionEvent.ACTION_UP, 350, 150);
		BezierPath path = get(worldUpdater(), "bezierPath");
		// The targets are parked again on every step, since physics keeps moving them. This waits
		// at most 100 steps of 0.03 s.
		for (int i = 0; i < 100 && path.getPath() < 0.85f; i++) {
			park(680, 60, targets);
			idle(0.03);
		}
	}

	private static void park(float x, float y, Element... elements) {
		for (Element element : elements) {
			element.speed.x = 0;
			element.speed.y = 0;
			element.setPos(x, y);
		}
	}

	/** Puts the elements where the banana is, so that it hits them. */
	protected void place(Element... elements) {
		// The 5 px offset puts them inside the banana. 0.07 s lets the collision run.
		park(banana().getX() + 5, banana().getY() + 5, elements);
		idle(0.07);
	}

	/** A throw that hits the elements; returns once the banana is back. */
	protected void hit(Element... elements) {
		throwLate(elements);
		place(elements);
		waitBananaBack();
	}

	protected void waitBananaBack() {
		for (int i = 0; i < 100 && worldUpdater().isBananaThrown(); i++) {
			idle(0.1);
		}
		// One more step after the banana is back, so the shot's score is in.
		idle(0.1);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Object object, String name) {
		// Walks the superclasses, so inherited fields are found too.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T)field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	protected static void set(Object object, String name, Object value) {
		try {
			// Unlike get, this looks only in the object's own class.
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(object, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
