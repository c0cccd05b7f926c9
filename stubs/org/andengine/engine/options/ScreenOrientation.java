/* Stand-in for the AndEngine engine (no registry serves it here): the manifest fixes the orientation. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
