package it.prironex.minefield;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the game as Android does and plays it through its view, at camera coordinates. */
class Game {
  static ActivityController<MineFieldActivity> controller;

  static MineFieldActivity start() {
    // The host's media player needs to be told the length of what it plays.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    controller = Robolectric.buildActivity(MineFieldActivity.class).setup();
    wait(1000);
    return controller.get();
  }

  static void wait(int milliseconds) {
    ShadowLooper.idleMainLooper(milliseconds, MILLISECONDS);
  }

  static void touch(MineFieldActivity activity, int action, float x, float y) {
    View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / MineFieldActivity.CAMERA_WIDTH, y * view.getHeight() / MineFieldActivity.CAMERA_HEIGHT, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  static void tap(MineFieldActivity activity, float x, float y) {
    touch(activity, MotionEvent.ACTION_DOWN, x, y);
    wait(50);
    touch(activity, MotionEvent.ACTION_UP, x, y);
    wait(50);
  }

  static void back(View window) {
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    wait(50);
  }
}
