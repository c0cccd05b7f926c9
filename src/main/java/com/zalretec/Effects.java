/*
 * Shows short-lived feedback on a layer: score and timer texts and caption sprites that fade and
 * rise each frame, plus drawn path segments and a dashed bezier preview. load packs the six
 * caption templates into one atlas, and init then supplies the layer and a BezierPath; both must
 * run before any drawing. addDynamicText and addDynamicSprite put items into list, update() fades
 * them and queues finished ones in toDestroy, then moves them into the textList or elemList pools
 * so later adds reuse hidden objects. Line clearing and bezier redrawing are wrapped in a Remover
 * passed to zalretecActivity.removeOnUpdate, while remove() tears everything down directly.
 */
package com.zalretec;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class Effects {
	
	// Constants
	private final static float ALFA_SPEED = 0.03f;
	private final static float POS_SPEED = 1.0f;
	
	/**
	 * Active fading items, mixed AlignText and MySprite; update() dispatches on instanceof, so an
	 * object of any other type added here would never fade or leave.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * Items whose fade ended this frame; kept apart so list is not changed while update() iterates
	 * it, which would make the for-each loop throw ConcurrentModificationException.
	 */
	private List<Object> toDestroy = new ArrayList<Object>();
	private ZalretecActivity zalretecActivity;
	private Entity layer;
	private BezierPath bezierPath;
	
	// Graficzne teksty i obiekty 
	private MySprite bombText = new MySprite();
	/**
	 * These captions are templates only: shown copies are built from them, and getDynamicSpriteNum
	 * finds a copy's pool by which template's texture region it uses.
	 */
	private MySprite bonusUpText = new MySprite();
	private MySprite bonusTimeText = new MySprite();
	private MySprite bonusSlowText = new MySprite();
	private MySprite bonusX2Text = new MySprite();
	private MySprite clearStageText = new MySprite();
	
	private BuildableBitmapTextureAtlas buildableBitmapTextureAtlasButtons;
	private BitmapTextureAtlas bitmapTextureAtlasButtons;
	
	
	private List<Line> linePath = new ArrayList<Line>();
	private List<Line> bezierPathList = new ArrayList<Line>();
	
	// Pule ukrytych obiektów do ponownego użycia
	private List<AlignText> textList = new ArrayList<AlignText>();
	/**
	 * Six pools of hidden caption copies, indexed bomb, bonus up, time, slow, x2, clear stage,
	 * matching getDynamicSpriteNum.
	 */
	private List<List<MySprite>> elemList = new ArrayList<List<MySprite>>();
	
	public Effects() {
		for (int i = 0; i < 6; i++)
			elemList.add(new ArrayList<MySprite>());
	}
	
	private void clearBezier_() {
		for (Line item : bezierPathList)
			removeEnt(item);
		bezierPathList.clear();
	}
	
	private void clearLinePath_() {
		for (Line item : linePath)
			removeEnt(item);
		linePath.clear();
	}
	
	private void drawBezier_(float startX, float startY,
			float targetX,	float targetY,
			float num, float maxPath)
	{
		// Only the start of the path is drawn. The loop stops once getPath() reaches maxPath, so
		// maxPath bounds the drawn length.
		bezierPath.start(startX, startY, targetX, targetY);
		bezierPath.setNum(num);
		Point currentPoint;
		Point lastPoint = null;
		int i = 0;
		while (bezierPath.getPath() < maxPath) {
			bezierPath.update();
			currentPoint = bezierPath.getBezierPos();
			// Segments are made only on even steps after the first point, so every other step is
			// skipped and the path shows as dashes.
			if (lastPoint != null && (i % 2 == 0)) {
				Line line = new Line(lastPoint.x, lastPoint.y,
					currentPoint.x, currentPoint.y, 4, zalretecActivity.getVertexBufferObjectManager());
				line.setColor(makeColor(0x8CEA));
				layer.attachChild(line);
				bezierPathList.add(line);
			}
			// The clone keeps lastPoint fixed even if getBezierPos hands back an object that the
			// next update changes.
			lastPoint = currentPoint.clone();
			i++;
		}
	}
	
	private void updateDynamicText(AlignText dynamicText) {
		dynamicText.setAlpha(dynamicText.getAlpha() - ALFA_SPEED);
		dynamicText.setY(dynamicText.getY() - POS_SPEED);
		// The check looks one step ahead, so the item retires once its alpha is at most
		// ALFA_SPEED; it is only queued here and leaves list at the end of update().
		if ((dynamicText.getAlpha() - ALFA_SPEED) <= 0.0f) {
			dynamicText.setAlpha(0.0f);
			toDestroy.add(dynamicText);
		}
	}

	private void updateDynamicSprite(MySprite dynamicSprite) {
		dynamicSprite.setAlpha(dynamicSprite.getAlpha() - ALFA_SPEED);
		dynamicSprite.setPos(dynamicSprite.getX(), dynamicSprite.getY() - POS_SPEED);
		// A sprite starting at alpha 0.8 reaches 0.02 after 26 frames, which passes this check, so
		// it retires then, having risen 26 pixels.
		if ((dynamicSprite.getAlpha() - ALFA_SPEED) <= 0.0f) {
			dynamicSprite.hide();
			toDestroy.add(dynamicSprite);
		}
	}
	
	// Usuwa danego sprata ze sceny
	private void removeEnt(Entity myEnt) {
		MySprite.removeEnt(layer, myEnt);
	}
	
	private int getDynamicSpriteNum(MySprite dynamicSprite) {
		int n;
		// Matches by identity of texture region; a sprite matching none of the six templates falls
		// into pool 0 with the bomb captions.
		if (dynamicSprite.getTextureRegion() == bombText.getTextureRegion())
			n = 0;
		else if (dynamicSprite.getTextureRegion() == bonusUpText.getTextureRegion())
			n = 1;
		else if (dynamicSprite.getTextureRegion() == bonusTimeText.getTextureRegion())
			n = 2;
		else if (dynamicSprite.getTextureRegion() == bonusSlowText.getTextureRegion())
			n = 3;
		else if (dynamicSprite.getTextureRegion() == bonusX2Text.getTextureRegion())
			n = 4;
        else if (dynamicSprite.getTextureRegion() == clearStageText.getTextureRegion())
            n = 5;
		else
			n = 0;
		return n; 
	}
	
	// Ukrywa dynamiczny element i odkłada go do ponownego użycia
	private void removeDynamicSprite(MySprite dynamicSprite) {
		// The pool index comes from the texture region, and the hidden sprite then waits there for
		// the next addDynamicSprite of the same caption.
		int n = getDynamicSpriteNum(dynamicSprite);
		dynamicSprite.hide();
		elemList.get(n).add(dynamicSprite);
	}
	
	// Ukrywa dynamiczny tekst i odkłada go do ponownego użycia
	private void removeDynamicText(AlignText text) {
		// Ignoring updates and hiding leaves the text attached to layer; addDynamicText reverses
		// both flags when it reuses it.
		text.setIgnoreUpdate(true);
		text.setVisible(false);
		textList.add(text);

	}
	
	/**
	 * All six captions share one 1024x512 atlas, and build must come before load; a build failure
	 * is only logged and load() is then skipped.
	 */
	public void load(ZalretecActivity myActivity) {
		zalretecActivity = myActivity;
		// Atlas tekstury dla przyciskow
		buildableBitmapTextureAtlasButtons = new BuildableBitmapTextureAtlas(zalretecActivity.getTextureManager(),
				1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		

		bombText.load(buildableBitmapTextureAtlasButtons, myActivity, "bombText.png");
		bonusUpText.load(buildableBitmapTextureAtlasButtons, myActivity, "bonusUpText.png");
		bonusTimeText.load(buildableBitmapTextureAtlasButtons, myActivity, "bonusTimeText.png");
		bonusSlowText.load(buildableBitmapTextureAtlasButtons, myActivity, "bonusSlowText.png");
		bonusX2Text.load(buildableBitmapTextureAtlasButtons, myActivity, "bonusX2Text.png");
		clearStageText.load(buildableBitmapTextureAtlasButtons, myActivity, "clearStageText.png");

		try {
			buildableBitmapTextureAtlasButtons.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
			buildableBitmapTextureAtlasButtons.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Call after load, since drawing also needs zalretecActivity for its vertex buffer manager.
	 */
	public void init(Entity parent) {
		// Podłączenie layer
		layer = parent;
		bezierPath = new BezierPath();
	}
	
	// Usuwa narysowaną ścieżkę
	public void clearPath() {
		// The clearing is wrapped in a Remover for zalretecActivity.removeOnUpdate, the same route
		// clearBezier and drawBezier take for changing layer children.
		zalretecActivity.removeOnUpdate(new Remover() {
			public void remove() {
				clearLinePath_();
			}
		});
	}


	
	// Rysuje odcinek ścieżki
	public void drawPath(float fromX, float fromY, float toX, float toY) {
		// Each call adds one 5-pixel-wide segment; segments pile up in linePath until clearPath or
		// remove() detaches them.
		Line line = new Line(fromX, fromY, toX, toY, 5, zalretecActivity.getVertexBufferObjectManager());
		line.setColor(makeColor(0xFFFF97));
		layer.attachChild(line);
		linePath.add(line);
	}
	
	public void clearBezier() {
		zalretecActivity.removeOnUpdate(new Remover() {
			public void remove() {
				clearBezier_();
			}
		});
	}
	
	public void drawBezier(final float startX, final float startY,
			final float targetX,	final float targetY,
			final int num, final float maxPath)
	{
		// Clearing and redrawing run in the same Remover, so the old preview is gone before the
		// new one is built; the parameters are final so the anonymous class can capture them.
		zalretecActivity.removeOnUpdate(new Remover() {
			public void remove() {
				clearBezier_();
				drawBezier_(startX, startY, targetX, targetY, num, maxPath);
			}
		});
	}
	
	/**
	 * Type checks use ==, so they match only when getType() returns the very String objects of the
	 * Element constants, which is how ElementGenerator assigns them.
	 */
	public void elemHit(Element element, float bezier, int pointsGot) {
		String type = element.getType();
		Color color = makeColor(0xFFFFFF);
		String pref = "";
		MySprite sprite = null;
		if (type == Element.COIN_2) {
			color = makeColor(0xD5D500);
		} else if (type == Element.COIN_5) {
			color = makeColor(0x0099FF);
		} else if (type == Element.COIN_10) {
			color = makeColor(0xFF7D7D);
		} else if (type == Element.BOMB) {
			color = makeColor(0x6E6E6E);
			sprite = bombText;
			pref = "-";
		} else if (type == Element.BONUS_UP) {
			color = makeColor(0x99CC00);
			sprite = bonusUpText;
			pref = "X";
		} else if (type == Element.BONUS_TIME) {
			color = makeColor(0x00CCFF);
			sprite = bonusTimeText;
			pref = "+";
		} else if (type == Element.BONUS_SLOW) {
			color = makeColor(0xC5C5C5);
			sprite = bonusSlowText;
			pref = "+";
		}  else if (type == Element.BONUS_X2) {
			color = makeColor(0x9933FF);
			sprite = bonusX2Text;
			pref = "+";
		}
		// Coins show only the number, since pref stays empty for them; other types use the caption
		// sprite chosen above, and pref is unused on that branch.
		if (element.isCoin()) {
			// The text scale grows with bezier, the banana's place on its path: for bezier in [0,1]
			// the scale ranges from 1 to 1.5.
			addDynamicText(element.getX(), element.getY() - 80, pref + pointsGot, color, 1 + bezier/2, AlignText.ALIGN_CENTER);
		} else {
			// Centres the caption on the element horizontally, 20 pixels above it; with bezier 0.5
			// the scale is 1.25.
			addDynamicSprite(sprite, element.getX() - sprite.getWidth()/2,
					element.getY() - 20, 1 + bezier/2);
		}
	}
	
	public void addDynamicSprite(MySprite sprite, float x, float y, float scale) {
		MySprite dynamicSprite;
		int n = getDynamicSpriteNum(sprite);
		
		// Reuses the last pooled copy of this caption when one exists; otherwise builds a new
		// sprite from the template and turns blending on.
		if (elemList.get(n).isEmpty()) {
			dynamicSprite = new MySprite();
			dynamicSprite.init(sprite, new Point(x, y), layer, zalretecActivity.getVertexBufferObjectManager());
			dynamicSprite.blend();
		} else {
			dynamicSprite = elemList.get(n).remove(elemList.get(n).size() - 1);
			dynamicSprite.setPos(x,y);
			dynamicSprite.show();
		}
			
		// Scale and alpha are set on both paths, so a reused copy starts at 0.8 alpha just like a
		// new one.
		dynamicSprite.setScale(scale);
		dynamicSprite.setAlpha(0.8f);
		
		list.add(dynamicSprite);
	}
	
	public void addDynamicText(float x, float y, String text, Color color, float scale, String align) {
		AlignText dynamicText;
		// Reuses the last pooled text when one exists; a new one is attached to layer once and
		// stays attached through later reuse.
		if (textList.isEmpty()) {
			dynamicText = new AlignText(x, y, text, 5, align);
			layer.attachChild(dynamicText);
		} else {
			dynamicText = textList.remove(textList.size() - 1);
			dynamicText.setAlign(align);
			dynamicText.setText(text);
			dynamicText.setPosition(x, y);
			dynamicText.setAlpha(1);
			// These undo removeDynamicText; alpha is reset to 1 because the fade left it at 0.
			dynamicText.setIgnoreUpdate(false);
			dynamicText.setVisible(true);
		}
		dynamicText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		dynamicText.setColor(color);
		dynamicText.setScale(scale);
		list.add(dynamicText);
	}
	
	public void addTimerStart(int time){
		// For example, 3 gives "  3" and 0 gives " GO!", both centred at (320, 180) and fading
		// like any other text.
		String txt = (time == 0) ? (" GO!") : ("  " + time);
		addDynamicText(320, 180, txt,
				makeColor(0xFF0000), 1.3f, AlignText.ALIGN_CENTER);
	}

    public void addClearStage(){
        addDynamicSprite(clearStageText,250,400,1);
    }
	
	public void addScorePlus(int scorePlus) {
		// The cast avoids integer division: scorePlus 50 gives scale 1.5, where int arithmetic
		// would give 1.
		addDynamicText(310, 190, "+" + scorePlus,
				makeColor(0xFF0000), 1 + (float)scorePlus/100, AlignText.ALIGN_CENTER);
	}
	
	public void update() {
		// Fades and lifts every active item once per call, so the fade speed is tied to how often
		// update() is called.
		for (Object item : list) {
			if (item instanceof AlignText)
				updateDynamicText((AlignText) item);
			else if (item instanceof MySprite)
				updateDynamicSprite((MySprite)item);
		}
		// Retired items leave list here and go back to their pools for later reuse.
		for (Object item : toDestroy) {
			list.remove(item);
			if (item instanceof AlignText)
				removeDynamicText((AlignText) item);
			else if (item instanceof MySprite)
				removeDynamicSprite((MySprite) item);
		}
		toDestroy.clear();
	}
	
	public void remove() {
		// Detaches active items and pooled texts and removes pooled sprites; the pools end up
		// empty, so later adds build new objects again.
		for (Object item : list)
			if (item instanceof AlignText)
				removeEnt((AlignText) item);
			else if (item instanceof MySprite)
				removeEnt(((MySprite) item).sprite);
		list.clear();
		for (Entity item : textList)
			removeEnt(item);
		textList.clear();
		
		for (int i = 0; i < 6; i++) {
			for (MySprite enity : elemList.get(i))
				enity.remove();
			elemList.get(i).clear();
		}
		
		// Both line lists are cleared directly here, not through removeOnUpdate.
		clearLinePath_();
		clearBezier_();
		
	}
	
	// Zamienia kolor zapisany jako liczba HEX na kolor RGB
	public static Color makeColor(int colorHex) {
		// For example, 0x0099FF gives R=0, G=153/255=0.6, B=1.0, and alpha is always 0.8.
		int colorR = (colorHex & 0xFF0000) >> 16;
		int colorG = (colorHex & 0xFF00) >> 8;
		int colorB = colorHex & 0xFF;
		
		float r = (float)colorR / 255;
		float g = (float)colorG / 255;
		float b = (float)colorB / 255;
		
		return new Color(r, g, b, 0.8f);
	}
}
