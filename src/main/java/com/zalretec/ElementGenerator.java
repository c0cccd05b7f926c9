/*
 * Spawns game elements at y 500 with a vertical speed, choosing coins or a bomb by luck-weighted
 * chances and forcing a bonus after a count of spawns that shrinks with luck. load builds the
 * eight templates and the parallel elemTab and typeTab tables and must precede spawning; init sets
 * the layer and resets the bonus counter. generateElement and bonusUp create elements through
 * randElement, which reuses hidden ones from per-type pools that removeElement refills.
 */
package com.zalretec;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.util.debug.Debug;

public class ElementGenerator {
	private static final int NUM_BONUS = 500;
	
	private static final int ELEMENT_POS_Y = 500;
	private static final int ELEMENT_WIDTH = 50;
	private static final int MAX_SPEED_X = 10;
	private static final int COIN_NUM = 4;
	private static final int ELEM_NUM = 8;
	private static final int MIN_TIME = 20;
	private static final int MAX_TIME = 40;
	
	private ZalretecActivity myActivity;
	private Entity layer;
	private BuildableBitmapTextureAtlas buildableBitmapTextureAtlas;
	private Element coin2;
	private Element coin5;
	private Element coin10;
	private Element bomb;
	private Element bonusUp;
	private Element bonusTime;
	private Element bonusSlow;
	private Element bonusX2;
	private Element[] elemTab;
	private String[] typeTab;
	/**
	 * Weights for coin2, coin5, coin10 and bomb at luckLevel 0 and 100; randElement interpolates
	 * between the two rows.
	 */
	private final float[] propTab_min = {40, 38, 20, 2};
	private final float[] propTab_max = {0, 25, 74, 1};
	private Random rand = new Random();
	private float[] propTab = new float[COIN_NUM];
	
	private List<List<Element>> elemList = new ArrayList<List<Element>>();
	private int num;
	
	private Element randElement(Point position, Point speed, int luckLevel) {
		for (int i = 0; i < COIN_NUM; i++) {
			// With luckLevel 50 the weights become 20, 31.5, 47 and 1.5.
			propTab[i] = propTab_min[i] + luckLevel * (propTab_max[i] - propTab_min[i]) / 100;
		}
		int num = MyMath.randomWithPropability(rand, propTab);
		
		// co pewną liczbę elementów losowany jest bonus
		if (this.num >= NUM_BONUS / (luckLevel + 1)) {
			num = COIN_NUM + (int)(Math.random() * (ELEM_NUM - COIN_NUM));
			this.num = 0;
		}
		
		this.num++;
			
		Element element;
		// The local num indexes elemList, elemTab and typeTab alike; a pooled element of that type
		// is reused, else a new one is built from the template.
		if (elemList.get(num).isEmpty()) {
			element = new Element(typeTab[num]);
			element.init(elemTab[num], position, layer, myActivity.getVertexBufferObjectManager());
		} else {
			element = elemList.get(num).remove(elemList.get(num).size() - 1);
			element.setPos(position.x, position.y);
			element.show();
		}
		// Speed is copied field by field, so the caller's Point is not kept.
		element.speed.x = speed.x;
		element.speed.y = speed.y;
		
		return element;
	}
	
	public ElementGenerator() {
		for (int i = 0; i < ELEM_NUM; i++)
			elemList.add(new ArrayList<Element>());
	}
	
