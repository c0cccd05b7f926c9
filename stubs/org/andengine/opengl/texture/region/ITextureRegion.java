/* Stand-in for the AndEngine engine (no registry serves it here): the part of an atlas that one image takes. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
