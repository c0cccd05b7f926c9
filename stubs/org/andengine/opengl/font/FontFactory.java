/* Stand-in for the AndEngine engine (no registry serves it here): loads a font from the assets under its base path. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {
	private static String assetBasePath = "";

	public static void setAssetBasePath(String path) {
		assetBasePath = path;
	}

	public static Font createFromAsset(FontManager fontManager, BitmapTextureAtlas texture, AssetManager assetManager,
			String path, float size, boolean antiAlias, int color) {
		return new Font(Typeface.createFromAsset(assetManager, assetBasePath + path), size);
	}
}
