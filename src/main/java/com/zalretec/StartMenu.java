/*
 * Runs the animated start menu: load builds two texture atlases and the sprites and buttons drawn
 * from them, and init, which must come after load, puts the background and a loading label on the
 * scene, then two seconds later slides the three buttons in from the left. Clicking highscores or
 * authors pushes the button column left and slides the matching info panel in from the right,
 * swapping panels if another is shown. Clicking play slides everything out, removes the sprites
 * after one second and dispatches a START_GAME MenuEvent. Button listeners are switched off for
 * each animation and back on by scene timers, so clicks cannot start overlapping slides.
 */
package com.zalretec;

import com.zalretec.Events.Event;
import com.zalretec.Events.EventDispatcher;
import com.zalretec.Events.EventHandler;
import com.zalretec.Events.MenuEvent;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.util.debug.Debug;

public class StartMenu extends EventDispatcher {
	/**
	 * Holds the background, the button field and both info panels; the three buttons share the
	 * smaller 1024 square atlas.
	 */
	private BuildableBitmapTextureAtlas bitmapTextureAtlas1;
    private BuildableBitmapTextureAtlas bitmapTextureAtlasButtons;
    
    private Button playButton;
    private Button highscoresButton;
    private Button authorsButton;
    
    private MySprite buttonsField;
    private MySprite background;
    private MySprite highscoresInfo;
    private MySprite authorsInfo;
    /**
     * Info panel currently slid in, or null while only the buttons are shown; moveInfo and
     * playClicked read it to know what to slide back out.
     */
    private MySprite moveInfo;
    
    private Entity layer;
    private Scene scene;
    
    private AlignText loadingText;
    
    /**
     * Left and top edges that would center the play button on the camera, set once in initButtons;
     * button positions are offsets from these, except the fixed x values in moveButtonsBack.
     */
    private float centerX;
    private float centerY;
    
    /**
     * True from the start of a panel slide until its 0.8 s timer fires; moveInfo ignores clicks
     * meanwhile.
     */
    private boolean isMoving;
    
    private ZalretecActivity zalretecActivity;
	
