/*
 * Checks the activity's highscore table and the element generator's per-type pools in a launched
 * game. saveScore is expected to return the new rank from 1 to 3, or 0 when the score doesn't
 * place, plus 4 when the shot beats the saved best shot. It is also expected to write the
 * preferences only when something changes. The pools are reached through reflection on the
 * generator.
 */
package com.zalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.List;

import org.andengine.entity.Entity;
import org.junit.Test;

/** The saved highscores and the element pools. */
public class ActivityRulesTest extends GameTestBase {

	private SharedPreferences prefs() {
		return activity.getSharedPreferences(ZalretecActivity.PREFS_NAME, 0);
	}

	@Test
	public void saveScoreKeepsTheTopThreeAndTheBestShot() {
		// 5 is rank 1 plus 4 for the first best shot of 40; 80 with 30 ranks 2 with no bonus, and
		// a shot of 40 only ties the best, so it earns none.
		assertEquals(1 + 4, activity.saveScore(100, 40));
		assertEquals(2, activity.saveScore(80, 30));
		assertEquals(3, activity.saveScore(50, 40));
		// 120 pushes 100 and 80 down, so 50 falls out of the three kept scores.
		assertEquals(1, activity.saveScore(120, 10));
		assertEquals(2 + 4, activity.saveScore(110, 45));
		assertEquals(120, prefs().getInt("Score1", -1));
		assertEquals(110, prefs().getInt("Score2", -1));
		assertEquals(100, prefs().getInt("Score3", -1));
		assertEquals(45, prefs().getInt("BestShoot", -1));
	}

	@Test
	public void aTieOrALowerScoreEntersNothingAndWritesNothing() {
		activity.saveScore(100, 40);
		activity.saveScore(80, 0);
		activity.saveScore(50, 0);
		// Clearing the file leaves the table that saveScore ranks against, 100, 80, 50 and a best
		// shot of 40, so 50 only ties third and 40 only ties the best shot.
		prefs().edit().clear().commit();
		assertEquals(0, activity.saveScore(50, 40));
		assertEquals(0, activity.saveScore(10, 0));
		assertFalse(prefs().contains("Score1"));
		// 41 beats the best shot alone; the write then stores the whole table held so far, so
		// Score3 reads 50 again.
		assertEquals(4, activity.saveScore(50, 41));
		assertEquals(50, prefs().getInt("Score3", -1));
		assertEquals(41, prefs().getInt("BestShoot", -1));
	}

	@Test
	public void aRemovedElementGoesBackToItsOwnTypesPoolAndIsSpawnedAgain() {
		ElementGenerator generator = get(game(), "elementGenerator");
		Element[] prototypes = get(generator, "elemTab");
		List<List<Element>> pools = get(generator, "elemList");
		Element[] pooled = new Element[prototypes.length];
		// Pool i must belong to prototype i and start empty, since removing one element must leave
		// it alone in that list.
		for (int i = 0; i < prototypes.length; i++) {
			pooled[i] = new Element(prototypes[i].getType());
			pooled[i].init(prototypes[i], new Point(100, 100), new Entity(), activity.getVertexBufferObjectManager());
			generator.removeElement(pooled[i]);
			assertEquals(List.of(pooled[i]), pools.get(i));
			assertFalse(pooled[i].sprite.isVisible());
		}
		generator.init(new Entity());
		// generateElement must take from the pools rather than build a new element, showing it
		// again and emptying its list.
		Element spawned = generator.generateElement(0);
		assertTrue(List.of(pooled).contains(spawned));
		assertTrue(spawned.sprite.isVisible());
		assertTrue(pools.get(List.of(pooled).indexOf(spawned)).isEmpty());
	}
}
