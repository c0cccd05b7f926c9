package com.zalretec;

import com.zalretec.Events.Event;
import com.zalretec.Events.EventDispatcher;
import com.zalretec.Events.EventHandler;
import com.zalretec.Events.GameEvent;
import com.zalretec.Events.MenuEvent;
import com.zalretec.Events.WorldUpdaterEvent;

import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.util.debug.Debug;

public class Game extends EventDispatcher {
	
	// time
	public static final int TIME_START = 60;
	// luck level decay speed
	final private static float LUCK_SPEED = 0.1f;
	// clear stage bar speed
	final private static float CLEAR_STAGE_SPEED = 0.4f;
	
	// objects
	private GameMenu gameMenu;
	private WorldUpdater worldUpdater;
	private ScoreSystem scoreSystem;
	private Effects effects;
	private MyBackground background;
	private ElementGenerator elementGenerator;
	private Banana banana;
	
	private ZalretecActivity zalretecActivity;
	
	private Scene scene;
	
	// game entities
	private Entity backgroundLayer;
	private Entity gameLayer;
	private Entity gameMenuLayer;
	
	private boolean isGame = false;
	
	// the point from where banana is thrown
	private Point startPos = new Point(30, 400);
	
	// game variables
	private boolean isPause = true;
	private int timeSec;
	private int timer;
	private int x2Timer;
	private int slowTimer;
	private float timeToSec;
	private float luckLevel;
	private float clearStageLevel;
	
	private int timeToStart;
	
	//////////// Event Handlers
	private EventHandler worldUpdaterEventHandler;
	private EventHandler gameMenuEventHandler;
	
	public Game(Engine engine) {
		gameMenu = new GameMenu(engine);
		worldUpdater = new WorldUpdater(engine);
		scoreSystem = new ScoreSystem();
		effects = new Effects();
		background = new MyBackground();
		elementGenerator = new ElementGenerator();
		banana = new Banana();
	}
	
	private void removeLayers() {
		MySprite.removeEnt(scene, gameLayer);
		MySprite.removeEnt(scene, backgroundLayer);
		MySprite.removeEnt(scene, gameMenuLayer);
	}
	
	/**
	 * Listeners come off first so no world or menu event reaches Game while its parts are being
	 * removed. Layers are detached last.
	 */
	private void remove_() {
		removeEventListeners();
		gameMenu.remove();
		worldUpdater.remove();
		banana.remove();
		background.remove();
		effects.remove();
		elementGenerator.remove();
		removeLayers();
	}
	
	// add event listeners for world updater and game menu
	private void addEventListeners() {
		worldUpdater.addEventListener(worldUpdaterEventHandler);
		gameMenu.addEventListener(gameMenuEventHandler);
	}
	private void removeEventListeners() {
		worldUpdater.removeEventListener(worldUpdaterEventHandler);
		gameMenu.removeEventListener(gameMenuEventHandler);
	}
	
	// remove game
	private void exitGame() {
		isPause = true;
		isGame = false;
		// Pausing first stops update from running game logic. Teardown and the ExitGame event are
		// handed to the activity through removeOnUpdate rather than run here.
		zalretecActivity.removeOnUpdate(new Remover() {
            public void remove() {
            	Game.this.remove_();
            	Game.this.dispatchEvent(new GameEvent(GameEvent.EXIT_GAME));
            }
		});
	}
	
	private void pauseGame() {
		isPause = true;
	}
	private void playGame() {
		isPause = false;
	}
	
	// refresh game in the current scene
	private void restartGame() {
		isPause = true;
		// Restart reuses the same scene. remove_ detaches the listeners and layers before init
		// attaches new ones, so handlers are not registered twice.
		zalretecActivity.removeOnUpdate(new Remover() {
            public void remove() {
            	Game.this.remove_();
        		Game.this.init(Game.this.scene);
            }
		});
	}
	
