/*
 * Plays whole rounds in the launched activity and checks each stage through reflection on the
 * game, its HUD and its effects. Helpers from the base class spawn a wanted element, throw the
 * banana and park elements in its path, so each test controls what is hit and when. Points from a
 * throw land only when the banana returns. Bombs, bonuses and the clear-stage bar act at once. The
 * last test runs the clock out and reads the score panel and the saved preferences.
 */
package com.zalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.junit.Test;

/** Jobs 5 to 12: a round, from the tap on Play to the saved highscores. */
public class RoundTest extends GameTestBase {

	private AlignText hudText(String name) {
		return get(gameMenu(), name);
	}

	private float luck() {
		return get(game(), "luckLevel");
	}

	private int score() {
		return ((ScoreSystem)get(game(), "scoreSystem")).getScore();
	}

	private List<Line> bezierLines() {
		return get(get(game(), "effects"), "bezierPathList");
	}

	/** The label sprites that Effects shows now, by their texture. */
	private boolean showsLabel(String name) {
		Effects effects = get(game(), "effects");
		MySprite label = get(effects, name);
		for (Object item : (List<?>)get(effects, "list")) {
			if (item instanceof MySprite && ((MySprite)item).getTextureRegion() == label.getTextureRegion()) {
				return true;
			}
		}
		return false;
	}

	private static int value(Element coin) {
		// The type is "Coin" followed by the value, so a type "Coin10" gives 10.
		return Integer.parseInt(coin.getType().substring("Coin".length()));
	}

	@Test
	public void roundStartsWithHudCountdownAndClock() {
		startRound();
		List<Entity> hud = all(scene());
		assertTrue(hud.contains(((MySprite)get(gameMenu(), "luckBar")).sprite));
		assertTrue(hud.contains((Rectangle)get(gameMenu(), "rectClearStageLevel")));
		assertTrue(hud.contains(((MySprite)get(get(gameMenu(), "pauseButton"), "sprite")).sprite));
		assertEquals("0", hudText("scoreTextField").getText().toString());

		List<String> seen = new ArrayList<String>();
		// Samples the shown texts every 0.1 s for six seconds and records, the first time each
		// shows, a countdown text padded with spaces, GO! or the clock's current value.
		for (int i = 0; i < 60; i++) {
			idle(0.1);
			for (String text : texts()) {
				if (!seen.contains(text) && (text.matches(" *[123]| GO!") || text.equals(hudText("timeTextField").getText().toString()))) {
					seen.add(text);
				}
			}
		}
		// The clock shows 60 through the whole countdown and only starts counting after GO!.
		assertEquals(List.of("60", "  3", "  2", "  1", " GO!", "59"), seen);
	}

	@Test
	public void elementsSpawnFlyBounceShrinkAndFall() {
		play();
		Element element = spawn(null);
		List<Element> elements = get(worldUpdater(), "elemList");
		float lowest = element.getY();
		float rotation = element.getRotation();
		boolean rose = false;
		boolean shrunk = false;
		boolean spun = false;
		// Follows the element until the world drops it, for at most 15 seconds.
		for (int i = 0; i < 300 && elements.contains(element); i++) {
			idle(0.05);
			// Screen y grows downward, so a value 100 below the start means the element flew up.
			rose |= element.getY() < lowest - 100;
			// An element with no sideways speed also passes this check.
			spun |= element.getRotation() != rotation || element.speed.x == 0;
			// 0.5 is the scale that the first ground bounce sets.
			shrunk |= element.getScale() == 0.5f;
		}
		assertTrue(rose && spun && shrunk);
		assertFalse(elements.contains(element));
		assertFalse(element.sprite.isVisible());
		assertTrue(((float)get(game(), "clearStageLevel")) < 2);

		MyBackground background = get(game(), "background");
		List<Element> clouds = get(background, "clouds");
		Element cloud = clouds.get(0);
		float x = cloud.getX();
		idle(1);
		assertNotEquals(x, cloud.getX(), 0.1);
	}

