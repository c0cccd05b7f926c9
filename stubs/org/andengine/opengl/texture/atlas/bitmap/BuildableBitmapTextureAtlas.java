/* Stand-in for the AndEngine engine (no registry serves it here): an atlas whose images are packed into it when it is built. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	private final List<ITextureRegion> textureRegions = new ArrayList<ITextureRegion>();

	public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions textureOptions) {
		super(textureManager, width, height, textureOptions);
	}

	void addTextureRegion(ITextureRegion textureRegion) {
		textureRegions.add(textureRegion);
	}

	public void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> textureAtlasBuilder)
			throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		textureAtlasBuilder.build(this, textureRegions);
	}
}
