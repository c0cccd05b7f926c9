/*
 * Builds and drives the in-game HUD and the pause and game-over overlay: score and time readouts,
 * a luck bar, a stage-clear progress bar, two bonus timers and four buttons. load must run first,
 * because it creates scoreInfo and packs every image into one shared texture atlas. init then
 * attaches everything to the given scene and layer. Button clicks arrive through handlers set in
 * load. Each click changes which buttons are visible and listening, and is passed on to listeners
 * as a MenuEvent. The game pushes values in through the update methods, and gameOver replaces the
 * HUD with the score panel.
 */
package com.zalretec;

import com.zalretec.Events.Event;
import com.zalretec.Events.EventDispatcher;
import com.zalretec.Events.EventHandler;
import com.zalretec.Events.MenuEvent;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.util.debug.Debug;

public class GameMenu extends EventDispatcher {
	private Button exitButton;
	private Button pauseButton;
	private Button repauseButton;
	private Button restartButton;
	private MySprite scoreInfo;
	private MySprite scoreText;
	private MySprite timeText;
	private MySprite luckBar;
	private MySprite luckBarMask;
	private Entity luckBarLayer;
	
	private AlignText scoreTextField;
	private AlignText timeTextField;
	private AlignText slowBonusTextField;
	private AlignText x2BonusTextField;
	
	private Rectangle rectClearStage;
	private Rectangle rectClearStageLevel;
	
	/**
	 * Entries 0 to 7 show the per-index values of ScoreSystem.getScoreArr, entry 8 the best
	 * one-shot score, and entries 9 and 10 the two record labels; all are children of the
	 * scoreInfo sprite.
	 */
	private AlignText[] scoreTexts;
	
	private ZalretecActivity zalretecActivity;
	private BuildableBitmapTextureAtlas buildableBitmapTextureAtlas;
	
	/**
	 * The time value last shown, compared against the next one so that updateTime recolours only
	 * when the value crosses 10; init resets it to Game.TIME_START.
	 */
	private int lastTime;
	
	private Scene scene;
	private Entity layer;
	
	/**
	 * The engine argument is not stored, and scoreInfo is created in load rather than here, so the
	 * object needs load and then init before use.
	 */
	public GameMenu(Engine engine) {
		exitButton = new Button();
		pauseButton = new Button();
		repauseButton = new Button();
		restartButton = new Button();
		scoreText = new MySprite();
		timeText = new MySprite();
		luckBar = new MySprite();
		luckBarMask = new MySprite();
	}
	
