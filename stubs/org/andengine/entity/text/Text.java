/* Stand-in for the AndEngine engine (no registry serves it here): a text in a font, as wide as the font measures it; not drawn. */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final Font font;
	private CharSequence text;

	public Text(float x, float y, Font font, CharSequence text,
			VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, font, text, text.length(), vertexBufferObjectManager);
	}

	public Text(float x, float y, Font font, CharSequence text, int charactersMaximum,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, 0, 0);
		this.font = font;
		this.text = text;
		setWidth(font.getTextWidth(text));
	}

	public CharSequence getText() {
		return text;
	}

	public void setText(CharSequence text) {
		this.text = text;
		setWidth(font.getTextWidth(text));
	}
}
