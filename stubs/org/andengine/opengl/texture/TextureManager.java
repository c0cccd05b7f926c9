/* Stand-in for the AndEngine engine (no registry serves it here): keeps nothing, as no texture is uploaded. */
package org.andengine.opengl.texture;

public class TextureManager {
}
