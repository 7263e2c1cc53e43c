/* Stand-in for AndEngine's (GLES1) TextureManager: loading puts a texture on the GPU, and the renderer
 * is not rebuilt, so it keeps the list alone. See README. */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final ArrayList<BitmapTextureAtlas> mTexturesLoaded = new ArrayList<BitmapTextureAtlas>();

	public void loadTexture(final BitmapTextureAtlas pTexture) { mTexturesLoaded.add(pTexture); }
}
