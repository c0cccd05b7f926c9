/*
 * A sprite showing banana.png from its own 128x128 atlas. load creates the atlas, adds the image
 * through MySprite.load, packs and uploads it, and keeps the activity so that init can later place
 * the sprite at a point on a given layer.
 */
package com.zalretec;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.util.debug.Debug;

public class Banana extends MySprite {
	private BuildableBitmapTextureAtlas buildableBitmapTextureAtlas;
	private ZalretecActivity zalretecActivity;
	
	public void load(ZalretecActivity zalretecActivity)
	{
		this.zalretecActivity = zalretecActivity;
		buildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(this.zalretecActivity.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		super.load(buildableBitmapTextureAtlas, zalretecActivity, "banana.png");
		
		try {
            // Packing has to follow super.load, which adds the image to this atlas, and padding
            // and spacing are all 0. If packing fails, the error is logged and load() is skipped,
            // so the texture is never uploaded.
            this.buildableBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.buildableBitmapTextureAtlas.load();
        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            Debug.e(e);
        }
	}
	
	public void init(float pX, float pY, Entity layer)
	{
		// Requires load to have run first, since zalretecActivity is set there.
		super.init(new Point(pX, pY), layer, zalretecActivity.getVertexBufferObjectManager());
	}
}
