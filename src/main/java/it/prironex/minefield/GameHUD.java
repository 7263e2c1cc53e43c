/*
 * Runs the in-game overlay: a top bar (the timer, which carries the smiley button, plus a
 * flag-mode button on its right edge), a pause cover and a win screen. The smiley starts a new
 * game or asks to leave the current one, and timer state 0 stands for no game running. gameWin and
 * reset swap the go button and the win screen as touch areas, so only one of them answers at a
 * time. Pause and resume change the paused flag, the cover and the timer together, and leaveGame
 * pauses the timer while its dialog is open.
 */
package it.prironex.minefield;

import static it.prironex.minefield.MineFieldActivity.Instance;
import static it.prironex.minefield.MineFieldActivity.click;
import static it.prironex.minefield.MineFieldActivity.scaleRatio;
import static it.prironex.minefield.MineFieldActivity.vb;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

public class GameHUD extends HUD {
		
	private final float width = MineFieldActivity.CAMERA_WIDTH;
	/**
	 * Bar height scales with the screen: 90 pixels at a scaleRatio of 1, 135 at 1.5.
	 */
	private final float height = 90.0f*scaleRatio;
	private Rectangle go, flag, finish;
	private Timer timer;
	private Sprite smile1, smile2, smile3, winSprite;
	public boolean leave_win = false;
	private Rectangle pauseRect;
	private ChangeableText pauseText;
	private boolean paused;

