/* Stand-in for the AndEngine engine (no registry serves it here): nothing is rendered, so nothing is scaled. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(float width, float height) {
	}
}
