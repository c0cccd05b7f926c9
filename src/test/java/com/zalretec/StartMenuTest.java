package com.zalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class StartMenuTest extends GameTestBase {

	private MySprite sprite(Object owner, String name) {
		Object field = get(owner, name);
		return field instanceof Button ? (MySprite)get(field, "sprite") : (MySprite)field;
	}

	@Test
	public void launchShowsLoadingThenSlidesTheButtonsIn() {
		MySprite background = sprite(startMenu(), "background");
		assertTrue(all(scene()).contains(background.sprite));
		assertTrue(texts().contains("Loading..."));

		idle(3);
		assertFalse(texts().contains("Loading..."));
		Sprite play = sprite(startMenu(), "playButton").sprite;
		assertEquals(260, play.getX(), 0.01);
		assertEquals(120, play.getY(), 0.01);
		assertEquals(210, sprite(startMenu(), "highscoresButton").getX(), 0.01);
		assertEquals(240, sprite(startMenu(), "authorsButton").getX(), 0.01);
	}
}