	public GameHUD() {
		timer = new Timer();
		// Starts the timer bar just above the screen; animate() slides it down.
		timer.setPosition(timer.getX(), -timer.getHeight());
		attachChild(timer);
		
		// A square as tall as the bar, centred in it and attached to the timer so it moves with
		// the bar; the three smiley sprites sit on it.
		go = new Rectangle(0, 0, height, height) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Under the pause cover the touch is the cover's.
				if (paused) return false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) vb.vibrate(75);
				// While the win screen shows, lifting does nothing here; with the timer at state 0
				// a new game starts, otherwise the player is asked before leaving.
				if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)&&(!finish.isVisible())) {
					click.play();
					if (timer.getState() == 0) {
						Instance.initGame();
					} else
						leaveGame(false);
				}
				return true;
			}
		};
		go.setColor(0, 0, 0, 0);
		go.setPosition((width - go.getWidthScaled())/2.0f, (height - go.getHeightScaled())/2.0f);
		timer.attachChild(go);
		registerTouchArea(go);

		flag = new Rectangle(0, MineFieldActivity.CAMERA_WIDTH-height, height, height) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				boolean handled = false;
				// Flag mode toggles only during a game; other touches are left unhandled (false).
				if ((pSceneTouchEvent.isActionUp())&&(timer.getState()>0)) {
					timer.toggleFlag();
					handled = true;
				}
				return handled;
			}
		};
		// The constructor's y is replaced here: the button goes to the right edge, vertically
		// centred in the bar.
		flag.setPosition(width-flag.getWidthScaled(), (height - flag.getHeightScaled())/2.0f);
		registerTouchArea(flag);
		
	    smile1 = new Sprite(0, 0, MineFieldActivity.smile1TextureRegion);
	    smile1.setPosition((go.getWidth() - smile1.getWidth()) / 2, (go.getHeight() - smile1.getHeight()) / 2);
		go.attachChild(smile1); 

	    smile2 = new Sprite(0, 0, MineFieldActivity.smile2TextureRegion);
	    smile2.setPosition((go.getWidth() - smile2.getWidth()) / 2, (go.getHeight() - smile2.getHeight()) / 2);
		go.attachChild(smile2); 

	    smile3 = new Sprite(0, 0, MineFieldActivity.smile3TextureRegion);
	    smile3.setPosition((go.getWidth() - smile3.getWidth()) / 2, (go.getHeight() - smile3.getHeight()) / 2);
		go.attachChild(smile3); 

		// Only smile1 shows at first; setSmile switches among the three.
		smile2.setVisible(false);
		smile3.setVisible(false);
		
		final Rectangle banner = new Rectangle((MineFieldActivity.CAMERA_WIDTH-250)/2, MineFieldActivity.CAMERA_HEIGHT-50, 250, 50);
		banner.setColor(0, 0, 0, 1);

		paused = false;
		pauseRect = new Rectangle(0, 0, MineFieldActivity.CAMERA_WIDTH, MineFieldActivity.CAMERA_HEIGHT) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// While paused the cover takes every touch, so none reaches the field under it.
				boolean handled = paused;
				if ((pSceneTouchEvent.isActionUp())&&(paused)) {
					resume();
					handled = true;
				}
				return handled;
			}
		};
		// A 90% opaque black cover with the pause text centred on it.
		pauseRect.setColor(0, 0, 0.0f, 0.9f);
		pauseText = new ChangeableText(0, 0, MineFieldActivity.font, (String) Instance.getResources().getText(R.string.pause));
		pauseText.setColor(1, 1, 1, 1);
		pauseText.setPosition((MineFieldActivity.CAMERA_WIDTH-pauseText.getWidth())/2, (MineFieldActivity.CAMERA_HEIGHT-pauseText.getHeight())/2);
		pauseRect.attachChild(pauseText);
		attachChild(pauseRect);
		pauseRect.setVisible(false);
		registerTouchArea(pauseRect);
		
		winSprite = new Sprite(0, 0, MineFieldActivity.winTextureRegion);
		winSprite.setScaleCenter(0, 0);
		winSprite.setScale(MineFieldActivity.scaleRatio);
		// Horizontally centred and parked just above the screen until gameWin drops it in.
		winSprite.setPosition((MineFieldActivity.CAMERA_WIDTH - winSprite.getWidthScaled()) / 2, -winSprite.getHeightScaled());
		finish = new Rectangle(0, 0, MineFieldActivity.CAMERA_WIDTH, MineFieldActivity.CAMERA_HEIGHT) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Lifting anywhere on the win screen hands touches back to go, hides the screen
				// and starts the next game; every touch is consumed so nothing reaches the field
				// below.
				if (pSceneTouchEvent.isActionUp()) {
					MineFieldActivity.gameHUD.unregisterTouchArea(finish);
					MineFieldActivity.gameHUD.registerTouchArea(go);
					MineFieldActivity.gameHUD.finish.setVisible(false);
					Instance.initGame();
				}
				return true;
			}
		};
		finish.setColor(0.5f, 0.5f, 0.5f, 0.5f);
		finish.attachChild(winSprite);
		finish.setVisible(false);
		attachChild(finish);
	}
	
	public void timerResume() {
		timer.resume();
	}

	public void timerPause() {
		timer.pause();
	}

	public void timerStop() {
		timer.stop();
	}

	public void timerStart() {
		timer.start();
	}
	
	public void timerReset() {
		timer.reset();
	}
	
	public void flagReset(int n) {	
		timer.flagReset(n);
	}
	
	public void flagInc(int v) {
		timer.flagInc(v);
	}
	
	public void setSmile(int faccina) {
		// Values other than 1 to 3 leave the faces as they are.
		switch (faccina) {
		case 1:
			smile1.setVisible(true);
			smile2.setVisible(false);
			smile3.setVisible(false);
			break;
		case 2:
			smile1.setVisible(false);
			smile2.setVisible(true);
			smile3.setVisible(false);
			break;
		case 3:
			smile1.setVisible(false);
			smile2.setVisible(false);
			smile3.setVisible(true);
			break;
		}
	}

	/**
	 * Stops the timer first, then sets the flag the touch handlers check and shows the cover.
	 */
	public void pause() {
		timerPause();
		paused = true;
		pauseRect.setVisible(true);
	}


	/**
	 * Reverse of pause: cover off, then the timer runs again.
	 */
	public void resume() {
		paused = false;
		pauseRect.setVisible(false);
		timerResume();
	}

	public double getTime() {
		return timer.getTime();
	}
	
	public void animate() {
		// Puts the bar back above the screen before each slide, so the 0.7 s ease always runs from
		// hidden to y = 0, even if called twice.
		timer.setPosition(timer.getX(), -timer.getHeight());
		timer.registerEntityModifier(new MoveModifier(0.7f, 0, 0, timer.getY(), 0, EaseCubicOut.getInstance()));
	}

	@Override
	public void reset() {
		// Undoes gameWin: go takes touches again and the win sprite is moved back above the
		// screen.
		unregisterTouchArea(finish);
		registerTouchArea(go);
		winSprite.setPosition(winSprite.getX(), -winSprite.getHeightScaled());
		finish.setVisible(false);
		// A new game is not paused, though back may have left the last one under the cover.
		paused = false;
		pauseRect.setVisible(false);
	}
	
	public void gameWin() {
		unregisterTouchArea(go);
		registerTouchArea(finish);
		winSprite.setPosition(winSprite.getX(), -winSprite.getHeightScaled());
		finish.setVisible(true);
		// Drops the sprite with an elastic ease over 1.4 s to vertical centre; with an 800-pixel
		// camera and a 200-pixel sprite it stops at y = 300.
		winSprite.registerEntityModifier(new MoveModifier(1.4f, winSprite.getX(), winSprite.getX(), winSprite.getY(), (MineFieldActivity.CAMERA_HEIGHT-winSprite.getHeightScaled())/2, EaseElasticOut.getInstance()));
	}

	/**
	 * Going back with no game running returns straight to the menu. Otherwise the timer pauses and
	 * the player must confirm. leave_win is true while the dialog is open. With "yes",
	 * back=false starts a new game and back=true returns to the menu. "No" resumes the timer.
	 */
	public void leaveGame(final boolean back) {
		// The confirmation is shown whenever the player hits the smiley, and for back only during
		// a game.
		if ((timer.getState() == 0) && back) {
			Instance.returnToMenu();
		} else {
			timer.pause();
			leave_win = true;
			AlertDialog.Builder alertbox=new AlertDialog.Builder(Instance);
			alertbox.setCancelable(true);
			String leave = (String) Instance.getResources().getText(R.string.leave_current_game);
			String yes = (String) Instance.getResources().getText(R.string.yes);
			String no = (String) Instance.getResources().getText(R.string.no);
			alertbox.setMessage(leave);
			alertbox.setPositiveButton(yes,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					leave_win = false;
					if (!back) {
						Instance.initGame();
					} else Instance.returnToMenu();
				}
			});
			alertbox.setNegativeButton(no,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					leave_win = false;
					timer.resume();
				}
			});
			// Closing the dialog with neither answer is "no".
			alertbox.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					leave_win = false;
					timer.resume();
				}
			});
			// show() is posted to the UI thread, where Android requires dialogs to be shown.
			Instance.runOnUiThread(new Runnable(){
				public void run() {
					alertbox.show();
				}
			});
		}
	}
	
	public void toggleFlagState() {
		timer.toggleFlag();
	}

	public boolean getFlagState() {
		// Reads the timer's flag-mode field directly.
		return timer.flagState;
	}
}
