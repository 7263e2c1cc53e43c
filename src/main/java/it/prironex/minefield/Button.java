/*
 * Builds a translucent gray menu button sized from the camera width and cell size and outlined by
 * four black lines. It can carry two pooled mine or flag sprites at its top corners. Its label is
 * white centered text drawn over a black copy shifted two units right and down as a drop shadow.
 */
package it.prironex.minefield;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.text.Text;

public class Button extends Rectangle {
  private Text shadowText;
  private Text frontText;
  /**
   * Width and height are static, so every button shares one size.
   */
  private static float width = MineFieldActivity.CAMERA_WIDTH/1.8f;
  private static float height = MineFieldActivity.DIM+4;
  
  public Button(String text, int icons) {
    super(0,0,width,height);
    this.setColor(0.55f,0.55f,0.55f,0.45f);
    Line l=new Line(0,0,width,0); l.setColor(0,0,0);
    this.attachChild(l);
    l=new Line(0,height,width,height); l.setColor(0,0,0);
    this.attachChild(l);
    l=new Line(0,0,0,height); l.setColor(0,0,0);
    this.attachChild(l);
    l=new Line(width,0,width,height); l.setColor(0,0,0);
    this.attachChild(l);
    
    // A value of 1 places two mines and 2 places two flags, one near each top corner; any other
    // value adds no icons.
    switch(icons) {
      case 1:
        Mine m=MineFieldActivity.MINE_POOL.obtainPoolItem();
        m.setPosition(2,2);
        m.setVisible(true);
        this.attachChild(m);
        m=MineFieldActivity.MINE_POOL.obtainPoolItem();
        m.setPosition((width-m.getWidthScaled()-2),2);
        m.setVisible(true);
        this.attachChild(m);
      break;
      case 2:
        Flag f=MineFieldActivity.FLAG_POOL.obtainPoolItem();
        f.setPosition(2,2);
        f.setVisible(true);
        this.attachChild(f);
        f=MineFieldActivity.FLAG_POOL.obtainPoolItem();
        f.setPosition((width-f.getWidthScaled()),2);
        f.setVisible(true);
        this.attachChild(f);
      break;
      case 0:break;
    }

    shadowText=new Text(0,0,MineFieldActivity.font,text);
    shadowText.setColor(0,0,0);
    shadowText.setPosition((getWidth()-shadowText.getWidth())/2+2, (getHeight()-shadowText.getHeight())/2+2);
    this.attachChild(shadowText);
    frontText=new Text(0,0,MineFieldActivity.font,text);
    frontText.setColor(1,1,1);
    // Centering reuses the shadow text's size, which matches because both texts share the same
    // font and string.
    frontText.setPosition((getWidth()-shadowText.getWidth())/2, (getHeight()-shadowText.getHeight())/2);
    this.attachChild(frontText);
  }
}