	/* thrown banana has returned to starting position now
	 * we should count the score
	 */
	private void countScore() {
		// The banana is put back at the throw origin before scoring, ready for the next throw.
		banana.setPos(startPos.x, startPos.y);
		
		scoreSystem.scorePoints(x2Timer > 0);
		effects.clearPath();
		
		int scorePlus = scoreSystem.getPlusScore();
		if (scorePlus > 0)
			effects.addScorePlus(scorePlus);
		
		// update luck level
		luckLevel = Math.min(100, Math.max(0, luckLevel + scorePlus));
		gameMenu.updateLuckBar((int)luckLevel);
		
		gameMenu.updateScore(scoreSystem.getScore());
	}
	
	// element is hit by the banana
	private void elementHit(Element elem, float bezier) {
		
		// coin or bonus
		if (elem.isCoin()) {
			Debug.d("COIN hit");
		} else
			Debug.d("BONUS hit");
		
		// calculate score
		final int score = scoreSystem.elemHit(elem, bezier);
		effects.elemHit(elem, bezier, score);
		
		if (elem.getType() == Element.BOMB) {
			// if bomb then nullify luck score
			gameMenu.updateScore(scoreSystem.getScore());
			luckLevel = 0;
			gameMenu.updateLuckBar((int)luckLevel);
		} else if (elem.getType() == Element.BONUS_UP) {
			// bonus up comes, generate elems then; the timer lives on the round's layer, so it ends
			// with the round
			gameLayer.registerUpdateHandler(new TimerHandler(1.0f, false, new ITimerCallback() {
				public void onTimePassed(TimerHandler pTimerHandler) {
					gameLayer.unregisterUpdateHandler(pTimerHandler);
					
				List<Element> list = elementGenerator.bonusUp(score, (int)luckLevel);
				for (Element elem : list) {
					worldUpdater.addElement(elem);
				}
			
				}
			}));
			
		} else if (elem.getType() == Element.BONUS_TIME) {
			// For time bonuses, the score value is the number of seconds added.
			timeSec += score; // score holds time value
			gameMenu.updateTime(timeSec);
		} else if (elem.getType() == Element.BONUS_SLOW) {
			// Only the first slow bonus shows the timer and turns slow motion on. Later ones while
			// it runs just extend the remaining seconds.
			if (slowTimer == 0) {
				gameMenu.addSlowTimer(score);
				worldUpdater.setSlowOn();
			}
			slowTimer += score; // score holds slow period
			gameMenu.updateSlowTime(slowTimer);
		} else if (elem.getType() == Element.BONUS_X2) {
			// As with slow, only the first x2 bonus adds the timer. Repeats extend it, and
			// countScore doubles while it stays above 0.
			if (x2Timer == 0)
				gameMenu.addX2Timer(score);
			x2Timer += score; // score holds x2 period
			gameMenu.updateX2Time(x2Timer);
		}
	}
	
	private void clearStage() {
		// show Clear stage effect
		effects.addClearStage();
		clearStageLevel = 0;
		
		// give additional points
		scoreSystem.addClearStage();
		gameMenu.updateScore(scoreSystem.getScore());
	}

	// an element fell
	private void elementFall() {
		clearStageLevel = 0;
	}
	
	// draw bezier
	private void drawBezier(Point target) {
		effects.drawBezier(startPos.x + banana.getWidth() / 2, startPos.y + banana.getHeight() / 2,
				target.x + banana.getWidth() / 2, target.y + banana.getHeight() / 2, 
				150, 0.3f);
	}
	
	// game over is here
	private void gameOver() {
		pauseGame();
		gameMenu.gameOver(scoreSystem);
	}
	
	// in every second we should update our statistic values
	private void nextSec() {
		// Game, slow and x2 timers count down only after the start countdown ends.
		if (timeToStart == 0) {
			
			updateTime();
			updateSlowTimer();
			updateX2Timer();
			
		} else {
			effects.addTimerStart(timeToStart - 1);
			timeToStart--;
		}
	}
	
