/* Stand-in for the AndEngine engine (no registry serves it here): the colour behind the scene; no renderer clears with it here. */
package org.andengine.entity.scene.background;

public class Background {
	public Background(float red, float green, float blue) {
	}
}