	/**
	 * Three cases: with no panel shown, the buttons shift left first; with a different panel
	 * shown, that one slides back out to x 800; clicking the panel already shown does nothing,
	 * because the early return comes before the timer and flags are touched. Otherwise the new
	 * panel then slides to x 350.
	 */
	private void moveInfo(MySprite info) {
		if (isMoving) return;
		if (moveInfo == null) {
			moveButtonsBack();
		}
		else {
			if (moveInfo != info) {
				moveInfo.moveBackIn(new Point(800,  moveInfo.getY()), 0.5f);
			}
		}
		if (moveInfo != null && moveInfo == info) {
			return;
		}
		info.moveBack(new Point(350,  info.getY()), 0.5f, 0.3f);
		// Buttons stay deaf for the 0.8 s the slide takes (0.3 s wait plus 0.5 s); the timer turns
		// them back on and clears isMoving.
		removeEventListeners();
   		scene.registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback()
        {
   			 public void onTimePassed(final TimerHandler pTimerHandler)
             {
   				 isMoving = false;
   				addEventListeners();
             }
        }));
		// Recorded after the slide starts so the next click knows which panel to send back.
		moveInfo = info;
		isMoving = true;
	}
	
	/**
	 * Keeps the column layout from initButtons but pins it near the left edge: play goes to x 80
	 * and the field, highscores and authors to 20, 30 and 60, that is 60, 50 and 20 less, just as
	 * they sat at centerX minus 60, 50 and 20.
	 */
	private void moveButtonsBack() {
    	buttonsField.moveBack(new Point(20, centerY - 120), 0.4f);
    	playButton.moveBack(new Point(80, centerY - 80), 0.5f, 0.2f);
        highscoresButton.moveBack(new Point(30, centerY + 30), 0.5f, 0.1f);
        authorsButton.moveBack(new Point(60, centerY + 100), 0.5f);
	}
	
	/**
	 * Slides the field and buttons to x -300, off the left edge, keeping their rows; with delays
	 * of 0.4, 0.2, 0.1 and 0 s on 0.5 s slides, the last finishes at 0.9 s, inside the 1 s timer
	 * that removes the sprites.
	 */
	private void playClicked() {
   		buttonsField.moveBack(new Point(-300, centerY - 120), 0.5f, 0.4f);
   		playButton.moveBack(new Point(-300, centerY - 80), 0.5f, 0.2f);
   		highscoresButton.moveBack(new Point(-300, centerY + 30), 0.5f, 0.1f);
   		authorsButton.moveBack(new Point(-300, centerY + 100), 0.5f);
   		
   		// A shown panel slides back to x 800, at y 100 for the authors panel and y 50 for any
   		// other.
   		if (moveInfo != null) moveInfo.moveBackIn(new Point(800, (moveInfo == authorsInfo) ? 100 : 50), 0.5f);
		
   		// Listeners are not restored afterwards, so further clicks cannot reach the menu once play
   		// is chosen.
   		removeEventListeners();
    	scene.registerUpdateHandler(new TimerHandler(1, false, new ITimerCallback()
         {
             public void onTimePassed(final TimerHandler pTimerHandler)
             {
            	 // Sprites are detached before START_GAME is dispatched, so they are gone by the
            	 // time listeners handle the event.
            	 remove();
            	 dispatchEvent(new MenuEvent(MenuEvent.START_GAME));
             }
    	}));
    	
	}
	
	private void highscoresClicked() {
		moveInfo(highscoresInfo);
	}
	
	private void authorsClicked() {
		moveInfo(authorsInfo);
	}
	
	/**
	 * Detaches the menu sprites; the loading label is not among them because init's timer has
	 * already detached it.
	 */
	private void remove() {
		playButton.remove();
		buttonsField.remove();
		highscoresButton.remove();
		authorsButton.remove();
		background.remove();
		highscoresInfo.remove();
		authorsInfo.remove();
	}

	/**
	 * Paired with removeEventListeners around every animation, so a second click cannot start
	 * another slide mid-way.
	 */
	private void addEventListeners() {
		playButton.addEventListener();
    	highscoresButton.addEventListener();
    	authorsButton.addEventListener();
	}
	
	private void removeEventListeners() {
		playButton.removeEventListener();
    	highscoresButton.removeEventListener();
    	authorsButton.removeEventListener();
	}
	
	/**
	 * Must run after init has set scene and layer. centerX and centerY halve the space left around
	 * the play button, so for a camera 800 wide and a button 200 wide centerX is 300. Each item
	 * starts at x -300 and slides in over 0.5 s with delays of 0, 0.2, 0.3 and 0.4 s; the listener
	 * timer at 1 s fires after the last slide ends at 0.9 s.
	 */
	private void initButtons() {
    	centerX = (ZalretecActivity.CAMERA_WIDTH - playButton.getWidth()) / 2;
    	centerY = (ZalretecActivity.CAMERA_HEIGHT - playButton.getHeight()) / 2;
		buttonsField.init(new Point(-300, centerY - 120), layer, zalretecActivity.getVertexBufferObjectManager());
		buttonsField.moveBack(new Point(centerX - 60, centerY - 120), 0.5f);
		playButton.init(new Point(-300, centerY - 80), scene, layer, zalretecActivity.getVertexBufferObjectManager());
		playButton.moveBack(new Point(centerX, centerY - 80), 0.5f, 0.2f);
        highscoresButton.init(new Point(-300, centerY + 30), scene, layer, zalretecActivity.getVertexBufferObjectManager());
        highscoresButton.moveBack(new Point(centerX - 50, centerY + 30), 0.5f, 0.3f);
        authorsButton.init(new Point(-300, centerY + 100), scene, layer, zalretecActivity.getVertexBufferObjectManager());
        authorsButton.moveBack(new Point(centerX - 20, centerY + 100), 0.5f, 0.4f);
		scene.registerUpdateHandler(new TimerHandler(1, false, new ITimerCallback()
         {
             public void onTimePassed(final TimerHandler pTimerHandler)
             {
            	addEventListeners(); 
             }
    	}));
    }
    
	/**
	 * Both panels start at x 800, the off-screen side that moveInfo slides them in from. The score
	 * labels are children of the highscores panel's sprite, so they move with it and their
	 * positions are in that sprite's local coordinates.
	 */
	private void initInfos() {
		highscoresInfo.init(new Point(800, 48), layer, zalretecActivity.getVertexBufferObjectManager());
		authorsInfo.init(new Point(800, 100), layer, zalretecActivity.getVertexBufferObjectManager());
		// Scores are read from the static ZalretecActivity fields only here, so later changes
		// appear only after init runs again.
		AlignText atf = new AlignText(130, 62, "", 5, AlignText.ALIGN_LEFT);
		atf.setScale(.5f);
		atf.setText(ZalretecActivity.SCORE1 + "");
		atf.setColor(Effects.makeColor(0xD5D500));
		highscoresInfo.sprite.attachChild(atf);
		AlignText atf1 = new AlignText(130, 122, "", 5, AlignText.ALIGN_LEFT);
		atf1.setScale(.5f);
		atf1.setText(ZalretecActivity.SCORE2 + "");
		atf1.setColor(Effects.makeColor(0x0099FF));
		highscoresInfo.sprite.attachChild(atf1);
		AlignText atf2 = new AlignText(130, 182, "", 5, AlignText.ALIGN_LEFT);
		atf2.setScale(.5f);
		atf2.setText(ZalretecActivity.SCORE3 + "");
		atf2.setColor(Effects.makeColor(0xFF7D7D));
		highscoresInfo.sprite.attachChild(atf2);
		AlignText atf3 = new AlignText(270, 270, "XXXXX", 5, AlignText.ALIGN_LEFT);
		atf3.setScale(.4f);
		atf3.setText(ZalretecActivity.BEST_SHOOT + "");
		atf3.setColor(Effects.makeColor(0x0099FF));
		highscoresInfo.sprite.attachChild(atf3);
	}
	
	/**
	 * Label shown during the two-second wait in init; that timer detaches it once the buttons
	 * start sliding in.
	 */
	private void initStart() {
		loadingText = new AlignText(550, 400, "Loading...", AlignText.ALIGN_LEFT);
		layer.attachChild(loadingText);
		loadingText.setColor(Effects.makeColor(0x0099FF));
		loadingText.setScale(.5f);
	}
	
	/**
	 * Must be called before init, since every sprite and button used there is created here. All
	 * images are added to their atlas first and each atlas is built and loaded only afterwards,
	 * because the builder packs the whole set at once; a packing failure is only logged and load
	 * still returns.
	 */
	public void load(ZalretecActivity zalretecActivity) {
		this.zalretecActivity = zalretecActivity;
		
	    bitmapTextureAtlas1 = new BuildableBitmapTextureAtlas(this.zalretecActivity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    bitmapTextureAtlasButtons = new BuildableBitmapTextureAtlas(this.zalretecActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    
	    background = new MySprite();
	    background.load(bitmapTextureAtlas1, this.zalretecActivity, "backgroundMenu.png");
	    
	    buttonsField = new MySprite();
	    buttonsField.load(bitmapTextureAtlas1, this.zalretecActivity, "buttonsField.png");
	    
	    playButton = new Button();
	    playButton.load(bitmapTextureAtlasButtons, this.zalretecActivity, "playButton.png");
	    highscoresButton = new Button();
	    highscoresButton.load(bitmapTextureAtlasButtons, this.zalretecActivity, "highscoresButton.png");
	    authorsButton = new Button();
	    authorsButton.load(bitmapTextureAtlasButtons, this.zalretecActivity, "authorsButton.png");
	    
	    // Each button's handler routes its click into one of the private click methods.
	    playButton.setEventHandler(new EventHandler() { public void eventCalled(Event evt) { playClicked(); } });
	    highscoresButton.setEventHandler(new EventHandler() { public void eventCalled(Event evt) { highscoresClicked(); } });
	    authorsButton.setEventHandler(new EventHandler() { public void eventCalled(Event evt) { authorsClicked(); } });
	    
	    highscoresInfo = new MySprite();
	    highscoresInfo.load(bitmapTextureAtlas1, this.zalretecActivity, "highscoresInfo2.png");
	    authorsInfo = new MySprite();
	    authorsInfo.load(bitmapTextureAtlas1, this.zalretecActivity, "authorsInfo.png");
	    
	    try
        {
            this.bitmapTextureAtlas1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            this.bitmapTextureAtlas1.load();
            this.bitmapTextureAtlasButtons.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
            this.bitmapTextureAtlasButtons.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
        {
            Debug.e(e);
        }
	}
	
	/**
	 * Panels are placed right away while the buttons wait on the two-second timer; moveInfo and
	 * isMoving are reset so a repeat init starts with no panel shown.
	 */
	public void init(Scene scene, Entity layer) {
		this.layer = layer;
	    this.scene = scene;
	    background.init(new Point(-80, 0), this.scene, zalretecActivity.getVertexBufferObjectManager());
	    
	    initStart();
	    scene.registerUpdateHandler(new TimerHandler(2, false, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
            	initButtons();
            	MySprite.removeEnt(layer, loadingText);
            }
    	}));
	    initInfos();
	    
	    moveInfo = null;
	    isMoving = false;
	}
}