	// time left update
	private void updateTime() {
		timeSec--;
		gameMenu.updateTime(timeSec);
		if (timeSec == 0) {
			// game over here
			gameOver();
		}
	}
	// bonus SLOW update
	private void updateSlowTimer() {
		if (slowTimer > 0) {
			slowTimer--;
			gameMenu.updateSlowTime(slowTimer);
			// When slow time runs out, the timer is removed and world speed returns to normal.
			if (slowTimer == 0) {
				gameMenu.removeSlowTimer();
				// reset slowness ---> normal speed
				worldUpdater.setSlowOff();
			}
		}
	}
	// bonus X2 update
	private void updateX2Timer() {
		if (x2Timer > 0) {
			x2Timer--;
			gameMenu.updateX2Time(x2Timer);
			if (x2Timer == 0)
				gameMenu.removeX2Timer();
		}
	}
	
	private void elementRemove(Element elem) {
		elementGenerator.removeElement(elem);
		Debug.d("remove 2");
	}
	
	/////////////////////////////////////////////
	// Updates.
	/////////////////////////////////////////////
	
	private void updateClearStageBar() {
		// The bar rises 0.4 per frame, so about 250 frames without a fall fill it to 100. A
		// falling element resets it to 0.
		clearStageLevel += CLEAR_STAGE_SPEED;
		if (clearStageLevel >= 100)
			clearStage();
		gameMenu.updateClearstageBar(clearStageLevel);
	}
	
	// smoothly removing luck bar level
	private void updateLuckBarLevel() {
		int luck = (int)luckLevel;
		// Decays by 0.2% of the current level per frame. For example, 100 becomes 99.8 and 50
		// becomes 49.9, so high luck drains faster in absolute terms and never quite reaches 0 on
		// its own.
		luckLevel -= luckLevel / 50 * LUCK_SPEED;
		if (luckLevel < 0)
			luckLevel = 0;
		// The bar is redrawn only when luck no longer equals its integer value from before this
		// frame's decay.
		if (luck != luckLevel) {
			gameMenu.updateLuckBar((int)luckLevel);
		}
	}
	
	private void nextCount(int fps) {
		// Each call adds 1/fps to the second accumulator. For example, with fps 60, about 60
		// calls make one second. The accumulator is then reset to 0 instead of carrying over the
		// excess.
		float d = 1.0f / fps;
		timeToSec += d;
		if (timeToSec >= 1.0f) {
			nextSec();
			
			timeToSec = 0.0f;
		}
	}
	
	private void updateWorldUpdater() {
		// Positions before and after the physics step give one path segment, drawn only while the
		// banana is in flight.
		float px1 = banana.getCenterX();
		float py1 = banana.getCenterY();
		worldUpdater.update(banana);
		float px2 = banana.getCenterX();
		float py2 = banana.getCenterY();
		
		// add elements
		if (timer > elementGenerator.timeNext()) {
			worldUpdater.addElement(elementGenerator.generateElement((int)luckLevel));
			timer = 0;
		}
		timer++;
		
		// if banana is thrown, then we should mark the path of banana with points
		if (worldUpdater.isBananaThrown()) {
			effects.drawPath(px1, py1, px2, py2);
		}
	}
	
	/////////////////////////////////////////////
	// AndEngine functions.
	/////////////////////////////////////////////
	