	@Test
	public void touchingDrawsTheBezierPreviewOnlyAfterTheCountdown() {
		startRound();
		// During the countdown a touch draws no preview.
		touch(MotionEvent.ACTION_DOWN, 300, 200);
		assertTrue(bezierLines().isEmpty());
		touch(MotionEvent.ACTION_UP, 300, 200);
		idle(4.1);

		touch(MotionEvent.ACTION_DOWN, 300, 200);
		assertFalse(bezierLines().isEmpty());
		Line first = bezierLines().get(0);
		// Moving the finger rebuilds the preview: the first line leaves the scene and new ones
		// replace it.
		touch(MotionEvent.ACTION_MOVE, 400, 120);
		assertFalse(bezierLines().isEmpty());
		assertFalse(all(scene()).contains(first));
		touch(MotionEvent.ACTION_UP, 400, 120);
		assertTrue(bezierLines().isEmpty());
	}

	@Test
	public void releasingThrowsTheBananaAlongItsLoopAndBack() {
		play();
		Element coin = spawn(null);
		throwLate(coin);
		BezierPath path = get(worldUpdater(), "bezierPath");
		float position = path.getPath();
		assertTrue(worldUpdater().isBananaThrown());
		assertTrue(banana().getX() > 200);
		List<?> linePath = get(get(game(), "effects"), "linePath");
		assertFalse(linePath.isEmpty());
		// A touch while the banana flies must not restart the loop, so its position must keep
		// growing.
		touch(MotionEvent.ACTION_DOWN, 600, 100);
		touch(MotionEvent.ACTION_UP, 600, 100);
		assertTrue(path.getPath() > position);

		place(coin);
		assertTrue(coin.isHit());
		// The hit coin scores nothing until the banana comes back.
		assertEquals(0, score());
		waitBananaBack();
		assertFalse(worldUpdater().isBananaThrown());
		// 30, 400 is where the banana rests, and its loop starts and ends there.
		assertEquals(30, banana().getX(), 0.01);
		assertEquals(400, banana().getY(), 0.01);
		assertTrue(linePath.isEmpty());
		assertTrue(score() > 0);
	}

	@Test
	public void coinsScoreWithComboAndBombTakesAHundred() {
		play();
		Element coin1 = spawn(null);
		Element coin2 = spawn(null, coin1);
		int values = value(coin1) + value(coin2);
		hit(coin1, coin2);
		assertTrue(texts().contains("+" + values));
		// Two coins in one throw add a combo, so the score exceeds their face values.
		assertTrue(score() > values);
		assertEquals("" + score(), hudText("scoreTextField").getText().toString());
		// Luck grows by about the coins' face values, within 1.
		assertEquals(values, luck(), 1);

		int before = score();
		set(get(game(), "elementGenerator"), "rand", new Random() {
			@Override
			public int nextInt(int bound) {
				return bound - 1;
			}
		});
		Element bomb = spawn(Element.BOMB);
		hit(bomb);
		// The bomb takes 100 at once and empties the luck.
		assertEquals(before - 100, score());
		assertEquals("" + score(), hudText("scoreTextField").getText().toString());
		assertEquals(0, luck(), 0);
	}

