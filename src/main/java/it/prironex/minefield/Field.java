/*
 * Runs a minesweeper board drawn as a rectangle of DIM-sized cells inside a 5-unit margin. reset()
 * places the mines and pooled number labels on the update thread. Touch events and a HoldDetector
 * turn short taps into clickLeft, which opens or chords, and long presses or the HUD flag mode
 * into clickRight, which toggles a flag. Two arrays hold the state: grid has -1 for a mine, -2 for
 * the exploded mine, else the neighbor mine count; open has 0 closed, 1 opened, 2 flagged. Pooled
 * items are tracked in stacks and a map so release() can return them before the next round.
 */
package it.prironex.minefield;

import java.util.HashMap;
import java.util.Stack;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.HoldDetector;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;

public class Field extends Rectangle implements HoldDetector.IHoldDetectorListener {

  /**
   * Label colors indexed by neighbor count; index 0 is never read, since labels appear only for
   * counts above zero.
   */
  public static float[] reds = {0,0,0,1,0,0.61f,0.65f,0.62f,0};
  public static float[] greens = {0,0,0.7f,0,0,0,0.92f,0,0};
  public static float[] blues = {0,1,0,0,0.49f,0,0.92f,0.62f,0};
  private static int dim = MineFieldActivity.DIM;
  /**
   * Set by openAll and cleared by reset; while true, touches do nothing and no cell opens or
   * flags.
   */
  public boolean completed = false;
  /**
   * Marks the current press as consumed so one long hold flags at most once; it is also set when
   * pressing an opened cell, so holding there flags nothing.
   */
  private boolean handled = false;
  /**
   * Latest hold duration from onHold; a release with holdTime at or above longTap (200 ms) skips
   * clickLeft, so a long press does not also open the cell.
   */
  private long holdTime = 0;
  private int longTap = 200;

  private DynamicSpriteBatch sb;
  /**
   * openCells counts uncovered non-mine cells for checkWin; width and height are in cells.
   */
  private int openCells=0,width,height;
  private final Sprite[][] buttons;
  private final Stack<ChangeableText> sTexts;
  private final Stack<Mine> sMines;
  /**
   * Flags are keyed by "x-y", e.g. cell (3,12) gives "3-12"; the dash keeps (1,12) and (11,2)
   * apart.
   */
  private final HashMap<String, Flag> sFlags;

  private int bombs;
  /**
   * Flags left to place, starting at bombs; setFlag refuses new flags at zero.
   */
  private int flags;
  private int[][] open;
  private int[][] grid;
  private HoldDetector mHold;