	public void load(ZalretecActivity myActivity) {
		this.myActivity = myActivity;
		buildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(myActivity.getTextureManager(),
				512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		coin2 = new Element(Element.COIN_2);
		coin2.load(buildableBitmapTextureAtlas, myActivity, "coin2.png");
		coin5 = new Element(Element.COIN_5);
		coin5.load(buildableBitmapTextureAtlas, myActivity, "coin5.png");
		coin10 = new Element(Element.COIN_10);
		coin10.load(buildableBitmapTextureAtlas, myActivity, "coin10.png");
		bomb = new Element(Element.BOMB);
		bomb.load(buildableBitmapTextureAtlas, myActivity, "bomb_.png");
		bonusUp = new Element(Element.BONUS_UP);
		bonusUp.load(buildableBitmapTextureAtlas, myActivity, "bonusUp.png");
		bonusTime = new Element(Element.BONUS_TIME);
		bonusTime.load(buildableBitmapTextureAtlas, myActivity, "bonusTime.png");
		bonusSlow = new Element(Element.BONUS_SLOW);
		bonusSlow.load(buildableBitmapTextureAtlas, myActivity, "bonusSlow.png");
		bonusX2 = new Element(Element.BONUS_X2);
		bonusX2.load(buildableBitmapTextureAtlas, myActivity, "bonusX2.png");
		
		try {
			buildableBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			buildableBitmapTextureAtlas.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// elemTab and typeTab follow the same order, so one index names both a template and its
		// type.
		elemTab = new Element[ELEM_NUM];
		elemTab[0] = coin2;
		elemTab[1] = coin5;
		elemTab[2] = coin10;
		elemTab[3] = bomb;
		elemTab[4] = bonusUp;
		elemTab[5] = bonusTime;
		elemTab[6] = bonusSlow;
		elemTab[7] = bonusX2;
		typeTab = new String[ELEM_NUM];
		typeTab[0] = Element.COIN_2;
		typeTab[1] = Element.COIN_5;
		typeTab[2] = Element.COIN_10;
		typeTab[3] = Element.BOMB;
		typeTab[4] = Element.BONUS_UP;
		typeTab[5] = Element.BONUS_TIME;
		typeTab[6] = Element.BONUS_SLOW;
		typeTab[7] = Element.BONUS_X2;
	}

	public void init(Entity parent) {
		this.layer = parent;
		// Resets the bonus counter, so each init starts a full wait before the first forced bonus.
		this.num = 0;
	}
	
	public void remove() {
		// Only pooled elements are removed; elements still in play are not held here.
		for (int i = 0; i < ELEM_NUM; i++) {
			for (Element enity : elemList.get(i))
				enity.remove();
			elemList.get(i).clear();
		}
	}

	public int timeNext() {
		// Math.random stays below 1, so results run from 20 to 39.
		return (int)(Math.random() * (MAX_TIME - MIN_TIME) + MIN_TIME);
	}
	
	public Element generateElement(int luckLevel) {
		Point speed = new Point();
		// Spawn x lies in [200, 680); dir turns the sideways speed toward x 360, e.g. posx 200
		// gives dir 8 and posx 680 gives dir -16, which the MAX_SPEED_X check below scales down.
		float posx = 200 + rand.nextFloat() * 480;
		float h = 300 + rand.nextFloat() * 150;
		float dir = (360 - posx) / (2 * 10);
		// The speed is negative, so y decreases from 500; h in [300, 450) gives about -15.5 to
		// -19.
		speed.y = -(float)Math.sqrt(0.8f * h);
		speed.x = rand.nextFloat() * dir;
		if (MyMath.mod(speed.x) > MAX_SPEED_X)
			speed.x *= MAX_SPEED_X / MyMath.mod(speed.x);
		return randElement(new Point(posx, ELEMENT_POS_Y), speed, luckLevel);
	}
	
	public List<Element> bonusUp(int n, int luckLevel) {
		float h = 300 + rand.nextFloat() * 150;
		float speedy = -(float)Math.sqrt(0.8f * h);
		// Places n elements in a row 50 apart with one shared vertical speed and no sideways
		// speed; 520 - 50n must stay positive for nextInt, so n is at most 10, e.g. n 3 starts x
		// in [150, 520).
		int posx = 150 + rand.nextInt(520 - n * ELEMENT_WIDTH);
		List<Element> list = new ArrayList<Element>();
		for (int i = 0; i < n; i++) {
			list.add(randElement(new Point(posx + i * ELEMENT_WIDTH,
					ELEMENT_POS_Y), new Point(0, speedy), luckLevel));
		}
		return list;
	}
	
	public void removeElement(Element element) {
		int num = 0;
		// The pool index is found by reference match against typeTab, the same objects assigned to
		// each element in load.
		while (element.getType() != typeTab[num] && num < ELEM_NUM)
			num++;
		element.hide();
		elemList.get(num).add(element);
	}
}
