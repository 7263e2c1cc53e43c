/*
 * Plays a Sound only when the preference flag at index p in MineFieldActivity.prefs is true.
 */
package it.prironex.minefield;

import org.anddev.andengine.audio.sound.Sound;

public class SoundWrapper {

  private Sound s;
  private int p;

  SoundWrapper(Sound s, int p){
    this.s = s;
    this.p = p;
  }

  public void play(){
    if(MineFieldActivity.prefs[p]){
      s.play();
    }
  }

}
