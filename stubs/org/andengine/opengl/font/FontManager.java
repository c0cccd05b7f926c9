/* Stand-in for the AndEngine engine (no registry serves it here): keeps nothing, as no font is uploaded. */
package org.andengine.opengl.font;

public class FontManager {
}
