/*
 * Drives one scripted session of the game and prints what it shows. Game.start brings up the
 * activity. Each whitespace-separated step from the steps property becomes touches, a lifecycle
 * change or a click on a dialog. After every step the game gets 100 ms, and show prints a summary
 * line. While the game HUD is up, show also prints the field as a grid of characters, with private
 * fields of the activity, HUD and Field read by name through Game.get.
 */
package it.prironex.minefield;

import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game as Android does and plays the steps of -Dsteps, printing what the game shows after
 * each: "x,y" taps at camera x,y; "hold:x,y,ms"; "drag:x1,y1,x2,y2"; "wait:ms"; "back"; "home" and
 * "return" leave the app and come back; "yes" or "no" answer a shown dialog; "option:n" switches the
 * n-th option (from 0) of a shown dialog. The mines are laid from -Dseed (1 when not given).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
  @Test public void play() throws Exception {
    MineFieldActivity activity = Game.start();
    show(activity, "start");
    for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
      if (step.isEmpty()) continue;
      // Strips a lowercase prefix and its colon, then splits on commas: "hold:10,20,500" gives 10,
      // 20 and 500, a plain tap "10,20" gives 10 and 20, and "back" is left as one unused piece.
      String[] n = step.replaceFirst("^[a-z]+:", "").split(",");
      // Fetched before the step runs, so back, yes, no and option act on the dialog showing at
      // that moment; yes, no and option rely on a dialog having been shown.
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      if (step.startsWith("hold:")) Game.hold(activity, Float.parseFloat(n[0]), Float.parseFloat(n[1]), Integer.parseInt(n[2]));
      else if (step.startsWith("drag:")) {
        float x1 = Float.parseFloat(n[0]), y1 = Float.parseFloat(n[1]), x2 = Float.parseFloat(n[2]), y2 = Float.parseFloat(n[3]);
        Game.touch(activity, MotionEvent.ACTION_DOWN, x1, y1);
        // Ten moves 16 ms apart step evenly to the end point, so the finger travels through points
        // like a real drag; from 0,0 to 100,50 it passes 10,5, then 20,10, and so on, and the
        // tenth move lands on 100,50 where the up follows.
        for (int i = 1; i <= 10; i++) {
          Game.wait(16);
          Game.touch(activity, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        Game.touch(activity, MotionEvent.ACTION_UP, x2, y2);
      } else if (step.startsWith("wait:")) Game.wait(Integer.parseInt(n[0]));
      else if (step.equals("back")) Game.back(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
      else if (step.equals("home")) Game.controller.pause().stop();
      else if (step.equals("return")) Game.controller.restart().resume();
      else if (step.equals("yes") || step.equals("no")) dialog.getButton(step.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
      else if (step.startsWith("option:")) dialog.getListView().performItemClick(null, Integer.parseInt(n[0]), 0);
      else if (dialog != null && dialog.isShowing()) System.out.println("(the dialog takes the screen: answer it first)");
      else Game.tap(activity, Float.parseFloat(n[0]), Float.parseFloat(n[1]));
      // Every step, including one that was only reported, is followed by 100 ms of game time
      // before show reads the state.
      Game.wait(100);
      show(activity, step);
    }
  }

  static void show(MineFieldActivity activity, String step) throws Exception {
    Field field = MineFieldActivity.field;
    StringBuilder out = new StringBuilder(step).append(" -> ");
    // The first case that holds is printed: a finishing activity counts as closed, any HUD other
    // than the game's counts as the menu, and only then the game's mines, time, flag mode,
    // completion and pause cover are read.
    if (activity.isFinishing()) out.append("closed");
    else if (activity.getEngine().getCamera().getHUD() != MineFieldActivity.gameHUD) out.append("menu");
    else out.append("game: mines ").append(field.getBombs()).append(", time ").append(MineFieldActivity.gameHUD.getTime())
        .append(", flag mode ").append(MineFieldActivity.gameHUD.getFlagState() ? "on" : "off").append(", finished ").append(field.completed)
        .append((Boolean) Game.get(MineFieldActivity.gameHUD, "paused") ? ", the Pause cover" : "");
    out.append(((Music) Game.get(activity, "music")).isPlaying() ? ", music playing" : ", no music");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    if (dialog != null && dialog.isShowing()) {
      out.append(", dialog: ").append(shadowOf(dialog).getMessage() != null ? shadowOf(dialog).getMessage() : "");
      ListView list = dialog.getListView();
      // Each item of a choice list is followed by its checked state, so items A (checked) and B
      // (unchecked) print "A on B off ".
      for (int i = 0; list != null && i < list.getCount(); i++) out.append(list.getItemAtPosition(i)).append(list.isItemChecked(i) ? " on " : " off ");
    }
    // Takes the next started intent off Robolectric's record, so each intent is printed once,
    // after the step that started it, with its action and extras.
    Intent shown = shadowOf(activity).getNextStartedActivity();
    if (shown != null) out.append(", shows ").append(shown.getAction()).append(' ').append(shown.getExtras());
    System.out.println(out);
    // Only the game view gets a grid; in the menu or after closing, the summary line is all that
    // is printed.
    if (activity.getEngine().getCamera().getHUD() != MineFieldActivity.gameHUD) return;
    int[][] grid = Game.grid();
    Sprite[][] covers = (Sprite[][]) Game.get(field, "buttons");
    Map<?, ?> flags = (Map<?, ?>) Game.get(field, "sFlags");
    // By this formula, with the field at 0,0, cell column 2, row 1 is tapped at 29+96=125,
    // 29+48=77, which is the "125,77" a step would use.
    System.out.println("  field at " + field.getX() + "," + field.getY() + "; cell column c, row r is at x+29+48c, y+29+48r");
    // The grid is indexed [x][y], so the outer loop walks rows by y and the inner loop walks
    // columns, and each printed line is one row.
    for (int y = 0; y < grid[0].length; y++) {
      StringBuilder row = new StringBuilder("  ");
      for (int x = 0; x < grid.length; x++)
        row.append(flags.containsKey(x + "-" + y) ? 'F' : grid[x][y] == -2 ? 'X' : field.completed && grid[x][y] == -1 ? '*'
            : covers[x][y].isVisible() ? '#' : grid[x][y] == 0 ? '.' : (char) ('0' + grid[x][y])).append(' ');
      System.out.println(row);
    }
  }
}
