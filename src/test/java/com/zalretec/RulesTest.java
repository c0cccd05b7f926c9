/*
 * Tests ScoreSystem, Physics, BezierPath and MyMath on their own, without launching the activity.
 * Elements are built and placed directly and each step is called by hand, so the numbers are
 * exact. A ScoreSystem gathers hit values per shot and adds them, with a combo for two or more
 * coins, only when scorePoints ends the shot. Physics moves one element per call and returns true
 * when it has fallen out.
 */
package com.zalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalretec.Events.Event;

import java.util.Random;

import org.andengine.entity.Entity;
import org.junit.Test;

/** The rules that the round rests on: scoring, physics, the banana's loop and the odds. */
public class RulesTest {

	private static Element element(String type, float x, float y) {
		Element element = new Element(type);
		// No vertex buffer manager is passed, since nothing is drawn here.
		element.init(new Point(x, y), new Point(40, 40), new Entity(), null);
		return element;
	}

	private static ScoreSystem scoreSystem() {
		ScoreSystem scoreSystem = new ScoreSystem();
		scoreSystem.init();
		return scoreSystem;
	}

	@Test
	public void coinsScoreByPathAndScaleWhenTheShotEndsWithAComboForTwoOrMore() {
		ScoreSystem scoreSystem = scoreSystem();
		// A COIN_5 at path 0.8 is worth 20 and a damaged COIN_10 at 0.5 is worth 12, but neither
		// reaches the score before scorePoints.
		assertEquals(20, scoreSystem.elemHit(element(Element.COIN_5, 0, 0), 0.8f));
		Element damaged = element(Element.COIN_10, 0, 0);
		damaged.damage();
		assertEquals(12, scoreSystem.elemHit(damaged, 0.5f));
		assertEquals(0, scoreSystem.getScore());
		// 20 + 12 = 32, plus a combo of 15, gives 47.
		assertEquals(15 + 32, scoreSystem.scorePoints(false));
		assertEquals(47, scoreSystem.getScore());
		assertEquals(15, scoreSystem.getPlusScore());

		scoreSystem.elemHit(element(Element.COIN_2, 0, 0), 1f);
		// A single COIN_2 at path 1 scores its 10 with no combo, and the best shot stays at 47.
		assertEquals(10, scoreSystem.scorePoints(false));
		assertEquals(0, scoreSystem.getPlusScore());
		assertEquals(57, scoreSystem.getScore());
		assertEquals(47, scoreSystem.getBestOneShotScore());
		assertEquals(1, scoreSystem.getScoreArr(0));
		assertEquals(1, scoreSystem.getScoreArr(1));
		assertEquals(1, scoreSystem.getScoreArr(2));
	}

	@Test
	public void x2DoublesTheShotAndItsCombo() {
		ScoreSystem scoreSystem = scoreSystem();
		scoreSystem.elemHit(element(Element.COIN_2, 0, 0), 1f);
		scoreSystem.elemHit(element(Element.COIN_5, 0, 0), 1f);
		// Hits of 10 and 25 make 35 and the combo is 7; x2 doubles the total to 84 and the combo
		// to 14.
		assertEquals((7 + 35) * 2, scoreSystem.scorePoints(true));
		assertEquals(14, scoreSystem.getPlusScore());
		assertEquals(84, scoreSystem.getBestOneShotScore());
	}

	@Test
	public void aBombTakesAHundredAtOnceAndBonusesOnlyGiveTheirAmounts() {
		ScoreSystem scoreSystem = scoreSystem();
		// A bomb changes the score at once, before scorePoints.
		assertEquals(-100, scoreSystem.elemHit(element(Element.BOMB, 0, 0), 0.5f));
		assertEquals(-100, scoreSystem.getScore());
		assertEquals(6, scoreSystem.elemHit(element(Element.BONUS_UP, 0, 0), 0.5f));
		assertEquals(3, scoreSystem.elemHit(element(Element.BONUS_TIME, 0, 0), 0f));
		assertEquals(10, scoreSystem.elemHit(element(Element.BONUS_TIME, 0, 0), 1f));
		assertEquals(15, scoreSystem.elemHit(element(Element.BONUS_SLOW, 0, 0), 1f));
		Element damaged = element(Element.BONUS_X2, 0, 0);
		damaged.damage();
		assertEquals(10, scoreSystem.elemHit(damaged, 1f));
		// The bonuses' amounts are returned but add nothing when the shot ends.
		assertEquals(0, scoreSystem.scorePoints(false));
		assertEquals(-100, scoreSystem.getScore());
		// A clear stage adds 200, taking -100 to 100.
		scoreSystem.addClearStage();
		assertEquals(100, scoreSystem.getScore());
		assertEquals(1, scoreSystem.getScoreArr(3));
		assertEquals(2, scoreSystem.getScoreArr(5));
		assertEquals(1, scoreSystem.getScoreArr(7));
	}

