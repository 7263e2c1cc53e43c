/* Stand-in for AndEngine's (GLES1) TextureManager: loading puts a texture on the GPU, and the renderer
 * is not rebuilt, so loading does nothing here. See README. */
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	public void loadTexture(final BitmapTextureAtlas pTexture) { }
}