	/**
	 * Requires initSprites to have run, since each label is attached to scoreInfo.sprite and so
	 * moves with the panel. Positions are relative to the panel: two columns at x 190 and 390,
	 * with rows 51 pixels apart starting at y -27.
	 */
	private void initScoreInfo() {
		scoreTexts = new AlignText[11];
		scoreTexts[0] = new AlignText(190, -27, "0", 4, AlignText.ALIGN_LEFT);
		scoreTexts[0].setScale(0.5f);
		scoreTexts[0].setColor(Effects.makeColor(0xD5D500));
		scoreInfo.sprite.attachChild(scoreTexts[0]);
		
		scoreTexts[1] = new AlignText(190, 24, "0", 4, AlignText.ALIGN_LEFT);
		scoreTexts[1].setScale(0.5f);
		scoreTexts[1].setColor(Effects.makeColor(0x0099FF));
		scoreInfo.sprite.attachChild(scoreTexts[1]);
		
		scoreTexts[2] = new AlignText(190, 75, "0", 4, AlignText.ALIGN_LEFT);
		scoreTexts[2].setScale(0.5f);
		scoreTexts[2].setColor(Effects.makeColor(0xFF7D7D));
		scoreInfo.sprite.attachChild(scoreTexts[2]);
		
		scoreTexts[3] = new AlignText(190, 126, "0", 4, AlignText.ALIGN_LEFT);
		scoreTexts[3].setScale(0.5f);
		scoreTexts[3].setColor(Effects.makeColor(0x6E6E6E));
		scoreInfo.sprite.attachChild(scoreTexts[3]);
		
		scoreTexts[4] = new AlignText(390, -27, "0", 4, AlignText.ALIGN_LEFT);
		scoreTexts[4].setScale(0.5f);
		scoreTexts[4].setColor(Effects.makeColor(0x99CC00));
		scoreInfo.sprite.attachChild(scoreTexts[4]);
		
		scoreTexts[5] = new AlignText(390, 24, "0", 4, AlignText.ALIGN_LEFT);
		scoreTexts[5].setScale(0.5f);
		scoreTexts[5].setColor(Effects.makeColor(0x00CCFF));
		scoreInfo.sprite.attachChild(scoreTexts[5]);
		
		scoreTexts[6] = new AlignText(390, 75, "0", 4, AlignText.ALIGN_LEFT);
		scoreTexts[6].setScale(0.5f);
		scoreTexts[6].setColor(Effects.makeColor(0xC5C5C5));
		scoreInfo.sprite.attachChild(scoreTexts[6]);
		
		scoreTexts[7] = new AlignText(390, 126, "0", 4, AlignText.ALIGN_LEFT);
		scoreTexts[7].setScale(0.5f);
		scoreTexts[7].setColor(Effects.makeColor(0x9933FF));
		scoreInfo.sprite.attachChild(scoreTexts[7]);
		
		scoreTexts[8] = new AlignText(380, 185, "0", 5, AlignText.ALIGN_LEFT);
		scoreTexts[8].setScale(0.5f);
		scoreTexts[8].setColor(Effects.makeColor(0x0099FF));
		scoreInfo.sprite.attachChild(scoreTexts[8]);
		
		scoreTexts[9] = new AlignText(170, 310, "New record(1)!", 16, AlignText.ALIGN_LEFT);
		scoreTexts[9].setColor(Effects.makeColor(0xff0000));
		scoreTexts[9].setScale(0.4f);
		scoreInfo.sprite.attachChild(scoreTexts[9]);
		
		scoreTexts[10] = new AlignText(330, 218, "New record!", 16, AlignText.ALIGN_LEFT);
		scoreTexts[10].setColor(Effects.makeColor(0xff0000));
		scoreTexts[10].setScale(0.3f);
		scoreInfo.sprite.attachChild(scoreTexts[10]);
	}
	
	private void showScoreInfo(ScoreSystem scoreSystem) {
		// The value saveScore returns decides which record labels show below: its value modulo 4
		// picks the text and colour of label 9, and a value of 4 or more keeps label 10 visible.
		int newRecord = zalretecActivity.saveScore(scoreSystem.getScore(), scoreSystem.getBestOneShotScore());
		Debug.d("NEW RECORD = " + newRecord);
		scoreInfo.show();
		// Slides the panel from its hidden spot at x 800 to x 120 over 0.2 seconds, and moves the
		// score caption and its number beside it at full scale.
		scoreInfo.move(new Point(120, 50), 0.2f);
		scoreText.move(new Point(230, 350), 0.2f);
		scoreTextField.registerEntityModifier(new MoveModifier(0.2f, scoreTextField.getX(), 380f, scoreTextField.getY(), 305f));
		scoreTextField.setScale(1);
		for (int i = 0; i < 8; i++) {
			scoreTexts[i].setText("" + scoreSystem.getScoreArr(i));
		}
		scoreTexts[8].setText("" + scoreSystem.getBestOneShotScore());
		// For example, newRecord 6 gives 6 % 4 = 2, so label 9 reads "New record(2)!" in blue, and
		// label 10 stays shown because 6 is not below 4; newRecord 0 hides both labels.
		if (newRecord%4 == 1) {
			scoreTexts[9].setText("New record(1)!");
			scoreTexts[9].setColor(Effects.makeColor(0xC1C100));
		} else
		if (newRecord%4 == 2) {
			scoreTexts[9].setText("New record(2)!");
			scoreTexts[9].setColor(Effects.makeColor(0x0099FF));
		} else
		if (newRecord%4 == 3) {
			scoreTexts[9].setText("New record(3)!");
			scoreTexts[9].setColor(Effects.makeColor(0xFF7D7D));
		}
		if (newRecord < 4) {
			scoreTexts[10].hide();
		}
		if (newRecord%4 == 0) {
			scoreTexts[9].hide();
		}
	}

