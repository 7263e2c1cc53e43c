/* Stand-in for AndEngine's (GLES1) TextureOptions: how a texture is filtered and wrapped on the GPU,
 * which is not rebuilt. See README. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
