/*
 * Builds a scene background by tiling one asset image across the camera area. The constructor
 * passes null to SpriteBackground and then replaces the inherited mEntity with the Rectangle built
 * by loadSprite. Building it creates the texture atlas and loads it into the given TextureManager,
 * so constructing this class has that side effect. The atlas is kept and returned by
 * getBitmapTextureAtlas.
 */
package it.prironex.minefield;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class RepeatingBackground extends SpriteBackground {
	// ===========================================================
	// Fields
	// ===========================================================

	private BitmapTextureAtlas mBitmapTextureAtlas;

	// ===========================================================
	// Constructors
	// ===========================================================

	public RepeatingBackground(final float pCameraWidth, final float pCameraHeight, final TextureManager pTextureManager, final String pBitmapTextureAtlasSource) {
		// Java allows no instance method call before super returns, so null goes up first and the
		// real entity is assigned on the next line.
		super(null);

		this.mEntity = this.loadSprite(pCameraWidth, pCameraHeight, pTextureManager, pBitmapTextureAtlasSource);
	}


	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public BitmapTextureAtlas getBitmapTextureAtlas() {
		return this.mBitmapTextureAtlas;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	// Tiles the texture over a rectangle covering the whole camera area
	private Rectangle loadSprite(final float pCameraWidth, final float pCameraHeight, final TextureManager pTextureManager, final String pBitmapTextureAtlasSource) {
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, BitmapTextureAtlas.BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// Reads the asset through MineFieldActivity.Instance, so that static must be set before
		// this background is constructed.
		final TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, MineFieldActivity.Instance, pBitmapTextureAtlasSource, 0, 0);
		pTextureManager.loadTexture(this.mBitmapTextureAtlas);

		final int w = textureRegion.getWidth();
		final int h = textureRegion.getHeight();

		// Rounded so the tiling loop steps in whole pixels; a camera width of 479.6 becomes 480.
		final int width  = Math.round(pCameraWidth);
		final int height = Math.round(pCameraHeight);

		final Rectangle r = new Rectangle(0, 0, width, height);
		// A tile starts at every multiple of the tile size below width and height, so the last
		// column or row may overhang; with width 480 and 100-pixel tiles, columns start at 0, 100,
		// 200, 300 and 400, the last reaching 500.
		for(int i = 0; i < width; i+= w){
			for(int j = 0; j < height; j+=h){
				r.attachChild(new Sprite(i, j, textureRegion));
			}
		}
		return r;
	}
}
