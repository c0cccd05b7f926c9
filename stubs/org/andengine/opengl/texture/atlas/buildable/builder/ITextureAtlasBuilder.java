/* Stand-in for the AndEngine engine (no registry serves it here): packs an atlas's images, or says that they don't fit. */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.region.ITextureRegion;

public interface ITextureAtlasBuilder<S, T> {
	void build(T textureAtlas, List<ITextureRegion> textureRegions) throws TextureAtlasBuilderException;

	class TextureAtlasBuilderException extends Exception {
		public TextureAtlasBuilderException(String message) {
			super(message);
		}
	}
}
