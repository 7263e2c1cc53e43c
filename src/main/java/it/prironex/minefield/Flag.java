/*
 * A 64-pixel transparent square carries an animated flag sprite and is scaled to fill one
 * DIM-sized cell; showing it starts the flag animation, hiding it stops it, and reset() restores
 * the red tint and hides it.
 */
package it.prironex.minefield;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class Flag extends Rectangle{
    private static int dim = MineFieldActivity.DIM;
    private AnimatedSprite f;
 
    public Flag()
    {
        super(0, 0, 64, 64);
        setColor(0, 0, 0, 0);
        f = new AnimatedSprite(0, 0, MineFieldActivity.flagTextureRegion);
        f.setColor(1f, 0f, 0f);
        attachChild(f);
        setScaleCenter(0, 0);
    	// Scale is dim/64, so with a DIM of 48 the 64-pixel square draws at 48 pixels.
    	setScale(dim/64f);
    }

    public void resetColor() {
    	f.setColor(1f, 1f, 1f);
    }
    
    
    public void setColor(boolean red) {
    	if (red) f.setColor(1f, 0f, 0f); else
    		f.setColor(0.2f, 0.2f, 0.2f);
    }
    
	private void animate(boolean pv) {
		if (pv) {
			f.animate(new long[] {30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 0});
		} else f.stopAnimation();
	}

    @Override
    public void setVisible(boolean pVisible) {
		 animate(pVisible);
		 super.setVisible(pVisible);
	}
    
    @Override
    public void reset() {
    	setColor(true);
    	setVisible(false);
    }
}