	private void initButtons(){
		// The pause and repause buttons share one spot at (645, 15) and only one of them is shown
		// at a time. At start only the pause button gets a listener; the others stay hidden until
		// pauseClicked or gameOver enables them.
		exitButton.init(new Point(630, 440), scene, layer, zalretecActivity.getVertexBufferObjectManager());
		exitButton.hide();

		pauseButton.init(new Point(645, 15), scene, layer, zalretecActivity.getVertexBufferObjectManager());
		repauseButton.init(new Point(645, 15), scene, layer, zalretecActivity.getVertexBufferObjectManager());
		repauseButton.hide();

		restartButton.init(new Point(645, 200), scene, layer, zalretecActivity.getVertexBufferObjectManager());
		restartButton.hide();
		pauseButton.addEventListener();
	}
	
	private void initSprites() {
		scoreInfo.init(new Point(800, 50), layer, zalretecActivity.getVertexBufferObjectManager());
		scoreInfo.hide();
		
		scoreText.init(new Point(5, 10), layer, zalretecActivity.getVertexBufferObjectManager());
		timeText.init(new Point(240, 10), layer, zalretecActivity.getVertexBufferObjectManager());
		// The luck bar goes on its own entity attached straight to the scene, so it is not a child
		// of layer.
		luckBarLayer = new Entity();
		scene.attachChild(luckBarLayer);
		luckBar.init(new Point(10, 120), luckBarLayer, zalretecActivity.getVertexBufferObjectManager());
		// The mask sits one pixel inside the bar and is rotated 180 degrees; updateLuckBar then
		// sets its height in pixels.
		luckBarMask.init(new Point(11, 121), layer, zalretecActivity.getVertexBufferObjectManager());
		luckBarMask.setRotation(180);
		updateLuckBar(0);
		
		// The outer bar is 200 by 10 at (260, 445). The inner fill starts 5 pixels in and is at
		// most 190 wide, which is the width updateClearstageBar maps 100 onto.
		rectClearStage = new Rectangle(260, 445, 200, 10, zalretecActivity.getVertexBufferObjectManager());
		rectClearStage.setColor(Effects.makeColor(0x0099FF));
		layer.attachChild(rectClearStage);
		
		rectClearStageLevel = new Rectangle(265, 448, 190, 4, zalretecActivity.getVertexBufferObjectManager());
		rectClearStageLevel.setColor(Effects.makeColor(0xD5D500));
		layer.attachChild(rectClearStageLevel);
		
		updateClearstageBar(0.0f);
		
		// A 10-pixel grey strip across the full camera width at y 470.
		Rectangle rect = new Rectangle(0, 470, ZalretecActivity.CAMERA_WIDTH, 10, zalretecActivity.getVertexBufferObjectManager());
		rect.setColor(Effects.makeColor(0x666666));
		layer.attachChild(rect);
	}

	private void initTextFields() {
		scoreTextField = new AlignText(140, -30, "0", 6, AlignText.ALIGN_LEFT);
		scoreTextField.setColor(Effects.makeColor(0x0099FF));
		scoreTextField.setScale(0.5f);
		layer.attachChild(scoreTextField);
		updateScore(0);

		timeTextField = new AlignText(340, -30, "0", 4, AlignText.ALIGN_LEFT);
		timeTextField.setColor(Effects.makeColor(0x0099FF));
		timeTextField.setScale(0.5f);
		layer.attachChild(timeTextField);
		String tim = "GO!0123456789-+";
		// Sets each character of the string in turn; none of them stays on screen, since
		// updateTime replaces the text right after.
		for (int i = 0; i < tim.length(); i++) {
			timeTextField.setText("" + tim.charAt(i));
		}
		// Starts the display at TIME_START so it matches lastTime set in init, keeping the first
		// colour switch correct.
		updateTime(Game.TIME_START);
		
		slowBonusTextField = new AlignText(400, -30, "Slow : 0", 12, AlignText.ALIGN_LEFT);
		slowBonusTextField.setColor(Effects.makeColor(0xC5C5C5));
		slowBonusTextField.setScale(0.4f);
		// Both bonus fields start hidden and with updates ignored until addSlowTimer or addX2Timer
		// switches them on.
		slowBonusTextField.setIgnoreUpdate(true);
		slowBonusTextField.setVisible(false);
		layer.attachChild(slowBonusTextField);
		
		x2BonusTextField = new AlignText(540, -30, "X2 : 0", 12, AlignText.ALIGN_LEFT);
		x2BonusTextField.setColor(Effects.makeColor(0x9933FF));
		x2BonusTextField.setScale(0.4f);
		x2BonusTextField.setIgnoreUpdate(true);
		x2BonusTextField.setVisible(false);
		layer.attachChild(x2BonusTextField);
	}
	
