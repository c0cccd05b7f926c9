/* Stand-in for the AndEngine engine (no registry serves it here): a typeface at a size, that measures text; no glyph texture. */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private final Paint paint = new Paint();

	Font(Typeface typeface, float size) {
		paint.setTypeface(typeface);
		paint.setTextSize(size);
	}

	// glyphs go to a texture only for a renderer, and there is none here
	public void load() {
	}

	public float getTextWidth(CharSequence text) {
		return paint.measureText(text, 0, text.length());
	}
}
