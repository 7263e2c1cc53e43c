/*
 * A transparent 64-pixel square holds a mine sprite and a larger explosion sprite and is scaled to
 * one DIM-sized cell; showing or hiding it toggles the looping mine animation, and explode() swaps
 * the mine for a single run of the explosion.
 */
package it.prironex.minefield;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class Mine extends Rectangle{
    private static int dim = MineFieldActivity.DIM;
    AnimatedSprite mine;
    AnimatedSprite explosion;

    public Mine()
    {
        super(0, 0, 64, 64);
        setColor(0, 0, 0, 0);
        mine = new AnimatedSprite(1, -1, MineFieldActivity.mineTextureRegion);
        mine.setScaleCenter(0, 0);
        explosion = new AnimatedSprite(-3, 7, MineFieldActivity.explosionTextureRegion);
        explosion.setScaleCenter(0, 0);
        explosion.setScale(1.2f);
        attachChild(mine);
        attachChild(explosion);
        setScaleCenter(0, 0);
    	setScale(dim/64f);
    }

    
	@Override
	public void setVisible(boolean pVisible) {		
		if (pVisible) mine.animate(30);
		else mine.stopAnimation();
		explosion.stopAnimation();
		explosion.setVisible(false);
		mine.setVisible(pVisible);
	}
    
    public void explode() {
    	mine.setVisible(false);
    	mine.stopAnimation();
    	explosion.setVisible(true);
    	explosion.animate(15, false);
    }
    
    @Override
    public void reset() {
		setVisible(false);
    }
}
