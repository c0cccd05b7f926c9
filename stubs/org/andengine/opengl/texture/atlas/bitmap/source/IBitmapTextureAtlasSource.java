/* Stand-in for the AndEngine engine (no registry serves it here): the kind of source an atlas builder packs. */
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
