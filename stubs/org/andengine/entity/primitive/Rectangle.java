/* Stand-in for the AndEngine engine (no registry serves it here): a plain rectangle, not drawn. */
package org.andengine.entity.primitive;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends RectangularShape {
	public Rectangle(float x, float y, float width, float height,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height);
	}
}
