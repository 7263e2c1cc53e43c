/*
 * Checks Field's rules on a seeded easy game of 8 columns, 12 rows and 10 mines. The tests call
 * Field's methods directly rather than tapping, and read its private grid and open arrays through
 * Game's reflection. Each test starts a fresh activity in its setup.
 */
package it.prironex.minefield;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of Field that the jobs rest on, on an easy game. */
@RunWith(RobolectricTestRunner.class)
public class FieldRulesTest {
  private Field field;
  private int[][] grid;

  @Before public void startEasyGame() throws Exception {
    // Game seeds the random source first, so the layout is the same on every run with the same
    // seed.
    Game.startGame(JobsTest.EASY);
    field = MineFieldActivity.field;
    grid = Game.grid();
  }

  /**
   * Bounds are the easy size of 8 × 12, so this only holds for easy games. A corner such as (0, 0)
   * gives 3 cells, an inner cell gives 8.
   */
  private static List<int[]> neighbours(int x, int y) {
    List<int[]> cells = new ArrayList<int[]>();
    for (int i = Math.max(0, x - 1); i <= Math.min(7, x + 1); i++)
      for (int j = Math.max(0, y - 1); j <= Math.min(11, y + 1); j++)
        if (i != x || j != y) cells.add(new int[] {i, j});
    return cells;
  }

  /**
   * Used on grid with -1 to count mines and on open with 0 to count closed cells.
   */
  private static int around(int[][] cells, int x, int y, int value) {
    int n = 0;
    for (int[] c : neighbours(x, y)) if (cells[c[0]][c[1]] == value) n++;
    return n;
  }

  @Test public void eachNumberCountsTheMinesAroundIt() {
    // Exactly 10 mines, and every other cell holds its count of neighbouring mines.
    assertEquals(10, Game.count(grid, -1));
    for (int x = 0; x < 8; x++)
      for (int y = 0; y < 12; y++)
        if (grid[x][y] != -1) assertEquals(around(grid, x, y, -1), grid[x][y]);
  }

  @Test public void anEmptyCellOpensOutToItsNumberedBorder() throws Exception {
    int[] empty = JobsTest.find(0);
    // Opening an empty cell spreads. Afterwards no open cell is a mine, an open empty cell has no
    // closed neighbour, and an open number touches an open empty cell.
    field.clickLeft(empty[0], empty[1]);
    int[][] open = Game.open();
    for (int x = 0; x < 8; x++)
      for (int y = 0; y < 12; y++) {
        if (open[x][y] != 1) continue;
        assertNotEquals(-1, grid[x][y]);
        if (grid[x][y] == 0) assertEquals("an open empty cell has no closed neighbour", 0, around(open, x, y, 0));
        else assertTrue("a number opens only on the border", besideOpenEmpty(open, x, y));
      }
  }

  private boolean besideOpenEmpty(int[][] open, int x, int y) {
    for (int[] c : neighbours(x, y)) if (open[c[0]][c[1]] == 1 && grid[c[0]][c[1]] == 0) return true;
    return false;
  }

  @Test public void theChordWaitsForItsFlagsAndLosesOnAWrongOne() throws Exception {
    int[] number = null, safe = null;
    // Picks a number with a numbered neighbour; that neighbour is safe, so flagging it is a wrong
    // flag.
    for (int x = 0; x < 8 && safe == null; x++)
      for (int y = 0; y < 12 && safe == null; y++)
        if (grid[x][y] > 0)
          for (int[] c : neighbours(x, y)) if (grid[c[0]][c[1]] > 0) { number = new int[] {x, y}; safe = c; }
    // A number opens only itself, so exactly one cell is open.
    field.clickLeft(number[0], number[1]);
    field.checkNear(number[0], number[1]);
    // Chording with fewer flags than the number does nothing.
    assertEquals("too few flags: nothing opens", 1, Game.count(Game.open(), 1));
    field.setFlag(safe[0], safe[1]);
    int flags = 1;
    for (int[] c : neighbours(number[0], number[1]))
      if (grid[c[0]][c[1]] == -1 && flags < grid[number[0]][number[1]]) { field.setFlag(c[0], c[1]); flags++; }
    field.checkNear(number[0], number[1]);
    assertTrue("a wrong flag loses", field.completed);
    assertTrue(((Entity) Game.get(MineFieldActivity.gameHUD, "smile3")).isVisible());
  }

  @Test public void neverMoreFlagsThanMines() throws Exception {
    // Sixteen closed cells are tried, but only the first 10 get flags: the mine count.
    for (int x = 0; x < 8; x++) field.setFlag(x, 0);
    for (int x = 0; x < 8; x++) field.setFlag(x, 1);
    assertEquals(10, Game.count(Game.open(), 2));
    assertEquals("0", ((ChangeableText) Game.get(Game.get(MineFieldActivity.gameHUD, "timer"), "tFlags")).getText());
    // Setting a flag on a flagged cell removes it; (0, 0) was among the first 10 flagged.
    field.setFlag(0, 0);
    assertEquals(9, Game.count(Game.open(), 2));
  }
}
