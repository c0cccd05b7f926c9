/* Stand-in for the AndEngine engine (no registry serves it here): keeps nothing, as nothing is drawn. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