	private void restartClicked() {
		dispatchEvent(new MenuEvent(MenuEvent.RESTART_GAME));
	}
	
	private void exitClicked() {
		dispatchEvent(new MenuEvent(MenuEvent.EXIT_GAME));
	}
	
	/**
	 * Public, so it can be called from outside as well as from the pause button's handler. It
	 * shows exit, repause and restart and adds their listeners, removes the pause listener, then
	 * dispatches PAUSE_GAME.
	 */
	public void pauseClicked() {
		exitButton.show();
		pauseButton.hide();
		repauseButton.show();
		restartButton.show();
		exitButton.addEventListener();
		pauseButton.removeEventListener();
		repauseButton.addEventListener();
		restartButton.addEventListener();
		dispatchEvent(new MenuEvent(MenuEvent.PAUSE_GAME));
	}

	/**
	 * Exact reverse of pauseClicked, ending by dispatching PLAY_GAME.
	 */
	private void repauseClicked() {
		exitButton.hide();
		pauseButton.show();
		repauseButton.hide();
		restartButton.hide();
		exitButton.removeEventListener();
		pauseButton.addEventListener();
		repauseButton.removeEventListener();
		restartButton.removeEventListener();
		dispatchEvent(new MenuEvent(MenuEvent.PLAY_GAME));
	}

	private void removeEventListeners() {
		exitButton.removeEventListener();
		pauseButton.removeEventListener();
		repauseButton.removeEventListener();	
		restartButton.removeEventListener();
	}
	