	@Test
	public void theGroundShrinksAnElementAtTheFirstBounceAndTheSecondIsAFall() {
		Physics physics = new Physics(new BezierPath());
		Element element = element(Element.COIN_5, 300, 445);
		element.speed.y = 5;
		// At y 445 moving down 5 the element meets the ground: speed turns to -5/1.1 plus gravity,
		// y restarts at 440 and moves by that speed, and the scale halves to 0.5; false means it
		// stays in play.
		assertFalse(physics.updateElement(element));
		assertEquals(0.5f, element.getScale(), 0);
		assertEquals(-5 / 1.1f + Physics.GRAVITY, element.speed.y, 1e-4);
		assertEquals(440 + element.speed.y, element.getY(), 1e-3);

		element.setPos(300, 470);
		element.speed.y = 3;
		// Already shrunk, a second ground contact returns true, so the element falls out.
		assertTrue(physics.updateElement(element));
	}

	@Test
	public void wallsSendElementsBackSlowerAndHitOrSlowedElementsMoveLess() {
		Physics physics = new Physics(new BezierPath());
		Element left = element(Element.COIN_2, 2, 100);
		left.speed.x = -5;
		physics.updateElement(left);
		// The left wall at 0 reverses the speed to 5/1.1, and the step starts from 0.
		assertEquals(5 / 1.1f, left.speed.x, 1e-4);
		assertEquals(5 / 1.1f, left.getX(), 1e-3);
		Element right = element(Element.COIN_2, 678, 100);
		right.speed.x = 5;
		physics.updateElement(right);
		// The right limit is 680, so the element ends 5/1.1 inside it.
		assertEquals(680 - 5 / 1.1f, right.getX(), 1e-3);

		Element hit = element(Element.COIN_2, 300, 100);
		hit.speed.y = 5;
		hit.hit();
		assertFalse(physics.updateElement(hit));
		// A hit element stays where it is.
		assertEquals(100, hit.getY(), 0);

		physics.setSlowOn();
		Element slow = element(Element.COIN_2, 300, 100);
		physics.updateElement(slow);
		// Slowed, gravity adds half its value to the speed, and the step moves by half that speed
		// again, a quarter of gravity.
		assertEquals(Physics.GRAVITY / 2, slow.speed.y, 1e-6);
		assertEquals(100 + Physics.GRAVITY / 4, slow.getY(), 1e-4);
	}

	@Test
	public void theBananasLoopEndsWhereItBeganAndReportsItOnce() {
		BezierPath path = new BezierPath();
		int[] done = new int[1];
		path.addEventListener(evt -> done[0] += evt.type == Event.BEZIER_PATH_DONE ? 1 : 0);
		// The loop starts at the banana's rest point 30, 400 and is steered by the touch at 350,
		// 150.
		path.start(30, 400, 350, 150);
		float farthest = 0;
		Point end = null;
		for (int i = 0; i < 1000 && done[0] == 0; i++) {
			path.update();
			Point pos = path.getBezierPos();
			farthest = Math.max(farthest, MyMath.dist(pos, new Point(30, 400)));
			if (path.getPath() == 1) {
				end = pos;
			}
		}
		// The curve must reach more than 300 pixels from the start and end exactly back at it.
		assertTrue(farthest > 300);
		assertEquals(30, end.x, 1e-3);
		assertEquals(400, end.y, 1e-3);
		assertEquals(1, done[0]);
		// A further update after the end must not report BEZIER_PATH_DONE again.
		path.update();
		assertEquals(1, done[0]);
	}

	private static Random rolling(int roll) {
		// Returns the same roll for every nextInt, whatever the bound.
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return roll;
			}
		};
	}

	@Test
	public void randomWithPropabilityPicksByCumulativePercentages() {
		float[] odds = {30, 70};
		// The percentages add up: a roll of 30 is still within the first 30, and 31 falls in the
		// second entry.
		assertEquals(0, MyMath.randomWithPropability(rolling(30), odds));
		assertEquals(1, MyMath.randomWithPropability(rolling(31), odds));
		// A roll of 90, past the total of 50, gives index 1, the last; an empty table gives -1.
		assertEquals(1, MyMath.randomWithPropability(rolling(90), new float[] {20, 30}));
		assertEquals(-1, MyMath.randomWithPropability(rolling(0), new float[0]));
	}
}
