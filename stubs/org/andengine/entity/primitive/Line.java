/* Stand-in for the AndEngine engine (no registry serves it here): a line from one point to another, not drawn. */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
	public Line(float x1, float y1, float x2, float y2, float lineWidth,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(x1, y1);
	}
}
