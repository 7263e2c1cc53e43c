/*
 * Test helper that starts MineFieldActivity through Robolectric with a seeded mine layout and
 * plays it through its view. Positions are given in camera coordinates and scaled to the view's
 * pixels before MotionEvents are dispatched. Time passes only as the main looper is idled, so
 * waits are virtual. Private fields of the game are read through reflection.
 */
package it.prironex.minefield;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Random;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.anddev.andengine.util.MathUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the game as Android does and plays it through its view, at camera coordinates. */
class Game {
  static ActivityController<MineFieldActivity> controller;

  static MineFieldActivity start() {
    // The seed comes from the "seed" system property and defaults to 1. It must be set before a
    // field is laid out.
    MathUtils.RANDOM = new Random(Long.getLong("seed", 1));
    // The host's media player needs to be told the length of what it plays.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    // setup() takes the activity through create, start and resume.
    controller = Robolectric.buildActivity(MineFieldActivity.class).setup();
    wait(1000);
    return controller.get();
  }

  static void wait(int milliseconds) {
    // Runs the main looper's tasks due within the given span of virtual time.
    ShadowLooper.idleMainLooper(milliseconds, MILLISECONDS);
  }

  static void touch(MineFieldActivity activity, int action, float x, float y) {
    // The first child of the content view receives the touches.
    View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    long now = SystemClock.uptimeMillis();
    // Scales camera units to view pixels: on a 960-pixel-wide view, camera x 240 becomes pixel
    // 480.
    MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / MineFieldActivity.CAMERA_WIDTH, y * view.getHeight() / MineFieldActivity.CAMERA_HEIGHT, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  static void tap(MineFieldActivity activity, float x, float y) {
    // A tap is a 50 ms press, against 400 ms for holdCell.
    hold(activity, x, y, 50);
  }

  static void back(View window) {
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    wait(50);
  }

  static MineFieldActivity startGame(float menuButtonY) {
    MineFieldActivity activity = start();
    // Menu buttons are centred at camera x 240.
    tap(activity, 240, menuButtonY);
    wait(1000);
    return activity;
  }

  /** Camera coordinates of the centre of a cell of the field. */
  static float[] cell(int column, int row) {
    // Field origin plus 29 plus 48 per cell: with the field at x 0, column 2 is at 29 + 96 = 125.
    return new float[] {MineFieldActivity.field.getX() + 29 + 48 * column, MineFieldActivity.field.getY() + 29 + 48 * row};
  }

  static void tapCell(MineFieldActivity activity, int column, int row) {
    tap(activity, cell(column, row)[0], cell(column, row)[1]);
  }

  static void hold(MineFieldActivity activity, float x, float y, int milliseconds) {
    touch(activity, MotionEvent.ACTION_DOWN, x, y);
    wait(milliseconds);
    touch(activity, MotionEvent.ACTION_UP, x, y);
    wait(50);
  }

  static void holdCell(MineFieldActivity activity, int column, int row) {
    hold(activity, cell(column, row)[0], cell(column, row)[1], 400);
  }

  /** -1 a mine, else its neighbours' mines. */
  static int[][] grid() throws Exception { return (int[][]) get(MineFieldActivity.field, "grid"); }

  /** 0 closed, 1 open, 2 flagged. */
  static int[][] open() throws Exception { return (int[][]) get(MineFieldActivity.field, "open"); }

  static int count(int[][] cells, int value) {
    int n = 0;
    for (int[] column : cells) for (int v : column) if (v == value) n++;
    return n;
  }

  static boolean played(MineFieldActivity activity, String sound) {
    // A sound counts as played if the pool played its file under the cache directory as
    // sfx/<name>.wav.
    return shadowOf(activity.getEngine().getSoundManager().getSoundPool()).wasPathPlayed(new File(activity.getCacheDir(), "sfx/" + sound + ".wav").getPath());
  }

  static Object get(Object object, String name) throws Exception {
    // getDeclaredField finds only fields declared on the object's own class, not inherited ones;
    // setAccessible opens private ones.
    java.lang.reflect.Field f = object.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(object);
  }
}