	@Test
	public void bonusesThrowARowAddSecondsSlowTheWorldAndDoubleTheScore() {
		play();
		Element up = spawn(Element.BONUS_UP);
		hit(up);
		assertTrue(showsLabel("bonusUpText"));
		List<Element> elements = get(worldUpdater(), "elemList");
		List<Element> before = new ArrayList<Element>(elements);
		idle(1);
		List<Element> row = new ArrayList<Element>(elements);
		row.removeAll(before);
		// The up bonus throws 3 to 10 new elements within a second, lined up 50 apart in x with no
		// sideways speed.
		assertTrue(row.size() >= 3 && row.size() <= 10);
		for (int i = 1; i < row.size(); i++) {
			assertEquals(row.get(0).getX() + 50 * i, row.get(i).getX(), 0.01);
			assertEquals(0, row.get(i).speed.x, 0);
		}

		Element time = spawn(Element.BONUS_TIME);
		throwLate(time);
		// The clock is read between the throw and the hit, since the seconds are added as soon as
		// the bonus is hit.
		int seconds = get(game(), "timeSec");
		place(time);
		int added = (int)get(game(), "timeSec") - seconds;
		assertTrue(added >= 2 && added <= 10);
		assertEquals("" + get(game(), "timeSec"), hudText("timeTextField").getText().toString());
		assertTrue(showsLabel("bonusTimeText"));
		waitBananaBack();

		Physics physics = get(worldUpdater(), "physics");
		Element slow = spawn(Element.BONUS_SLOW);
		hit(slow);
		assertTrue(showsLabel("bonusSlowText"));
		assertEquals(0.5f, (float)get(physics, "slowLevel"), 0);
		assertTrue(texts().stream().anyMatch(text -> text.startsWith("Slow : ")));
		// After 16 seconds the slow-down is over and its timer text is gone.
		idle(16);
		assertEquals(1f, (float)get(physics, "slowLevel"), 0);
		assertFalse(texts().stream().anyMatch(text -> text.startsWith("Slow : ")));

		Element x2 = spawn(Element.BONUS_X2);
		hit(x2);
		assertTrue(texts().stream().anyMatch(text -> text.startsWith("X2 : ")));
		int scoreBefore = score();
		Element coin = spawn(null);
		throwLate(coin);
		place(coin);
		List<?> effects = get(get(game(), "effects"), "list");
		// The last effect is the number shown for the coin's hit, and X2 must double it when the
		// banana is back.
		int points = Integer.parseInt(((AlignText)effects.get(effects.size() - 1)).getText().toString());
		waitBananaBack();
		assertEquals(scoreBefore + 2 * points, score());
	}

	@Test
	public void luckDecaysAndAFullClearStageBarAddsItsBonus() {
		play();
		set(game(), "timer", -100000);
		set(game(), "luckLevel", 50f);
		idle(1);
		// Luck falls from 50 to between 40 and 50 in one second.
		assertTrue(luck() < 50 && luck() > 40);
		assertEquals((int)luck(), ((MySprite)get(gameMenu(), "luckBarMask")).sprite.getHeight(), 1);
		Rectangle bar = get(gameMenu(), "rectClearStageLevel");
		// The bar is 1.9 pixels wide per level, so a level of 100 fills 190; a width over 15 shows
		// the level grew during the second.
		assertEquals((int)((float)get(game(), "clearStageLevel") * 1.9f), bar.getWidth(), 1);
		assertTrue(bar.getWidth() > 15);

		set(game(), "clearStageLevel", 99.5f);
		idle(0.1);
		assertEquals(200, score());
		assertEquals("200", hudText("scoreTextField").getText().toString());
		assertTrue(showsLabel("clearStageText"));
		assertTrue(bar.getWidth() < 5);
	}

	@Test
	public void gameOverShowsTheScorePanelAndSavesTheRecord() {
		play();
		Element coin = spawn(null);
		hit(coin);
		// Waits out the 60-second clock so the round ends.
		idle(60);
		int total = score();
		assertTrue((boolean)get(game(), "isPause"));
		MySprite panel = get(gameMenu(), "scoreInfo");
		assertEquals(120, panel.getX(), 0.01);
		assertTrue(panel.sprite.isVisible());
		AlignText[] stats = get(gameMenu(), "scoreTexts");
		// Coin counts sit at slots 0 to 2 in the order 2, 5, 10, and slot 8 holds the best
		// one-shot score.
		int index = List.of(Element.COIN_2, Element.COIN_5, Element.COIN_10).indexOf(coin.getType());
		assertEquals("1", stats[index].getText().toString());
		assertEquals("" + ((ScoreSystem)get(game(), "scoreSystem")).getBestOneShotScore(), stats[8].getText().toString());
		// With no saved scores this round is both first and the best shot, so both record lines
		// show.
		assertTrue(texts().containsAll(List.of("" + total, "New record(1)!", "New record!")));

		SharedPreferences prefs = activity.getSharedPreferences(ZalretecActivity.PREFS_NAME, 0);
		assertEquals(total, prefs.getInt("Score1", -1));
		assertEquals(stats[8].getText().toString(), "" + prefs.getInt("BestShoot", -1));
	}
}