  @Override public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
    boolean result=true;
    mHold.onTouchEvent(pSceneTouchEvent);
    if (!completed) {
      int x=0,y=0;
      if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionUp())  {
        // Subtract the 5-unit margin and divide by the cell size; the clamps pull margin touches
        // back to edge cells, e.g. with width 9 a touch in the right margin gives 9, which becomes
        // 8.
        x=((int)(pTouchAreaLocalX-5))/MineFieldActivity.DIM;
        y=((int)(pTouchAreaLocalY-5))/MineFieldActivity.DIM;
        if (x<0) x=0; if (x>width-1) x--;
        if (y<0) y=0; if (y>height-1) y--;
      }
      // A press only vibrates and records whether the cell is already open; the action waits for
      // the release, so a drag or long press can cancel it.
      if (pSceneTouchEvent.isActionDown()) {
        if(open[x][y]==1) handled=true;
        MineFieldActivity.vb.vibrate(30);
        result=false;
      }
      else if (pSceneTouchEvent.isActionUp()) {
        // moving is cleared on every release, so a drag suppresses only the release that ends it.
        // HUD flag mode is one-shot and turns itself off after flagging.
        if (!MineFieldActivity.moving) {
          if (MineFieldActivity.gameHUD.getFlagState()) { clickRight(x,y); MineFieldActivity.gameHUD.toggleFlagState(); }
          else if (holdTime<longTap) clickLeft(x,y);
        }
        MineFieldActivity.moving=false;
        holdTime=0;
        result=false;
      }
      else result=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }
    return result;
  }


  /**
   * Size is width*DIM + 10, leaving a 5-unit margin on each side.
   */
  public Field(final int width, final int height, int bombs, final Scene scene) {
    super(0,0,dim*width+10,dim*height+10);
    this.width=width;
    this.height=height;
    this.buttons = new Sprite[width][height];
    sTexts=new Stack<ChangeableText>();
    sMines=new Stack<Mine>();
    sFlags=new HashMap<String,Flag>();

    // One cover sprite per cell, scaled by DIM/64 about its top-left corner; hiding a cover is
    // what shows the cell as open.
    for(int i=0; i<width; i++)
      for(int j=0; j<height; j++) {
        this.buttons[i][j] = new Sprite(0, 0, MineFieldActivity.butReg);
        this.buttons[i][j].setScaleCenter(0,0);
        this.buttons[i][j].setScale(MineFieldActivity.DIM/64f);
        this.buttons[i][j].setPosition(MineFieldActivity.DIM*i+5, MineFieldActivity.DIM*j+5);
      }
    sb=new DynamicSpriteBatch(MineFieldActivity.but, width*height){
      @Override protected boolean onUpdateSpriteBatch() {
        for (int i=0; i<width; i++)
          for (int j=0; j<height; j++)
            draw(buttons[i][j]);
        return true;
      }
    };

    this.setColor(0.8f, 0.8f, 0.8f,0.85f);
    this.setPosition(((MineFieldActivity.CAMERA_WIDTH-this.getWidth())/2), ((MineFieldActivity.CAMERA_HEIGHT-this.getHeight())/2));
    // Translucent dark strips fill the margin as a frame; lines then draw the outer edge and
    // width+1 vertical and height+1 horizontal grid lines.
    Rectangle r=new Rectangle(0,0,dim*width+10,5); r.setColor(0, 0, 0, 0.4f); this.attachChild(r);
    r=new Rectangle(0,dim*height+5,dim*width+10,5); r.setColor(0, 0, 0, 0.4f); this.attachChild(r);
    r=new Rectangle(0,5,5,dim*height); r.setColor(0, 0, 0,0.4f); this.attachChild(r);
    r=new Rectangle(dim*width+5,5,5,dim*height); r.setColor(0, 0, 0, 0.4f); this.attachChild(r);

    Line l=new Line(0,0,dim*width+10,0); l.setColor(0, 0, 0,0.6f); this.attachChild(l);
    l=new Line(0,0,0,dim*height+10); l.setColor(0,0,0,0.6f); this.attachChild(l);
    l=new Line(dim*width+10,0,dim*width+10,dim*height+10); l.setColor(0, 0, 0, 0.6f); this.attachChild(l);
    l=new Line(0,dim*height+10,dim*width+10,dim*height+10); l.setColor(0, 0, 0,0.6f); this.attachChild(l);

    for(int i=0; i<=this.width;i++) { l=new Line((dim*i)+5,5,dim*i+5,dim*height+5); l.setColor(0,0,0,0.5f); this.attachChild(l); }
    for(int i=0; i<=this.height;i++) { l=new Line(5,(dim*i)+5,dim*width+5, dim*i+5); l.setColor(0,0,0,0.5f); this.attachChild(l); }

    this.bombs=bombs;
    flags=bombs;
    this.setScaleCenter(0,0);
    this.open=new int[width][height];
    this.grid=new int[width][height];
    // The detector is driven by the scene's update loop and reports to onHold and onHoldFinished.
    mHold = new HoldDetector(5, 10, 0.1f, this);
    MineFieldActivity.scene.registerUpdateHandler(this.mHold);
    // The board is filled later on the update thread, so mines and labels are not ready when the
    // constructor returns.
    this.reset();
  }

  public void reset() {
    completed=false;
    flags=bombs;
    openCells=0;
    MineFieldActivity.Instance.runOnUpdateThread(new Runnable() {
      @Override public void run() {
        // Returns the previous round's labels, mines and flags to their pools and detaches the
        // batch before rebuilding.
        Field.this.release();
        for(int x=0; x<width; x++)
          for(int y=0; y<height; y++) {
            open[x][y]=0;
            grid[x][y] = 0;
            buttons[x][y].setVisible(true);
          }
        // place mines on free cells until all are placed
        for(int i=bombs; i>0; ) {
          int x=MathUtils.random(0,width-1);
          int y=MathUtils.random(0,height-1);
          if(grid[x][y]==0) { grid[x][y]=-1; i--; }
        }

        // Each non-mine cell stores how many of its up to eight neighbors are mines; the edge
        // checks keep indices inside the arrays.
        for(int x=0; x<width; x++)
          for(int y=0; y<height; y++) {
            int count=0;
            if(grid[x][y]!=-1) {
              if(x>0&&y>0&&grid[x-1][y-1]==-1) count++;
              if(y>0&&grid[x][y-1]==-1) count++;
              if(x<width-1&&y>0&&grid[x+1][y-1]==-1) count++;
              if(x>0&&grid[x-1][y]==-1) count++;
              if(x<width-1&&grid[x+1][y]==-1) count++;
              if(x>0&&y<height-1&&grid[x-1][y+1]==-1) count++;
              if(y<height-1&&grid[x][y+1]==-1) count++;
              if(x<width-1&&y<height-1&&grid[x+1][y+1]==-1) count++;
              grid[x][y]=count;
              if(count>0) {
                ChangeableText t=MineFieldActivity.TEXT_POOL.obtainPoolItem();
                sTexts.push(t);
                t.setText(""+count);
                t.setColor(reds[count], greens[count],blues[count]);
                t.setPosition(dim*x + (dim-t.getWidth())/2+5, dim*y + (dim - t.getHeight())/2+5);
                t.setVisible(true);
                Field.this.attachChild(t);
              }
            }
          }
        // The batch is attached after the labels so the covers draw over them; release() detached
        // it, so each reset re-adds it last.
        Field.this.attachChild(sb);
        // Registered again here because release() unregistered it.
        MineFieldActivity.scene.registerTouchArea(Field.this);
        Field.this.setPosition(((MineFieldActivity.CAMERA_WIDTH-Field.this.getWidth())/2), ((MineFieldActivity.CAMERA_HEIGHT-Field.this.getHeight())/2));
      }
    });
  }

  public int getBombs() { return bombs; }
  public void setBombs(int bombs) { this.bombs=bombs; }

  public void setFlag(int x, int y) {
    // Only closed and flagged cells change; opened cells are left alone.
    switch (open[x][y]) {
    case 0:
      if (flags>0) {
        open[x][y] = 2;
        Flag f =MineFieldActivity.FLAG_POOL.obtainPoolItem();
        f.setPosition(dim*x+5+(dim-f.getWidthScaled())/2, dim*y+5+(dim - f.getHeightScaled())/2);
        f.setVisible(true);
        this.attachChild(f);
        // Stored so unflagging and openAll can find this sprite; the HUD counter drops by one.
        sFlags.put(x+"-"+y, f);
        MineFieldActivity.gameHUD.flagInc(-1);
        flags--;
      }
      break;
    case 2:
      open[x][y] = 0;
      Flag f =sFlags.remove(x+"-"+y);
      MineFieldActivity.FLAG_POOL.recyclePoolItem(f);
      MineFieldActivity.gameHUD.flagInc(1);
      flags++;
      break;
    default: break;
    }
  }

  public boolean openEl(int x, int y, boolean rec) {
    boolean result=false;
    // The first open of a round starts the timer, since openCells is still 0.
    if (openCells==0) { MineFieldActivity.gameHUD.timerStart(); MineFieldActivity.gameHUD.setSmile(2); };
    if(!completed && open[x][y] != 1 && open[x][y] != 2) {
      // A mine shows an exploding sprite and is marked -2, so openAll does not draw a second mine
      // there, and the game ends as lost.
      if(grid[x][y] == -1) {
        Mine m=MineFieldActivity.MINE_POOL.obtainPoolItem();
        sMines.push(m);
        this.attachChild(m);
        m.setPosition(dim*x+(dim-m.getWidthScaled())/2+5, dim*y+(dim - m.getHeightScaled())/2+5);
        m.setVisible(true);
        m.explode();
        MineFieldActivity.explosion.play();
        grid[x][y] = -2;
        this.openAll(false);
      }
      else {
        if (open[x][y]==0||!rec) {
          openCells++;
          open[x][y] = 1;
          buttons[x][y].setVisible(false);
        }
        // Zero cells flood-fill through non-mine neighbors; neighbors already opened or flagged
        // return at once, which ends the recursion.
        if(grid[x][y] == 0 || open[x][y]==3) {
          if(x > 0 && y > 0 && grid[x-1][y-1] != -1) openEl(x - 1, y - 1, true);
          if(y > 0 && grid[x][y-1] != -1) openEl(x, y - 1, true);
          if(x < this.width - 1 && y > 0 && grid[x+1][y-1] != -1) openEl(x + 1, y - 1, true);
          if(x > 0 && grid[x-1][y] != -1) openEl(x - 1, y, true);
          if(x < this.width - 1 && grid[x+1][y] != -1) openEl(x + 1, y, true);
          if(x > 0 && y < this.height - 1 && grid[x-1][y+1] != -1) openEl(x - 1, y + 1, true);
          if(y < this.height - 1 && grid[x][y+1] != -1) openEl(x, y + 1, true);
          if(x < this.width - 1 && y < this.height - 1 && grid[x+1][y+1] != -1)  openEl(x + 1, y + 1, true);
        }
        // Returns false only when a mine opened; calls on opened or flagged cells, or after the
        // game ended, return true.
        result = true;
      }
    } else result = true;
    return result;
  }

  /**
   * Ends the round: stops the timer, sets the face and reveals the board for a win or a loss.
   */
  public void openAll(boolean win) {
    completed=true;
    MineFieldActivity.gameHUD.timerStop();
    if (win) {
      MineFieldActivity.gameHUD.setSmile(1);
      MineFieldActivity.Instance.sendScore();
      MineFieldActivity.Instance.unlockAchievements();
    }
    else MineFieldActivity.gameHUD.setSmile(3);
    for(int x = 0; x < this.width; x++)
      for(int y = 0; y < this.height; y++) {
        if(win) {
          // On a win every unflagged mine gets a flag.
          if(grid[x][y] == -1 && !sFlags.containsKey(x+"-"+y)) {
            Flag f =MineFieldActivity.FLAG_POOL.obtainPoolItem();
            f.setPosition(dim*x+5+(dim-f.getWidthScaled())/2, dim*y+5+(dim-f.getHeightScaled())/2);
            f.setVisible(true);
            this.attachChild(f);
            sFlags.put(x+"-"+y, f);
          }
        }
        else {
          // On a loss unflagged mines are shown, flags on mines are colored with true and flags
          // elsewhere with false.
          if(grid[x][y] == -1 && open[x][y] != 2) {
            Mine m=MineFieldActivity.MINE_POOL.obtainPoolItem();
            sMines.push(m);
            this.attachChild(m);
            m.setPosition(dim*x+(dim-m.getWidthScaled())/2+5, dim*y+(dim - m.getHeightScaled())/2+5);
            m.setVisible(true);
          }
          else if(grid[x][y] == -1 && open[x][y] == 2) sFlags.get(x+"-"+y).setColor(true);
          else if(grid[x][y] != -1 && open[x][y] == 2) sFlags.get(x+"-"+y).setColor(false);
        }
        // Closed non-mine cells are marked opened in state only; their covers stay visible.
        if (open[x][y]==0&&grid[x][y]!=-1) open[x][y]=1;
      }
    if (win) { MineFieldActivity.gameHUD.gameWin(); MineFieldActivity.win.play(); };
  }

  /**
   * Chording: counts flags around the cell and, when that equals its number, opens all neighbors.
   * E.g. a 2 with two flagged neighbors opens the other six; openEl skips flagged ones, and an
   * unflagged mine among them explodes.
   */
  public void checkNear(int x,int y) {
    int nflags = 0;
    if(x > 0 && y > 0 && open[x-1][y-1] == 2)	nflags++;
    if(y > 0 && open[x][y-1] == 2) nflags++;
    if(x < this.width - 1 && y > 0 && open[x+1][y-1] == 2) nflags++;
    if(x > 0 && open[x-1][y] == 2) nflags++;
    if(open[x][y] == 2) nflags++;
    if(x < this.width - 1 && open[x+1][y] == 2) nflags++;
    if(x > 0 && y < this.height - 1 && open[x-1][y+1] == 2) nflags++;
    if(y < this.height - 1 && open[x][y+1] == 2) nflags++;
    if(x < this.width - 1 && y < this.height - 1 && open[x+1][y+1] == 2) nflags++;
    if(grid[x][y] == nflags) {
      if(x > 0 && y > 0) openEl(x - 1, y - 1, false);
      if(y > 0) openEl(x, y - 1, false);
      if(x < this.width - 1 && y > 0) openEl(x + 1, y - 1, false);
      if(x > 0) openEl(x - 1, y, false);
      if(x < this.width - 1) openEl(x + 1, y, false);
      if(x > 0 && y < this.height - 1) openEl(x - 1, y + 1, false);
      if(y < this.height - 1) openEl(x, y + 1, false);
      if(x < this.width - 1 && y < this.height - 1) openEl(x + 1, y + 1, false);
    }
  }

  /**
   * Wins when every non-mine cell is open, e.g. 9x9 with 10 mines needs 71.
   */
  public void checkWin() { if(openCells == this.width * this.height - this.bombs) this.openAll(true); }

  public void clickLeft(int x, int y) {
    boolean opened=true;
    if (open[x][y] != 2) { // if is flagged do nothing
      if (grid[x][y] == -1) {
        this.openEl(x, y, false);
        this.openAll(false);
      }
      else {
        // Tapping an opened cell chords, otherwise the cell opens; the win check follows.
        MineFieldActivity.click.play();
        if(open[x][y] == 1)	checkNear(x, y);
        else opened=this.openEl(x, y, false);
        if (opened) checkWin();
        holdTime=0;
      }
    }
  }

  public void clickRight(int x, int y) {
    if (!completed) {
      MineFieldActivity.flag.play();
      setFlag(x, y);
    }
  }

  public void release() {
    // Undoes what reset attaches; flags are recycled before the map is cleared.
    MineFieldActivity.scene.unregisterTouchArea(this);
    this.detachChild(sb);
    while(!sTexts.isEmpty()) MineFieldActivity.TEXT_POOL.recyclePoolItem(sTexts.pop());
    while(!sMines.isEmpty()) MineFieldActivity.MINE_POOL.recyclePoolItem(sMines.pop());
    for (String key : sFlags.keySet()) MineFieldActivity.FLAG_POOL.recyclePoolItem(sFlags.get(key));
    MineFieldActivity.gameHUD.timerReset();
    sFlags.clear();
  }

  /**
   * Pauses only while a round is running.
   */
  public void pause() { if ((openCells>0)&&!completed) MineFieldActivity.gameHUD.pause(); }

  @Override public void onAttached() {
    super.onAttached();
    // Starts just below the screen and slides up to vertical center over 0.7 seconds.
    setPosition(((MineFieldActivity.CAMERA_WIDTH-getWidth())/2), MineFieldActivity.CAMERA_HEIGHT+10);
    this.registerEntityModifier(new MoveModifier(0.7f, getX(), getX(), getY(), (MineFieldActivity.CAMERA_HEIGHT-getHeight())/2,EaseCubicOut.getInstance()));
    MineFieldActivity.gameHUD.animate();
  }

  @Override public void onHold(HoldDetector pHoldDetector, long pHoldTimeMilliseconds, float pHoldX,float pHoldY) {
    holdTime=pHoldTimeMilliseconds;
    if (!handled) {
      if (pHoldTimeMilliseconds>longTap) {
        MineFieldActivity.vb.vibrate(30);
        int x,y;
        // Hold coordinates are in scene space, so the field position is subtracted before the
        // margin and cell size.
        x = (int) (pHoldX-5-this.getX())/MineFieldActivity.DIM;
        y = (int) (pHoldY-5-this.getY())/MineFieldActivity.DIM;
        if (x<0) x=0; if (x>width-1) x--;
        if (y<0) y=0; if (y>height-1) y--;
        if (!MineFieldActivity.moving) this.clickRight(x,y);
        // Setting handled stops later onHold callbacks of the same hold from toggling the flag
        // back.
        handled=true;
      }
    }
  }

  /**
   * Clears handled so the next press can flag again.
   */
  @Override public void onHoldFinished(HoldDetector pHoldDetector, long pHoldTimeMilliseconds, float pHoldX, float pHoldY) { handled = false; }

}
