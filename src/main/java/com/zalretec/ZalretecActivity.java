/*
 * Runs the game as an AndEngine activity with a fixed landscape 720x480 camera. Resources for the
 * font, start menu and game load first, then one white scene is built and shared by both screens,
 * which switch through START_GAME and EXIT_GAME events. A timer calls game.update about 30 times a
 * second, and scene touches, touch cancels, pause and the back or menu key are passed to the game.
 * The top three scores and best shoot live in static fields, read from SharedPreferences when the
 * scene is built and written back by saveScore.
 */
package com.zalretec;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.zalretec.Events.Event;
import com.zalretec.Events.EventHandler;
import com.zalretec.Events.GameEvent;
import com.zalretec.Events.MenuEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public class ZalretecActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener {

	// ===========================================================
	// Constants
	// ===========================================================

	public static final int CAMERA_WIDTH = 720;
	public static final int CAMERA_HEIGHT = 480;

	public static final String PREFS_NAME = "ZalretecSharedPreferences";
	/**
	 * saveScore keeps these in descending order, and they hold 0 until loadScore runs.
	 */
	public static int SCORE1 = 0;
	public static int SCORE2 = 0;
	public static int SCORE3 = 0;
	public static int BEST_SHOOT = 0;

	// ===========================================================
	// Game's screens
	// ===========================================================

	private StartMenu startMenu;
	private Game game;

	// ===========================================================
	// Other Variables
	// ===========================================================

	private long time = 0;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public EngineOptions onCreateEngineOptions() {
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
	}

	@Override
	public void onCreateResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		AlignText.loadFont(this); // must load this before creating start menu and others
		
		startMenu = new StartMenu();
		startMenu.load(this);

		game = new Game(mEngine);
		game.load(this);
	}

	@Override
	public Scene onCreateScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());

		final Scene scene = new Scene();
		scene.setBackground(new Background(1, 1, 1));
		scene.setOnSceneTouchListener(this);
		// Lets a touch area such as a Button keep receiving move and up events after it took the
		// down event.
		scene.setTouchAreaBindingOnActionDownEnabled(true);

		// With time at 0, the first gameLoop sees a huge gap and logs one delta line.
		time = 0;

		loadScore();

		// Create game loop
		scene.registerUpdateHandler(new TimerHandler(0.03333333333333f, true, new ITimerCallback() {
			// Fired every 0.0333 s, that is 1/30 s, since the handler repeats.
			public void onTimePassed(final TimerHandler pTimerHandler) {
				gameLoop();
			}
		}));
		
		startMenu.init(scene, scene);
		startMenu.addEventListener(new EventHandler()
		{

			@Override
			public void eventCalled(Event evt) {
				if (evt.type == MenuEvent.START_GAME)
				{
					startGame(scene);
				}
			}
			
		});

		game.addEventListener(new EventHandler()
		{

			@Override
			public void eventCalled(Event evt) {
				if (evt.type == GameEvent.EXIT_GAME)
				{
					exitGame(scene);
				}
			}
			
		});
		
		return scene;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

		// Only touches not handled by a touch area arrive here; a locked Button returns false, so
		// its touches fall through to the game.
		final Point touchPos = new Point(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());

		if (pSceneTouchEvent.isActionDown()) {
			touchDown(touchPos);
		} else if (pSceneTouchEvent.isActionUp()) {
			touchUp(touchPos);
		} else if (pSceneTouchEvent.isActionMove()) {
			touchMove(touchPos);
		} else if (pSceneTouchEvent.isActionCancel()) {
			// A cancelled touch ends without a throw.
			game.touchCancel();
		}

		return true;
	}

	@Override
	public void onPauseGame() {
		game.pauseOut();
	}

	// ===========================================================
	// Special Methods
	// ===========================================================

	@Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent)
    {
		// The menu key matches on any action, but back matches only on key down. When game.back()
		// returns true, super is skipped, so the default back handling doesn't run for this press.
		if ((pKeyCode == KeyEvent.KEYCODE_MENU) || 
			((pKeyCode == KeyEvent.KEYCODE_BACK) && (pEvent.getAction() == KeyEvent.ACTION_DOWN)))
		{
			if (game.back())
				return false;
		}
        return super.onKeyDown(pKeyCode, pEvent);
    }

	private void exitGame(Scene scene)
	{
		startMenu.init(scene, scene);
	}

	private void startGame(Scene scene)
	{
		game.init(scene);
	}

	// ===========================================================
	// Game loop
	// ===========================================================

	private synchronized void gameLoop() {

		// time is set after each update, so this measures the idle gap from the end of one update
		// to the start of the next. With a 33 ms timer and a 5 ms update the gap is about 28 ms
		// and nothing is logged.
		if (System.currentTimeMillis() - time > 50) {
			Debug.d("delta = " + (System.currentTimeMillis() - time));
		}

		long t = System.currentTimeMillis();
		game.update(30);
		time = System.currentTimeMillis();

		if (System.currentTimeMillis() - t >= 10) {
			Debug.d("game.update() time = " + (System.currentTimeMillis() - t));
		}
	}

	// ===========================================================
	// Touch handling
	// ===========================================================

	private void touchDown(final Point position) {
		game.touchDown(position);
	}

	private void touchUp(final Point position) {
		game.touchUp(position);
	}

	private void touchMove(final Point position) {
		game.touchMove(position);
	}

	// ===========================================================
	// Game's functions
	// ===========================================================

	public void remove(final Remover remover) {
		// Held so that the removal doesn't overlap the engine's update or drawing.
		mEngine.getEngineLock().lock();
		remover.remove();
		mEngine.getEngineLock().unlock();
	}
	
	public void removeOnUpdate(final Remover remover) {
		// Queued for the update thread, where remove still takes the engine lock.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				remove(remover);
			}
		});
	}

	// ===========================================================
	// Other Functions
	// ===========================================================
	
	//returns 1, 2 or 3 for the position in the high scores, plus 4 for a new best shoot
	public int saveScore(int score, int shoot)
	{
		int ret = 0;
		
		// Example: with scores 50, 30, 10 and a new 40, the score is not above 50 but is above 30,
		// so the scores become 50, 40, 30 and ret is 2. A shoot above BEST_SHOOT makes it 6. A
		// score equal to a held one is placed below it.
		if (score > SCORE1)
		{
			SCORE3 = SCORE2;
			SCORE2 = SCORE1;
			SCORE1 = score;
			ret = 1;
		}
		else
		{
			if (score > SCORE2)
			{
				SCORE3 = SCORE2;
				SCORE2 = score;
				ret = 2;
			}
			else
			{
				if (score > SCORE3)
				{
					SCORE3 = score;
					ret = 3;
				}
			}
		}
		
		if (shoot > BEST_SHOOT)
		{
			ret += 4;
		}
	
		// ret is 0 only when nothing changed, so preferences are written only on a new top-three
		// score or best shoot.
		if (ret > 0)
		{
			if (shoot > BEST_SHOOT)
				BEST_SHOOT = shoot;
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		    SharedPreferences.Editor editor = settings.edit();
		    
		    editor.putInt("Score1", SCORE1);
		    editor.putInt("Score2", SCORE2);
		    editor.putInt("Score3", SCORE3);
		    editor.putInt("BestShoot", BEST_SHOOT);
		    
		    editor.commit();
		}
		return ret;
	}
	
	private void loadScore()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		
		// Missing keys read as 0, so on a fresh install any positive score ranks first.
		SCORE1 = settings.getInt("Score1", 0);
		SCORE2 = settings.getInt("Score2", 0);
		SCORE3 = settings.getInt("Score3", 0);
		BEST_SHOOT = settings.getInt("BestShoot", 0);
	}
	
	@SuppressWarnings("unused")
	private void clearScore()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("Score1", 0);
		editor.putInt("Score2", 0);
		editor.putInt("Score3", 0);
		editor.putInt("BestShoot", 0);
		
		editor.commit();
	}
}
