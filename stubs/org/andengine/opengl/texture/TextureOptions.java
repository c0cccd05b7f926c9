/* Stand-in for the AndEngine engine (no registry serves it here): how a texture would be filtered. */
package org.andengine.opengl.texture;

public enum TextureOptions {
	BILINEAR_PREMULTIPLYALPHA
}
