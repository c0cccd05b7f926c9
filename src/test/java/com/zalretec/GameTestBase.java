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
		controller = Robolectric.buildActivity(ZalretecActivity.class).setup();
		activity = controller.get();
	}

	/** Runs before the activity is created. */
	protected void beforeLaunch() {
	}

	protected void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long)(seconds * 1000)));
	}

	protected void touch(int action, float x, float y) {
		View view = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 720f, y * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle(0.05);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the centre of a Button of the game. */
	protected void tap(Button button) {
		MySprite sprite = get(button, "sprite");
		tap(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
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
		for (int i = 0; i < root.getChildCount(); i++) {
			list.add(root.getChildByIndex(i));
			list.addAll(all(root.getChildByIndex(i)));
		}
		return list;
	}

	/** The visible texts under the scene. */
	protected List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (Entity entity : all(scene())) {
			if (entity instanceof AlignText && entity.isVisible()) {
				texts.add(((AlignText)entity).getText().toString());
			}
		}
		return texts;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Object object, String name) {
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
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(object, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
