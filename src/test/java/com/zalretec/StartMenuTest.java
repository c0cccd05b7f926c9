/*
 * Checks the start menu's sliding buttons and panels and the path into a round in the launched
 * activity. Highscores are written to the preferences before the activity is created, so the menu
 * has them from the start. Positions are read from the buttons' and panels' sprites after fixed
 * waits long enough for each slide to finish.
 */
package com.zalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartMenuTest extends GameTestBase {

	/**
	 * A Button field is unwrapped to its sprite, so buttons and panels are read alike.
	 */
	private MySprite sprite(Object owner, String name) {
		Object field = get(owner, name);
		return field instanceof Button ? (MySprite)get(field, "sprite") : (MySprite)field;
	}

	@Override
	protected void beforeLaunch() {
		// Runs before launch, so the activity reads these scores when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(ZalretecActivity.PREFS_NAME, 0).edit()
				.putInt("Score1", 500).putInt("Score2", 300).putInt("Score3", 100).putInt("BestShoot", 80).commit();
	}

	private Button button(String name) {
		return get(startMenu(), name);
	}

	@Test
	public void launchShowsLoadingThenSlidesTheButtonsIn() {
		MySprite background = sprite(startMenu(), "background");
		assertTrue(all(scene()).contains(background.sprite));
		assertTrue(texts().contains("Loading..."));

		// Three seconds lets loading finish and the buttons reach their places.
		idle(3);
		assertFalse(texts().contains("Loading..."));
		Sprite play = sprite(startMenu(), "playButton").sprite;
		assertEquals(260, play.getX(), 0.01);
		assertEquals(120, play.getY(), 0.01);
		assertEquals(210, sprite(startMenu(), "highscoresButton").getX(), 0.01);
		assertEquals(240, sprite(startMenu(), "authorsButton").getX(), 0.01);
	}

	@Test
	public void highscoresSlidesInTheSavedScores() {
		idle(3);
		tap(button("highscoresButton"));
		idle(1);
		MySprite panel = sprite(startMenu(), "highscoresInfo");
		// The panel slides in to x 350 while the play and highscores buttons move left to 80 and
		// 30.
		assertEquals(350, panel.getX(), 0.01);
		assertEquals(80, sprite(startMenu(), "playButton").getX(), 0.01);
		assertEquals(30, sprite(startMenu(), "highscoresButton").getX(), 0.01);
		List<String> texts = new ArrayList<String>();
		for (Entity text : all(panel.sprite)) {
			texts.add(((AlignText)text).getText().toString());
		}
		// Score1 to Score3, then BestShoot, in that order.
		assertEquals(List.of("500", "300", "100", "80"), texts);
	}

	@Test
	public void authorsSlidesInAndTheHighscoresPanelOut() {
		idle(3);
		tap(button("highscoresButton"));
		idle(1);
		tap(button("authorsButton"));
		idle(1);
		assertEquals(350, sprite(startMenu(), "authorsInfo").getX(), 0.01);
		// 800 is past the right edge of the 720-wide screen, so the highscores panel has left.
		assertEquals(800, sprite(startMenu(), "highscoresInfo").getX(), 0.01);
	}

	@Test
	public void playSlidesTheMenuOutAndStartsARound() {
		idle(3);
		tap(button("playButton"));
		idle(0.9);
		// After 0.9 s the menu has slid off to the left, at -300.
		assertEquals(-300, sprite(startMenu(), "authorsButton").getX(), 0.01);
		idle(0.2);
		// After another 0.2 s the menu has let go of its sprites and the round's HUD is in the
		// scene.
		assertNull(sprite(startMenu(), "playButton").sprite);
		assertFalse(all(scene()).contains(sprite(startMenu(), "background").sprite));
		assertTrue(all(scene()).contains(get(gameMenu(), "scoreTextField")));
	}
}
