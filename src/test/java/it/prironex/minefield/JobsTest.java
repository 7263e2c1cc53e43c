/*
 * Each test starts a fresh activity and drives it only through Game's touch and key helpers. It
 * then checks the HUD, the field and private state read by reflection. Menu buttons are tapped at
 * x 240 and the y values in the constants. find and openAllButOne pick cells from the seeded grid,
 * so which cells are played follows the seed.
 */
package it.prironex.minefield;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.games.Games;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test a job of ../shared/JOBS.md, played through the activity's view. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
  /**
   * Centres of the six menu buttons, 73 apart: 258 + 73 = 331, up to 623.
   */
  static final float EASY = 258, MEDIUM = 331, HARD = 404, SCORE = 477, ACHIEVEMENTS = 550, OPTIONS = 623;

  @Test public void j1StartShowsTheMenuOverTheBackgroundWithMusic() throws Exception {
    MineFieldActivity activity = Game.start();
    Game.wait(300);
    Entity menu = activity.getEngine().getCamera().getHUD();
    assertTrue(menu instanceof MenuHUD);
    assertTrue(MineFieldActivity.scene.getBackground() instanceof RepeatingBackground);
    int buttons = 0;
    for (int i = 0; i < menu.getChildCount(); i++)
      if (menu.getChild(i) instanceof Button) {
        // Buttons are 480 / 1.8 ≈ 266.7 wide and centred, so x ≈ (480 − 266.7) / 2 ≈ 106.7; every
        // other child sits at y 0.
        assertEquals((480 - 480 / 1.8f) / 2, menu.getChild(i).getX(), 0.1);
        buttons++;
      } else assertEquals(0, menu.getChild(i).getY(), 0.1);
    assertEquals(6, buttons);
    // Music plays at start because the saved options default to on.
    assertTrue(((Music) Game.get(activity, "music")).isPlaying());
  }

  @Test public void j2EachDifficultyLaysItsField() throws Exception {
    MineFieldActivity activity = Game.start();
    // Each row is the menu y, the number of columns and the number of mines.
    float[][] modes = {{EASY, 8, 10}, {MEDIUM, 16, 20}, {HARD, 32, 40}};
    for (float[] mode : modes) {
      Game.tap(activity, 240, mode[0]);
      Game.wait(1000);
      assertSame(MineFieldActivity.gameHUD, activity.getEngine().getCamera().getHUD());
      assertEquals(mode[1], Game.grid().length, 0);
      assertEquals(12, Game.grid()[0].length);
      assertEquals(mode[2], Game.count(Game.grid(), -1), 0);
      // Twelve rows are 586 high, so the field sits at (800 − 586) / 2 = 107.
      assertEquals((800 - (48 * 12 + 10)) / 2f, MineFieldActivity.field.getY(), 0.1);
      Object timer = Game.get(MineFieldActivity.gameHUD, "timer");
      assertEquals("0.0", ((ChangeableText) Game.get(timer, "tTime")).getText());
      assertEquals("" + (int) mode[2], ((ChangeableText) Game.get(timer, "tFlags")).getText());
      assertTrue(((Entity) Game.get(MineFieldActivity.gameHUD, "smile1")).isVisible());
      // No cell opened yet, so back returns straight to the menu.
      Game.back(activity.getWindow().getDecorView());
      Game.wait(1000);
    }
  }

  @Test public void j3OpeningAnEmptyCellOpensOutAndStartsTheClock() throws Exception {
    MineFieldActivity activity = Game.startGame(EASY);
    int[] empty = find(0);
    Game.tapCell(activity, empty[0], empty[1]);
    assertTrue(Game.count(Game.open(), 1) > 1);
    assertTrue(Game.played(activity, "click"));
    // Opening a cell vibrates for 30 ms.
    assertEquals(30, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());
    assertTrue(((Entity) Game.get(MineFieldActivity.gameHUD, "smile2")).isVisible());
    Game.wait(1000);
    // After a virtual second the clock reads 1.0, within 0.11.
    assertEquals(1.0, MineFieldActivity.gameHUD.getTime(), 0.11);
  }

  @Test public void j4HoldOrFlagModeFlagsAClosedCell() throws Exception {
    MineFieldActivity activity = Game.startGame(EASY);
    Object counter = Game.get(Game.get(MineFieldActivity.gameHUD, "timer"), "tFlags");
    Game.tap(activity, 435, 45);
    // Flag mode cannot be switched on before the clock runs.
    assertFalse("no flag mode before the clock runs", MineFieldActivity.gameHUD.getFlagState());
    int[] mine = find(-1), empty = find(0);
    // A 400 ms hold flags a closed cell and takes one off the counter: 10 becomes 9.
    Game.holdCell(activity, mine[0], mine[1]);
    assertEquals(2, Game.open()[mine[0]][mine[1]]);
    assertEquals("9", ((ChangeableText) counter).getText());
    Game.tapCell(activity, mine[0], mine[1]);
    assertEquals("a flagged cell doesn't open", 2, Game.open()[mine[0]][mine[1]]);
    Game.holdCell(activity, mine[0], mine[1]);
    assertEquals(0, Game.open()[mine[0]][mine[1]]);
    assertEquals("10", ((ChangeableText) counter).getText());
    // Opening the empty cell starts the clock, so flag mode can be switched on afterwards.
    Game.tapCell(activity, empty[0], empty[1]);
    Game.holdCell(activity, empty[0], empty[1]);
    assertEquals("a held open cell gets no flag", 1, Game.open()[empty[0]][empty[1]]);
    Game.tap(activity, 435, 45);
    assertTrue(MineFieldActivity.gameHUD.getFlagState());
    Game.tapCell(activity, mine[0], mine[1]);
    assertEquals(2, Game.open()[mine[0]][mine[1]]);
    // A tap in flag mode flags one cell and switches flag mode off.
    assertFalse(MineFieldActivity.gameHUD.getFlagState());
    Game.tap(activity, 435, 45);
    // Flag mode is switched on again before the face is tapped. With the clock running the face
    // asks, and the positive answer starts a new game.
    Game.tap(activity, 240, 45);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Game.wait(100);
    assertFalse("a new game starts out of flag mode", MineFieldActivity.gameHUD.getFlagState());
  }

  @Test public void j5TappingAFlaggedNumberOpensItsOtherNeighbours() throws Exception {
    MineFieldActivity activity = Game.startGame(EASY);
    int[][] grid = Game.grid();
    int[] number = find(1);
    Game.tapCell(activity, number[0], number[1]);
    // Flags every mine around the chosen 1 by holding, within the 8 × 12 bounds.
    for (int x = number[0] - 1; x <= number[0] + 1; x++)
      for (int y = number[1] - 1; y <= number[1] + 1; y++)
        if (x >= 0 && y >= 0 && x < 8 && y < 12 && grid[x][y] == -1) Game.holdCell(activity, x, y);
    // Tapping the open number again opens every unflagged neighbour; the flagged ones stay flagged
    // and the game goes on.
    Game.tapCell(activity, number[0], number[1]);
    for (int x = number[0] - 1; x <= number[0] + 1; x++)
      for (int y = number[1] - 1; y <= number[1] + 1; y++)
        if (x >= 0 && y >= 0 && x < 8 && y < 12) assertEquals(grid[x][y] == -1 ? 2 : 1, Game.open()[x][y]);
    assertFalse(MineFieldActivity.field.completed);
  }

  @Test public void j6OpeningAMineLoses() throws Exception {
    MineFieldActivity activity = Game.startGame(EASY);
    // All cells are found before any tap because find returns only closed cells.
    int[] mine = find(-1), number = find(1), wrong = find(2), empty = find(0);
    Game.tapCell(activity, number[0], number[1]);
    // Puts a wrong flag on a numbered cell before the mine is opened.
    Game.holdCell(activity, wrong[0], wrong[1]);
    Game.tapCell(activity, mine[0], mine[1]);
    double time = MineFieldActivity.gameHUD.getTime();
    assertTrue(MineFieldActivity.field.completed);
    assertTrue(Game.played(activity, "explosion"));
    assertTrue(((Entity) Game.get(MineFieldActivity.gameHUD, "smile3")).isVisible());
    int exploded = 0, shown = 0, grey = 0;
    // Counts exploding mines, shown mines and flags whose first child's red is below 0.5.
    for (int i = 0; i < MineFieldActivity.field.getChildCount(); i++) {
      Entity child = MineFieldActivity.field.getChild(i);
      if (child instanceof Mine && ((Mine) child).explosion.isVisible()) exploded++;
      if (child instanceof Mine && ((Mine) child).mine.isVisible()) shown++;
      if (child instanceof Flag && ((Flag) child).getChild(0).getRed() < 0.5f) grey++;
    }
    assertEquals(1, exploded);
    assertTrue(shown >= 9);
    assertEquals("the wrong flag turns grey", 1, grey);
    Game.tapCell(activity, empty[0], empty[1]);
    Game.wait(500);
    // The button over the empty cell stays visible: after a loss taps open nothing, and the clock
    // stays frozen.
    assertTrue("no more taps", ((Sprite[][]) Game.get(MineFieldActivity.field, "buttons"))[empty[0]][empty[1]].isVisible());
    assertEquals(time, MineFieldActivity.gameHUD.getTime(), 0);
  }

  @Test public void j7OpeningTheLastSafeCellWins() throws Exception {
    MineFieldActivity activity = Game.startGame(EASY);
    // Leaves exactly one safe cell closed, so the game is not yet completed.
    int[] last = openAllButOne(activity);
    assertFalse(MineFieldActivity.field.completed);
    Game.tapCell(activity, last[0], last[1]);
    double time = MineFieldActivity.gameHUD.getTime();
    assertTrue(MineFieldActivity.field.completed);
    // sFlags ends with 10 entries, the easy mine count.
    assertEquals(10, ((java.util.Map<?, ?>) Game.get(MineFieldActivity.field, "sFlags")).size());
    assertTrue(((Entity) Game.get(MineFieldActivity.gameHUD, "smile1")).isVisible());
    assertTrue(((Entity) Game.get(MineFieldActivity.gameHUD, "finish")).isVisible());
    assertTrue(Game.played(activity, "win"));
    Game.wait(1500);
    // The clock does not move after a win.
    assertEquals(time, MineFieldActivity.gameHUD.getTime(), 0);
    // A tap at y 600 starts a new game with nothing open.
    Game.tap(activity, 240, 600);
    Game.wait(1000);
    assertFalse(MineFieldActivity.field.completed);
    assertEquals(0, Game.count(Game.open(), 1));
  }

  @Test public void j8TheFaceStartsAgainOrAsksWhileTheClockRuns() throws Exception {
    MineFieldActivity activity = Game.startGame(EASY);
    // Before the clock runs the face restarts at once, with no dialog.
    Game.tap(activity, 240, 45);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    // The new field starts below 400, far from its resting y of 107, and slides up over the next
    // second.
    assertTrue("the new field slides in", MineFieldActivity.field.getY() > 400);
    Game.wait(1000);
    Game.tapCell(activity, find(0)[0], find(0)[1]);
    Game.tap(activity, 240, 45);
    double time = MineFieldActivity.gameHUD.getTime();
    Game.wait(500);
    // While the question is open the clock does not move.
    assertEquals("the clock waits for the answer", time, MineFieldActivity.gameHUD.getTime(), 0);
    // The negative answer keeps the game and the clock runs again.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    Game.wait(500);
    assertTrue(MineFieldActivity.gameHUD.getTime() > time);
    Game.tap(activity, 240, 45);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Game.wait(1000);
    assertEquals(0, Game.count(Game.open(), 1));
    // The positive answer starts a new game with the clock at 0.
    assertEquals(0, MineFieldActivity.gameHUD.getTime(), 0);
  }

  @Test public void j9BackLeavesTheGameThenTheApp() throws Exception {
    MineFieldActivity activity = Game.startGame(EASY);
    // With the clock stopped, back goes to the menu at once.
    Game.back(activity.getWindow().getDecorView());
    assertTrue("clock stopped: to the menu at once", activity.getEngine().getCamera().getHUD() instanceof MenuHUD);
    Game.wait(1000);
    Game.tap(activity, 240, EASY);
    Game.wait(1000);
    Game.tapCell(activity, find(0)[0], find(0)[1]);
    // With the clock running, back asks each time. The first dialog is closed by back and the game
    // stays; the second is answered yes and the game is left. leave_win is clear after both.
    for (int i = 0; i < 2; i++) {
      Game.back(activity.getWindow().getDecorView());
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(dialog.isShowing());
      assertSame(MineFieldActivity.gameHUD, activity.getEngine().getCamera().getHUD());
      if (i == 0) Game.back(dialog.getWindow().getDecorView());
      else dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      Game.wait(50);
      assertFalse(dialog.isShowing());
      assertFalse(MineFieldActivity.gameHUD.leave_win);
    }
    assertTrue(activity.getEngine().getCamera().getHUD() instanceof MenuHUD);
    // Back on the menu falls through to the default handling and finishes the activity.
    Game.back(activity.getWindow().getDecorView());
    assertTrue(activity.isFinishing());
  }

  @Test public void j10LeavingTheAppPausesUnderACover() throws Exception {
    MineFieldActivity activity = Game.startGame(EASY);
    Game.tapCell(activity, find(0)[0], find(0)[1]);
    // Pausing a running game covers it, stops the music and freezes the clock.
    Game.controller.pause().stop();
    double time = MineFieldActivity.gameHUD.getTime();
    assertTrue((Boolean) Game.get(MineFieldActivity.gameHUD, "paused"));
    assertFalse(((Music) Game.get(activity, "music")).isPlaying());
    Game.controller.restart().resume();
    Game.wait(1000);
    assertTrue(((Music) Game.get(activity, "music")).isPlaying());
    assertEquals(time, MineFieldActivity.gameHUD.getTime(), 0);
    int[] closed = find(1);
    // The first hold only lifts the cover: the cell stays closed and the clock runs again.
    Game.holdCell(activity, closed[0], closed[1]);
    assertFalse((Boolean) Game.get(MineFieldActivity.gameHUD, "paused"));
    Game.wait(1000);
    assertEquals("the cover kept the touch from the field", 0, Game.open()[closed[0]][closed[1]]);
    assertTrue(MineFieldActivity.gameHUD.getTime() > time);
    int opened = Game.count(Game.open(), 1);
    // The cover over the face also lifts on a tap, without opening anything or starting a new
    // game.
    Game.controller.pause().resume();
    Game.tap(activity, 240, 45);
    assertFalse("the cover over the face resumes too", (Boolean) Game.get(MineFieldActivity.gameHUD, "paused"));
    assertEquals(opened, Game.count(Game.open(), 1));
    Game.controller.pause().resume();
    // Leaving a covered game and starting a new one leaves the new game uncovered.
    Game.back(activity.getWindow().getDecorView());
    Game.wait(1000);
    Game.tap(activity, 240, EASY);
    assertFalse("a new game starts without the cover", (Boolean) Game.get(MineFieldActivity.gameHUD, "paused"));
  }

  @Test public void j11DraggingReachesTheLastColumnAndOpensNothing() throws Exception {
    MineFieldActivity activity = Game.startGame(HARD);
    // Two leftward drags on a 32-column field, at y 400 and y 750.
    for (int y = 400; y < 800; y += 350) {
      Game.touch(activity, android.view.MotionEvent.ACTION_DOWN, 470, y);
      for (int x = 450; x >= 10; x -= 20) Game.touch(activity, android.view.MotionEvent.ACTION_MOVE, x, y);
      Game.touch(activity, android.view.MotionEvent.ACTION_UP, 10, y);
      Game.wait(100);
    }
    // The drags stop at the clamp, with the field's right edge on the screen's right edge.
    assertEquals(480 - MineFieldActivity.field.getWidth(), MineFieldActivity.field.getX(), 0);
    // The touch-ups that end each drag open or flag nothing.
    assertEquals(0, Game.count(Game.open(), 1) + Game.count(Game.open(), 2));
    // After the drags, the last column is on screen and a tap on it opens or flags the cell.
    Game.tap(activity, Game.cell(31, 6)[0], Game.cell(31, 6)[1]);
    assertTrue(Game.cell(31, 6)[0] < 480);
    assertNotEquals(0, Game.open()[31][6]);
  }

  @Test public void j12OptionsAreObeyedAndKept() throws Exception {
    MineFieldActivity activity = Game.start();
    Game.tap(activity, 240, OPTIONS);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Items 0 and 1 switch off music and sound; the music stops at once.
    dialog.getListView().performItemClick(null, 0, 0);
    dialog.getListView().performItemClick(null, 1, 0);
    assertFalse(((Music) Game.get(activity, "music")).isPlaying());
    Game.back(dialog.getWindow().getDecorView());
    shadowOf(activity.getEngine().getSoundManager().getSoundPool()).clearPlayed();
    Game.tap(activity, 240, EASY);
    Game.wait(1000);
    Game.tapCell(activity, find(0)[0], find(0)[1]);
    // With sound off, opening a cell plays no click.
    assertFalse(Game.played(activity, "click"));
    // A new activity reloads prefs from the saved options, overwriting this in-memory value.
    MineFieldActivity.prefs[1] = true;
    Game.start();
    assertFalse(MineFieldActivity.prefs[1]);
  }

  @Test public void j13ScoresAndAchievementsShowWhatTheGameSent() throws Exception {
    MineFieldActivity activity = Game.start();
    Game.tap(activity, 240, SCORE);
    // Tapping SCORE signs in, then starts the leaderboards with request code 10001.
    assertTrue(activity.gHelper.isSignedIn());
    assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    Game.wait(700);
    Game.tap(activity, 240, EASY);
    Game.wait(1000);
    int[] last = openAllButOne(activity);
    Game.tapCell(activity, last[0], last[1]);
    // The score sent is the winning time in milliseconds.
    long time = Math.round(MineFieldActivity.gameHUD.getTime() * 1000);
    Game.back(activity.getWindow().getDecorView());
    Game.wait(1000);
    Game.tap(activity, 240, SCORE);
    Intent scores = shadowOf(activity).getNextStartedActivity();
    assertEquals(Games.ACTION_SHOW_LEADERBOARDS, scores.getAction());
    // The leaderboards intent carries the sent score under the leaderboard_easy extra.
    assertEquals(time, scores.getLongExtra("leaderboard_easy", -1));
    Game.tap(activity, 240, ACHIEVEMENTS);
    Intent achievements = shadowOf(activity).getNextStartedActivity();
    // Only the easy achievement was unlocked.
    assertArrayEquals(new String[] {"achievement_easy"}, achievements.getStringArrayExtra(Games.EXTRA_ACHIEVEMENTS));
  }

  /** Taps every closed safe cell but the last, and returns that one. */
  static int[] openAllButOne(MineFieldActivity activity) throws Exception {
    int[][] grid = Game.grid();
    int[] last = null;
    for (int x = 0; x < grid.length; x++)
      for (int y = 0; y < grid[x].length; y++)
        if (grid[x][y] != -1 && Game.open()[x][y] == 0) {
          if (last != null) Game.tapCell(activity, last[0], last[1]);
          last = new int[] {x, y};
        }
    return last;
  }

  /**
   * Returns the first closed cell holding the value, scanning column by column. If there is none,
   * it throws AssertionError, which fails the test.
   */
  static int[] find(int value) throws Exception {
    int[][] grid = Game.grid();
    for (int x = 0; x < grid.length; x++)
      for (int y = 0; y < grid[x].length; y++)
        if (grid[x][y] == value && Game.open()[x][y] == 0) return new int[] {x, y};
    throw new AssertionError("no closed cell of " + value);
  }
}
