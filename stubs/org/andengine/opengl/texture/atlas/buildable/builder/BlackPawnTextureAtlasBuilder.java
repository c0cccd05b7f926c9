/* Stand-in for the AndEngine engine (no registry serves it here): packs images into an atlas by splitting its free space. */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Places the largest images first; each takes a free rectangle, whose rest is split in two free
 * rectangles. Spacing lies between images, padding around each, and the border along the atlas.
 */
public class BlackPawnTextureAtlasBuilder<S, T extends BitmapTextureAtlas> implements ITextureAtlasBuilder<S, T> {
	private final int sourceSpacing;
	private final int sourcePadding;
	private final int atlasBorder;

	public BlackPawnTextureAtlasBuilder(int sourceSpacing, int sourcePadding, int atlasBorder) {
		this.sourceSpacing = sourceSpacing;
		this.sourcePadding = sourcePadding;
		this.atlasBorder = atlasBorder;
	}

	@Override
	public void build(T textureAtlas, List<ITextureRegion> textureRegions) throws TextureAtlasBuilderException {
		final List<ITextureRegion> regions = new ArrayList<ITextureRegion>(textureRegions);
		regions.sort((a, b) -> Float.compare(b.getWidth() * b.getHeight(), a.getWidth() * a.getHeight()));
		final Node root = new Node(textureAtlas.getWidth() - 2 * atlasBorder + sourceSpacing,
				textureAtlas.getHeight() - 2 * atlasBorder + sourceSpacing);
		for (ITextureRegion region : regions) {
			if (!root.insert((int)region.getWidth() + 2 * sourcePadding + sourceSpacing,
					(int)region.getHeight() + 2 * sourcePadding + sourceSpacing)) {
				throw new TextureAtlasBuilderException("Could not build: a " + (int)region.getWidth() + "x"
						+ (int)region.getHeight() + " image does not fit the " + textureAtlas.getWidth() + "x"
						+ textureAtlas.getHeight() + " atlas");
			}
		}
	}

	private static class Node {
		private final int width;
		private final int height;
		private Node first;
		private Node second;
		private boolean taken;

		Node(int width, int height) {
			this.width = width;
			this.height = height;
		}

		boolean insert(int w, int h) {
			if (first != null) {
				return first.insert(w, h) || second.insert(w, h);
			}
			if (taken || w > width || h > height) {
				return false;
			}
			if (w == width && h == height) {
				taken = true;
				return true;
			}
			if (width - w > height - h) {
				first = new Node(w, height);
				second = new Node(width - w, height);
			} else {
				first = new Node(width, h);
				second = new Node(width, height - h);
			}
			return first.insert(w, h);
		}
	}
}
