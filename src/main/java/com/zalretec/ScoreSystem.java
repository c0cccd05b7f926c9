/*
 * Tallies points per shot and commits them to the running total. elemHit adds coin hits to pending
 * per-shot sums, takes bomb penalties off score at once, and returns bonus amounts without scoring
 * them. scorePoints then commits and clears the pending sums. init must run first, since it
 * creates scoreArr.
 */
package com.zalretec;

public class ScoreSystem {
	private static final int SCORE_MULL = 5;
	/**
	 * Coin hits in the current shot; score_plus sums their face values and score_temp their scaled
	 * points.
	 */
	private int num_hit;
	private int score;
	private int score_plus;
	private int score_temp;
	private int score_bestShot;//best single shot score
	private int plusScore;//during last shot
	/**
	 * Hit counts by type: 0–2 coins 2/5/10, 3 bomb, 4 up, 5 time, 6 slow, 7 x2.
	 */
	private int[] scoreArr;
	private static final int BONUS_TIME_MIN   = 3;
	private static final int BONUS_TIME_MAX  = 10;
	private static final int BONUS_UP_MIN     = 3;
	private static final int BONUS_UP_MAX     = 10;
	private static final int BONUS_X2_MIN     = 5;
	private static final int BONUS_X2_MAX     = 15;
	private static final int BONUS_GRAVITY_MIN = 5;
	private static final int BONUS_GRAVITY_MAX = 15;
	public ScoreSystem() {
	}
	public void init() {
		score = 0;
		score_plus = 0;
		num_hit = 0;
		score_temp = 0;
		score_bestShot = 0;
		plusScore = 0;
		scoreArr = new int[8];
		for(int i=0;i<scoreArr.length;i++)
			scoreArr[i] = 0;
	}
	/**
	 * Coin points are face × bezier × 5 × scale, truncated. For example COIN_5 with bezier 0.8 and
	 * scale 1 gives 20. Bonuses interpolate from min to max by bezier·scale, so BONUS_TIME at 0.5
	 * gives 3+7·0.5=6.5, truncated to 6.
	 */
	public int elemHit(Element elem, float bezier) {
		int scr = 0;
		if(elem.getType() == Element.COIN_2) {
			scr = 2; 
			scoreArr[0]++;
		} else if(elem.getType() == Element.COIN_5) {
			scr = 5; 
			scoreArr[1]++;
		} else if(elem.getType() == Element.COIN_10)	{	
			scr = 10; 
			scoreArr[2]++;
		} else if(elem.getType() == Element.BOMB) {
			scoreArr[3]++;
			// Taken from score at once and left out of the pending shot sums.
			score -= 100;
			return -100;
		} else if(elem.getType() == Element.BONUS_UP) {
			scoreArr[4]++;
			return (int)(BONUS_UP_MIN + (BONUS_UP_MAX-BONUS_UP_MIN)*bezier*elem.getScale());
		} else if(elem.getType() == Element.BONUS_TIME) {
			scoreArr[5]++;
			return (int)(BONUS_TIME_MIN + (BONUS_TIME_MAX - BONUS_TIME_MIN)*bezier*elem.getScale());
		} else if(elem.getType() == Element.BONUS_SLOW) {
			scoreArr[6]++;
			return (int)(BONUS_GRAVITY_MIN + (BONUS_GRAVITY_MAX - BONUS_GRAVITY_MIN)*bezier*elem.getScale());
		} else if(elem.getType() == Element.BONUS_X2) {
			scoreArr[7]++;
			return (int)(BONUS_X2_MIN + (BONUS_X2_MAX - BONUS_X2_MIN)*bezier*elem.getScale());
		}
		int i = (int)(scr * bezier * SCORE_MULL * elem.getScale());
		score_temp += i;
		score_plus += scr;
		num_hit++;
		return i;
	}
	public void addClearStage() {
		score += 200;
	}
	public int scorePoints(boolean isX2) {
		// The face-value combo counts only for two or more coin hits. For example coins 2 and 10
		// with score_temp 60 give 12+60=72, or 144 with x2.
		plusScore = num_hit > 1 ? score_plus : 0;
		if(isX2) {
			plusScore *= 2;
			score_temp *= 2;
		}
		score += (plusScore+score_temp);
		int luckPlus = (plusScore+score_temp);
		score_bestShot = Math.max(score_bestShot, (plusScore+score_temp));
		score_temp = 0;
		score_plus = 0;
		num_hit = 0;
		return luckPlus;
	}
	public int getScore() {
		return score;
	}
	public int getScoreArr(int n) {
		return scoreArr[n];
	}
	public int getBestOneShotScore() {
		return score_bestShot;
	}
	public int getPlusScore() {
		return plusScore; //banana's last shot score
	}
}
