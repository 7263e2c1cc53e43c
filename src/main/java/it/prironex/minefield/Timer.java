/*
 * Draws a translucent full-width bar showing elapsed time beside a stopwatch icon and a flag count
 * beside a flag icon. A TimerHandler firing every 0.1 s adds one to a tenths counter while state
 * is positive. start, resume, pause, stop and reset register or unregister that handler on the
 * shared MineFieldActivity.scene, so the scene must exist before any of them runs. flagReset and
 * flagInc change the count and realign its text. toggleFlag tints the flag icon red or white.
 */
package it.prironex.minefield;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.util.HorizontalAlign;

public class Timer extends Rectangle{

  private static final float width =  MineFieldActivity.CAMERA_WIDTH;
  /**
   * Bar height scales with scaleRatio; at a ratio of 1 it is 90 pixels.
   */
  private static final float height = 90*MineFieldActivity.scaleRatio;
  private long time;
  private long flags;
  private TimerHandler timer;
  private ChangeableText tTime;
  private ChangeableText tFlags;
  private Sprite stopwatch;
  private Sprite flag;
  /**
   * 0 when stopped or paused and 1 while counting; the tick callback advances time only when this
   * is above 0.
   */
  private int state;
  public boolean flagState;

  public Timer(){
    super(0, 0, width, height);
    state = 0;
    flagState = false;
    this.setColor(0.1f, 0.1f, 0.1f, 0.6f);
    stopwatch = new Sprite(2, 0, MineFieldActivity.timerTextureRegion);
    stopwatch.setPosition(2, (height - stopwatch.getHeight())/2);
    this.attachChild(stopwatch);
    flag = new Sprite(0, 0, MineFieldActivity.flagsmallTextureRegion);
    flag.setPosition(width-flag.getWidth()-2, (height - flag.getHeight())/2);
    this.attachChild(flag);
    tTime = new ChangeableText(0, 0, MineFieldActivity.font, "0.0", HorizontalAlign.LEFT, 6);
    tTime.setText("0.0");
    tTime.setPosition(stopwatch.getWidth()+6, (height - tTime.getBaseHeight())/2);
    this.attachChild(tTime);
    tFlags = new ChangeableText(0, 0, MineFieldActivity.font, "100", HorizontalAlign.RIGHT, 3);
    tFlags.setText("10");
    tFlags.setPosition(width-flag.getWidth()-tFlags.getBaseWidth()-7, (height - tFlags.getBaseHeight())/2);
    this.attachChild(tFlags);

    time = 0;
    // Ticks every tenth of a second while running
    timer = new TimerHandler(0.1f, true, new ITimerCallback() {
      @Override
      public void onTimePassed(final TimerHandler pTimerHandler) {
        if(state>0){
          time++;
          // time counts tenths of a second, so 37 ticks display as 3.7.
          Timer.this.tTime.setText(""+ Timer.this.time/10f);
        }
      }
    });
  }

  public void toggleFlag(){
    flagState = !flagState;
    if(flagState)
      flag.setColor(1f, 0, 0);
    else
      flag.setColor(1f, 1f, 1f);
  }

  public void pause(){
    MineFieldActivity.scene.unregisterUpdateHandler(timer);
    state = 0;
  }

  public void resume(){
    MineFieldActivity.scene.registerUpdateHandler(timer);
    state = 1;
  }

  public void start(){
    time = 0;
    tTime.setText("0.0");
    MineFieldActivity.scene.registerUpdateHandler(timer);
    state = 1;
  }

  public void stop(){
    MineFieldActivity.scene.unregisterUpdateHandler(timer);
    state = 0;
  }

  @Override
  public void reset(){
    MineFieldActivity.scene.unregisterUpdateHandler(timer);
    state = 0;
    tTime.setText("0.0");
    time=0;
    // toggleFlag flips rather than sets, so it is called only when the flag is red, which turns it
    // back to white.
    if (flagState) toggleFlag();
  }

  public void flagReset(int f){
    flags = f;
    tFlags.setText(""+flags);
    // Recomputed because the text's base width changes with its digit count, keeping the number's
    // right edge 7 pixels left of the flag icon.
    tFlags.setPosition(width-flag.getWidth()-tFlags.getBaseWidth()-7, (height - tFlags.getBaseHeight())/2);
  }

  public void flagInc(int i){
    flags+=i;
    tFlags.setText(""+flags);
    tFlags.setPosition(width-flag.getWidth()-tFlags.getBaseWidth()-7, (height - tFlags.getBaseHeight())/2);
  }

  public double getTime(){
    // Converts tenths to seconds: 125 ticks return 12.5.
    return time/10d;
  }

  public int getState(){
    return state;
  }


}
