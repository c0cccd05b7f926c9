/* Stand-in for the AndEngine engine (no registry serves it here): no OpenGL and no drawing. */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Ticks on the main Looper every 16 ms: each tick runs the queued runnables, the update handlers
 * and the scene's update with the seconds elapsed. Touches from the view reach the scene in camera
 * coordinates.
 */
public class Engine implements View.OnTouchListener {
	private static final long TICK_MILLIS = 16;

	private final Camera camera;
	private final ReentrantLock engineLock = new ReentrantLock();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Runnable> updateThreadRunnables = new ArrayList<Runnable>();
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private Scene scene;
	private long lastTick;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			onUpdate((now - lastTick) / 1000f);
			lastTick = now;
			handler.postDelayed(this, TICK_MILLIS);
		}
	};

	public Engine(EngineOptions engineOptions) {
		camera = engineOptions.getCamera();
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public void start() {
		handler.removeCallbacks(tick);
		lastTick = SystemClock.uptimeMillis();
		handler.post(tick);
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	public ReentrantLock getEngineLock() {
		return engineLock;
	}

	public void registerUpdateHandler(IUpdateHandler updateHandler) {
		updateHandlers.add(updateHandler);
	}

	public void runOnUpdateThread(Runnable runnable) {
		updateThreadRunnables.add(runnable);
	}

	private void onUpdate(float secondsElapsed) {
		engineLock.lock();
		try {
			final List<Runnable> runnables = new ArrayList<Runnable>(updateThreadRunnables);
			updateThreadRunnables.clear();
			for (Runnable runnable : runnables) {
				runnable.run();
			}
			for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(updateHandlers)) {
				updateHandler.onUpdate(secondsElapsed);
			}
			if (scene != null) {
				scene.onUpdate(secondsElapsed);
			}
		} finally {
			engineLock.unlock();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		final TouchEvent touchEvent = new TouchEvent(motionEvent.getX() * camera.getWidth() / view.getWidth(),
				motionEvent.getY() * camera.getHeight() / view.getHeight(), motionEvent.getActionMasked());
		engineLock.lock();
		try {
			return scene != null && scene.onSceneTouchEvent(touchEvent);
		} finally {
			engineLock.unlock();
		}
	}
}