	/**
	 * Must run before init, because it stores the activity whose vertex buffer manager init uses
	 * and it creates scoreInfo. All nine images go into one 2048 by 2048 atlas.
	 */
	public void load(ZalretecActivity zalretecActivity) {
		this.zalretecActivity = zalretecActivity;
		buildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(this.zalretecActivity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		exitButton.load(buildableBitmapTextureAtlas, this.zalretecActivity, "exitButton.png");
		// Each handler forwards to the matching click method of this menu.
		exitButton.setEventHandler(new EventHandler() {
			@Override
			public void eventCalled(Event evt) {
				exitClicked();
			}
		});
		
		pauseButton.load(buildableBitmapTextureAtlas, this.zalretecActivity, "pauseButton.png");
		pauseButton.setEventHandler(new EventHandler() {
			@Override
			public void eventCalled(Event evt) {
				pauseClicked();
			}
		});
		
		repauseButton.load(buildableBitmapTextureAtlas, this.zalretecActivity, "repauseButton.png");
		repauseButton.setEventHandler(new EventHandler() {
			@Override
			public void eventCalled(Event evt) {
				repauseClicked();
			}
		});
		
		restartButton.load(buildableBitmapTextureAtlas, this.zalretecActivity, "restartButton.png");
		restartButton.setEventHandler(new EventHandler() {
			@Override
			public void eventCalled(Event evt) {
				restartClicked();
			}
		});
		
		scoreText.load(buildableBitmapTextureAtlas, this.zalretecActivity, "scoreText.png");
		timeText.load(buildableBitmapTextureAtlas, this.zalretecActivity, "timeText.png");
		luckBar.load(buildableBitmapTextureAtlas, this.zalretecActivity, "luckBar.png");
		luckBarMask.load(buildableBitmapTextureAtlas, this.zalretecActivity, "luckBarMask.png");
		
		scoreInfo = new MySprite();
		scoreInfo.load(buildableBitmapTextureAtlas, this.zalretecActivity, "scoreInfo.png");
		
		try {
			// Packs the atlas with spacing and padding values of 1, then uploads it; if packing
			// fails, the error is logged and the upload is skipped.
			buildableBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
			buildableBitmapTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * The order matters: initSprites creates the scoreInfo sprite that initScoreInfo attaches to,
	 * and the luck and stage-clear bars that the update methods and gameOver touch.
	 */
	public void init( Scene scene, Entity layer ){
		this.scene = scene;
		this.layer = layer;
		lastTime = Game.TIME_START;
		initSprites();
		initButtons();
		initTextFields();
		initScoreInfo();
	}
	
	public void updateLuckBar(int level) {
		luckBarMask.sprite.setHeight(level);
	}

	/**
	 * Shows exit and restart with their listeners, then the score panel. It hides the bonus
	 * timers, the time display and the luck bar, and detaches the stage-clear bars from layer.
	 */
	public void gameOver(ScoreSystem scoreSystem) {
		exitButton.show();
		pauseButton.hide();
		restartButton.show();
		exitButton.addEventListener();
		pauseButton.removeEventListener();
		restartButton.addEventListener();

		showScoreInfo(scoreSystem);
		removeSlowTimer();
		removeX2Timer();
		
		timeTextField.setIgnoreUpdate(true);
		timeTextField.setVisible(false);
		
		timeText.hide();
		luckBarMask.hide();
		luckBar.hide();
		
		MySprite.removeEnt(layer, rectClearStage);
		MySprite.removeEnt(layer, rectClearStageLevel);
	}

	/**
	 * The colour changes only when the value crosses 10: going from 10 to 9 turns it red, from 9
	 * to 12 turns it back to blue, and from 8 to 7 leaves it red.
	 */
	public void updateTime(int time) {
		if (time < 10 && lastTime >= 10) {
			timeTextField.setColor(Effects.makeColor(0xff0000));
		} else
		if (time >= 10 && lastTime < 10) {
			timeTextField.setColor(Effects.makeColor(0x0099FF));
		}
		timeTextField.setText("" + time);
		lastTime = time;
	}

	public void updateScore(int score) {
		scoreTextField.setText("" + score);
	}

	/**
	 * Removes the listeners first, then each sprite and text field, and finally layer itself from
	 * the scene.
	 */
	public void remove() {
		removeEventListeners();
		exitButton.remove();
		pauseButton.remove();
		repauseButton.remove();	
		restartButton.remove();
		scoreText.remove();
		timeText.remove();
		luckBar.remove();
		luckBarMask.remove();
		
		MySprite.removeEnt(layer, scoreTextField);
		MySprite.removeEnt(layer, timeTextField);
		MySprite.removeEnt(layer, slowBonusTextField);
		MySprite.removeEnt(layer, x2BonusTextField);
		MySprite.removeEnt(layer, rectClearStage);
		MySprite.removeEnt(layer, rectClearStageLevel);
		MySprite.removeEnt(scene, layer);
	}
	
	/**
	 * Turns the field back on; its text comes from updateSlowTime.
	 */
	public void addSlowTimer(int score) {
		slowBonusTextField.setIgnoreUpdate(false);
		slowBonusTextField.setVisible(true);
	}
	
	public void removeSlowTimer() {
		slowBonusTextField.setIgnoreUpdate(true);
		slowBonusTextField.setVisible(false);
	}
	
	public void updateSlowTime(int time) {
		slowBonusTextField.setText("Slow : " + time);
	}

	public void addX2Timer(int score) {
		x2BonusTextField.setIgnoreUpdate(false);
		x2BonusTextField.setVisible(true);
	}
	
	public void removeX2Timer() {
		x2BonusTextField.setIgnoreUpdate(true);
		x2BonusTextField.setVisible(false);
	}
	
	public void updateX2Time(int time) {
		x2BonusTextField.setText("X2 : " + time);
	}

	/**
	 * level is a percentage mapped onto the 190-pixel fill: 50 gives 50 * 190 / 100 = 95, and the
	 * cast drops fractions, so 33.3 gives 63.
	 */
	public void updateClearstageBar(float level) {
		int lev = (int)(level * 190.0f / 100.0f);
		rectClearStageLevel.setWidth(lev);
	}
}
