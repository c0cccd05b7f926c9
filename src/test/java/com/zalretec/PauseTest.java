/*
 * Drives a launched round through its pause menu with taps, the back key and the activity
 * lifecycle. Pause state, the clock and which buttons show are read through reflection on the game
 * and its menu. Listener counts check that a restart leaves no handlers from the old round behind.
 * The back key pauses during a round, leaves a paused round for the start menu, and finishes the
 * activity outside a round.
 */
package com.zalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;

/** Jobs 13 to 16: pause, resume, restart, exit and the back key. */
public class PauseTest extends GameTestBase {

	private Button menuButton(String name) {
		return get(gameMenu(), name);
	}

	private boolean paused() {
		return get(game(), "isPause");
	}

	private int timeSec() {
		return get(game(), "timeSec");
	}

	private boolean shows(Button button) {
		return ((MySprite)get(button, "sprite")).sprite.isVisible();
	}

	/**
	 * Both halves of a press are sent, then the looper idles so the game can react.
	 */
	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.1);
	}

	private int listeners(Object dispatcher) {
		return ((List<?>)get(dispatcher, "listeners")).size();
	}

	/** Pauses the round in each way; while paused nothing moves, and resume goes on. */
	@Test
	public void pauseButtonBackKeyAndOnPauseStopTheRoundAndResumeGoesOn() {
		play();
		Element element = spawn(null);
		// The third way pauses through the lifecycle, and the round must still be paused after the
		// activity resumes.
		Runnable[] pauses = {() -> tap(menuButton("pauseButton")), this::back, () -> {
			controller.pause();
			controller.resume();
		}};
		for (Runnable pause : pauses) {
			pause.run();
			assertTrue(paused());
			assertTrue(shows(menuButton("exitButton")) && shows(menuButton("repauseButton"))
					&& shows(menuButton("restartButton")) && !shows(menuButton("pauseButton")));
			// While paused, two seconds of looper time must change neither the clock nor the
			// element's height.
			int time = timeSec();
			float y = element.getY();
			idle(2);
			assertEquals(time, timeSec());
			assertEquals(y, element.getY(), 0);

			tap(menuButton("repauseButton"));
			assertFalse(paused());
			assertTrue(shows(menuButton("pauseButton")) && !shows(menuButton("exitButton")));
			idle(1.1);
			// The clock counts down, so a lower timeSec shows that the round runs again.
			assertTrue(timeSec() < time);
			assertNotEquals(y, element.getY(), 0);
			// The old element may have fallen meanwhile, so the next pass waits for a fresh one.
			element = spawn(null, element);
		}
		assertFalse(activity.isFinishing());
	}

	@Test
	public void restartStartsAFreshRoundFromThePauseMenuAndAfterGameOver() {
		play();
		hit(spawn(null));
		tap(menuButton("pauseButton"));
		// Pass 0 restarts from the pause menu after a scoring hit; the 61 seconds at its end run
		// the 60-second clock out, so pass 1 restarts from the game-over screen.
		for (int round = 0; round < 2; round++) {
			assertTrue(((ScoreSystem)get(game(), "scoreSystem")).getScore() > 0);
			tap(menuButton("restartButton"));
			idle(0.1);
			assertEquals(0, ((ScoreSystem)get(game(), "scoreSystem")).getScore());
			assertEquals(List.of("0", "60"), texts());
			assertEquals(4, (int)get(game(), "timeToStart"));
			// One listener on each of these and none on restart or exit means the old round's
			// handlers were dropped, not added a second time.
			assertEquals(1, listeners(gameMenu()));
			assertEquals(1, listeners(get(game(), "worldUpdater")));
			assertEquals(1, listeners(menuButton("pauseButton")));
			assertEquals(0, listeners(menuButton("restartButton")) + listeners(menuButton("exitButton")));
			idle(4.1);
			hit(spawn(null));
			idle(61);
		}
	}

	@Test
	public void exitAfterGameOverOrBackWhilePausedShowsTheStartMenuWithTheNewHighscores() {
		play();
		hit(spawn(null));
		idle(61);
		int total = ((ScoreSystem)get(game(), "scoreSystem")).getScore();
		// Exit is tapped after the clock has run out, so it leads from the game-over screen to the
		// start menu.
		tap(menuButton("exitButton"));
		idle(0.1);
		assertFalse(all(scene()).contains(get(gameMenu(), "scoreTextField")));
		assertTrue(all(scene()).contains(((MySprite)get(startMenu(), "background")).sprite));
		idle(3);
		tap((Button)get(startMenu(), "highscoresButton"));
		idle(1);
		MySprite panel = get(startMenu(), "highscoresInfo");
		assertEquals("" + total, ((AlignText)panel.sprite.getChildByIndex(0)).getText().toString());

		tap((Button)get(startMenu(), "playButton"));
		// 5.5 seconds covers the menu slide-out, the countdown and a little play before the pause.
		idle(5.5);
		tap(menuButton("pauseButton"));
		back();
		assertFalse(all(scene()).contains(get(gameMenu(), "scoreTextField")));
		assertTrue(all(scene()).contains(((MySprite)get(startMenu(), "background")).sprite));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backOutsideARoundFinishesTheActivity() {
		// The wait lets the start menu finish loading, so the key reaches it and not a round.
		idle(3);
		back();
		assertTrue(activity.isFinishing());
	}
}