	// load game resources
	public void load(ZalretecActivity zalretecActivity) {
		this.zalretecActivity = zalretecActivity;
		// load resources for menu
		gameMenu.load(this.zalretecActivity);
		// load background
		background.load(this.zalretecActivity);

		
		// Event Handler for WorldUpdater
		worldUpdaterEventHandler = new EventHandler() {
			public void eventCalled(Event evt) {
				WorldUpdaterEvent wEvt = (WorldUpdaterEvent)evt;
				final Element elem = wEvt.elem;
				final float bezier = wEvt.bezier;
				
				final String type = evt.type;
				if (type == WorldUpdaterEvent.BANANA_RETURNED) {
					countScore();
				} else if (type == WorldUpdaterEvent.ELEMENT_HIT) {
					elementHit(elem, bezier);
				} else if (type == WorldUpdaterEvent.ELEMENT_FALL) {
					elementFall();
				} else if (type == WorldUpdaterEvent.ELEMENT_REMOVE) {
					elementRemove(elem);
				}
			}
		};
		// Event Handler for GameMenu
		gameMenuEventHandler = new EventHandler() {
			public void eventCalled(Event evt) {
				final String type = evt.type;
				if (type == MenuEvent.EXIT_GAME) {
					exitGame();
				} else if (type == MenuEvent.PAUSE_GAME) {
					pauseGame();
				} else if (type == MenuEvent.PLAY_GAME) {
					playGame();
				} else if (type == MenuEvent.RESTART_GAME) {
					restartGame();
				}
			}
		};
		
		// load the element generator
		elementGenerator.load(zalretecActivity);
		// load our banana
		banana.load(zalretecActivity);
		// load the effects
		effects.load(zalretecActivity);
	}
	
	
	// initialization
	// to be called before the whole game starts
	public void init(Scene scene) {
		// One extra second because updateTime decrements before it displays, so the first tick
		// after the countdown shows TIME_START, and game over fires when it reaches 0.
		timeSec = TIME_START + 1;
		timer = 0;
		x2Timer = 0;
		slowTimer = 0;
		timeToSec = 0;
		luckLevel = 0 ;
		clearStageLevel = 0;
		// The start countdown: nextSec shows 3, 2, 1, 0 on successive seconds. Only when this
		// reaches 0 do world updates, touches and the game clock run.
		timeToStart = 4;
		
		this.scene = scene;
		
		isGame = true;
		
		backgroundLayer = new Entity();
		scene.attachChild(backgroundLayer);
		
		gameLayer = new Entity();
		scene.attachChild(gameLayer);
		
		gameMenuLayer = new Entity();
		scene.attachChild(gameMenuLayer);
		
		isPause = false;
		
		worldUpdater.init();
		background.init(backgroundLayer);
		elementGenerator.init(gameLayer);
		banana.init(startPos.x, startPos.y, gameLayer);
		effects.init(gameLayer);
		scoreSystem.init();
		gameMenu.init(this.scene, gameMenuLayer);
		
		addEventListeners();
		
	}
	
	// full game cycle goes here
	public void update(int fps) {
		if (!isPause) {
			
			if (timeToStart == 0) {
				updateWorldUpdater();
				updateLuckBarLevel();
				updateClearStageBar();
			}
			effects.update();
			background.update();
			
			nextCount(fps);
		}
	}
	
	/* back button is pressed
	 * true is returned if and only if the game
	 * is running and handles the press
	 */
	public boolean back() {
		if (!isGame)
			return false;
		
		// Back while playing opens the pause menu. Back while already paused leaves the game.
		if (!isPause)
			pauseOut();
		else
			exitGame();
		
		return true;
	}
	
	public void pause() {
		pauseGame();
	}
	
	/* pause pressed
	 * only if game is running
	 */
	public void pauseOut() {
		if (!isPause)
			gameMenu.pauseClicked();
	}
	
	/* user touches the screen
	 * only when not paused and the start countdown is over
	 * then start drawing bezier path
	 */
	public void touchDown(Point position) {
		if (!isPause && timeToStart == 0) {
			drawBezier(position);
		}
	}
	
	/* user just pick the hand away from the touchscreen
	 * throw Banana if not paused and the start countdown is over
	*/
	public void touchUp(Point position) {
		if (!isPause && timeToStart == 0) {
			
			worldUpdater.throwBanana(startPos, position); // throw the banana!
			effects.clearBezier();
			
		}
	}
	
	// the system cancelled the touch: the bezier preview goes, nothing is thrown
	public void touchCancel() {
		effects.clearBezier();
	}
	
	// user drags his finger across the screen
	public void touchMove(Point position) {
		if (!isPause && timeToStart == 0) {
			drawBezier(position);
		}
	}

}
