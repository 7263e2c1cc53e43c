/* Stand-in for AndEngine's (GLES1) DynamicSpriteBatch: the renderer calls onUpdateSpriteBatch and draw
 * to fill the batch each frame; there is no renderer here, so nothing is drawn. See README. */
package org.anddev.andengine.entity.sprite.batch;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public abstract class DynamicSpriteBatch extends Entity {
	public DynamicSpriteBatch(final BitmapTextureAtlas pTexture, final int pCapacity) {
		super(0, 0, 0, 0);
	}

	protected abstract boolean onUpdateSpriteBatch();

	protected void draw(final Sprite pSprite) { }
}
