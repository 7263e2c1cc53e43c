/*
 * Vibrates for the given milliseconds only when the preference flag at index p in
 * MineFieldActivity.prefs is true.
 */
package it.prironex.minefield;

import android.os.Vibrator;

public class VibratorWrapper{

  private Vibrator v;
  private int p;

  public VibratorWrapper(Vibrator v, int p){
    this.v = v;
    this.p = p;
  }

  public void vibrate(int i){
    if(MineFieldActivity.prefs[p])
      v.vibrate(i);
  }
}
