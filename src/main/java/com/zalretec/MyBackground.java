/*
 * Draws a background image with clouds drifting horizontally across it. load packs the background
 * and two cloud images into one atlas and must come before init. init attaches the sprite and
 * starts two clouds moving right and two moving left. update moves each cloud; when one leaves the
 * screen it is hidden, parked in a reuse list, and a cloud heading the same way is spawned at
 * once, so four clouds stay in play.
 */
package com.zalretec;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.util.debug.Debug;

public class MyBackground extends MySprite {	
	/**
	 * Bounds on the size of a cloud's random horizontal speed; RANGE_HEIGHT bounds its random
	 * starting y.
	 */
	private static final float SPEED_MIN = 0.2f;
	private static final float SPEED_MAX = 1.0f;
	private static final int RANGE_HEIGHT = 250;

	private ZalretecActivity zalretecActivity;
	private BuildableBitmapTextureAtlas buildableBitmapTextureAtlas;
	private List<Element> clouds;
	private List<Element> toDestroy;
	/**
	 * Hidden clouds waiting to be reused by addCloud.
	 */
	private List<Element> cloudsRes;
	private MySprite cloud1;
	private MySprite cloud2;

	public MyBackground() {
		super();
		cloud1 = new MySprite();
		cloud2 = new MySprite();
	}
	
	/**
	 * Reuses the last pooled cloud if there is one, and that cloud keeps its texture; the random
	 * type only picks the texture for a new cloud. A dir below zero starts the cloud at x 740
	 * moving left, otherwise at -200 moving right. For example, dir -1 with random 0.5 gives speed
	 * -(0.2 + 0.5 * 0.8) = -0.6.
	 */
	private void addCloud(int dir) {
		int type = (int)(Math.random() * 2);
		Element cloud = null;
		if (!cloudsRes.isEmpty()) {
			cloud = cloudsRes.remove(cloudsRes.size() - 1);
			cloud.show();
		} else {
			cloud = new Element(Element.CLOUD);
			cloud.init(type == 0 ? cloud1 : cloud2, new Point(), sprite, zalretecActivity.getVertexBufferObjectManager());
		}
		int x = dir < 0 ? 740 : -200;
		int y = (int)(Math.random() * RANGE_HEIGHT);
		cloud.setPos(x, y);
		cloud.speed.x = dir * (float)(SPEED_MIN + (Math.random() * (SPEED_MAX - SPEED_MIN)));
		clouds.add(cloud);
	}
	
	public void update() {
		// A cloud is retired once it is fully past the edge it moves toward: a right-moving cloud
		// past CAMERA_WIDTH, a left-moving one once its right edge is below 0.
		for (Element cloud : clouds) {
			if ((cloud.speed.x > 0 && cloud.getX() > ZalretecActivity.CAMERA_WIDTH)
				|| (cloud.speed.x < 0 && cloud.getX() + cloud.getWidth() < 0)) {
				cloud.hide();
				toDestroy.add(cloud);
			} else {
				cloud.updatePos();
			}
		}
		// Retiring in a second loop avoids changing clouds while iterating over it. The cloud is
		// pushed onto the pool and addCloud takes the last pool entry, so the same cloud is sent
		// back in from its starting side.
		for (Element cloud : toDestroy) {
			clouds.remove(cloud);
			cloudsRes.add(cloud);
			addCloud(cloud.speed.x > 0 ? 1 : -1);
		}
		toDestroy.clear();
	}
	
	public void load(ZalretecActivity zalretecActivity) {
		this.zalretecActivity = zalretecActivity;
		buildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(this.zalretecActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		super.load(buildableBitmapTextureAtlas, this.zalretecActivity, "background.png");
		cloud1.load(buildableBitmapTextureAtlas, this.zalretecActivity, "cloud1_.png");
		cloud2.load(buildableBitmapTextureAtlas, this.zalretecActivity, "cloud2_.png");

		try {
			buildableBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
			buildableBitmapTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * load must run first, because zalretecActivity and the cloud textures come from it.
	 */
	public void init(Entity parent) {
		super.init(new Point(), parent, zalretecActivity.getVertexBufferObjectManager());
		blend();
		clouds = new ArrayList<Element>();
		toDestroy = new ArrayList<Element>();
		cloudsRes = new ArrayList<Element>();
		addCloud(1);
		addCloud(1);
		addCloud(-1);
		addCloud(-1);
	}
	
	/**
	 * Removes each pooled cloud and empties the pool.
	 */
	@Override
	public void remove() {
		for (Element elem : cloudsRes) {
			elem.remove();
		}
		cloudsRes.clear();
	}
}
