/*
 * Builds the main menu: a title and six buttons, three that pick a board size and start a game,
 * two that open Play Games leaderboards or achievements, and one for options. reset() parks every
 * item off-screen and clears the animated flag; the next engine update then runs animate() once,
 * which slides the title down and the buttons in to the centre. The constructor ends with reset(),
 * so the first update of the menu plays the entrance.
 */
package it.prironex.minefield;

import static it.prironex.minefield.MineFieldActivity.Instance;
import static it.prironex.minefield.MineFieldActivity.click;
import static it.prironex.minefield.MineFieldActivity.scaleRatio;

import com.google.android.gms.games.Games;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;
import org.anddev.andengine.util.modifier.ease.EaseElasticInOut;

public class MenuHUD extends HUD {
	private boolean animated = false;
	private Button easy;
	private Button medium;
	private Button hard;
	private Button score;
	private Button achievements;
	/**
	 * Gap between rows, truncated: a DIM of 48 gives 21.
	 */
	private int distance = (int) (MineFieldActivity.DIM / 2.2);
	/**
	 * Top of the button column: centres six rows of DIM + 4 with four gaps, then pushes down by 30
	 * scaled pixels. With an 800-pixel camera, DIM 48, distance 21 and scaleRatio 1: (800 - (312 +
	 * 84)) / 2 + 30 = 232.
	 */
	private int startY = (MineFieldActivity.CAMERA_HEIGHT - ( (MineFieldActivity.DIM + 4)*6 + distance * 4)) / 2 + Math.round(30*scaleRatio);
	private Sprite title;
	private Button options;
	
	public MenuHUD() {
		easy = new Button((String) Instance.getResources().getText(R.string.easy), 1) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					click.play();
					// Each difficulty button sets the activity's static mode, board width and bomb
					// count, then calls initGame: easy 0/8/10, medium 1/16/20, hard 2/32/40.
					MineFieldActivity.gameMode = 0;
					MineFieldActivity.gameWidth = 8;
					MineFieldActivity.gameBombs = 10;
					MineFieldActivity.Instance.initGame();
				}
				// Every touch is consumed, not only the lift.
				return true;
			}
		};
		attachChild(easy);
		registerTouchArea(easy);

		medium = new Button((String) Instance.getResources().getText(R.string.medium), 1) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					click.play();
					MineFieldActivity.gameMode = 1;
					MineFieldActivity.gameWidth = 16;
					MineFieldActivity.gameBombs = 20;
					MineFieldActivity.Instance.initGame();
				}
				return true;
			}
		};

		attachChild(medium);
		registerTouchArea(medium);

		hard = new Button((String) Instance.getResources().getText(R.string.hard), 1) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					click.play();
					MineFieldActivity.gameMode = 2;
					MineFieldActivity.gameWidth = 32;
					MineFieldActivity.gameBombs = 40;
					MineFieldActivity.Instance.initGame();
				}
				return true;
			}
		};
		attachChild(hard);
		registerTouchArea(hard);
		
		score = new Button((String) Instance.getResources().getText(R.string.score), 2) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					click.play();
					// When signed in, the leaderboard screen opens with request code 10001;
					// otherwise sign-in is started with the same code.
					if (MineFieldActivity.Instance.gHelper.isSignedIn())
						MineFieldActivity.Instance.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(MineFieldActivity.Instance.gHelper.getApiClient()), 10001);
					else
						MineFieldActivity.Instance.gserviceSignIn(10001);
				}
				// Unlike the difficulty buttons, the return value is left to Button.
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		attachChild(score);
		registerTouchArea(score);
		
		achievements = new Button((String) Instance.getResources().getText(R.string.achievements), 2) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					click.play();
					// Same pattern as score, with code 10002 and the achievements screen.
					if (MineFieldActivity.Instance.gHelper.isSignedIn())
						MineFieldActivity.Instance.startActivityForResult(Games.Achievements.getAchievementsIntent(MineFieldActivity.Instance.gHelper.getApiClient()), 10002);
					else
						MineFieldActivity.Instance.gserviceSignIn(10002);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		attachChild(achievements);
		registerTouchArea(achievements);

		options = new Button((String) Instance.getResources().getText(R.string.options), 2) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					click.play();
					MineFieldActivity.Instance.openOptions();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		attachChild(options);
		registerTouchArea(options);
		
	    title = new Sprite(0, 0, MineFieldActivity.titleTextureRegion);
	    title.setScaleCenter(0, 0);
	    title.setPosition(0, -title.getHeightScaled());
	    // Scale is camera width over 600, e.g. 0.8 on a 480-wide camera; the y set just above is
	    // recomputed by reset() with the scaled height.
	    title.setScale(MineFieldActivity.CAMERA_WIDTH / 600.0f);
	    attachChild(title);

	    reset();
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Runs the entrance once per reset: the flag stays true until reset() clears it.
		if (!animated) {
			animate();
			animated = true;
		}
	}

	@Override
	public void reset() {
		animated = false;
		title.setPosition(0, -title.getHeightScaled());
		// Items alternate sides off-screen; row k sits at startY + k * (distance + hard's height).
		easy.setPosition(-easy.getBaseWidth(), startY);
		medium.setPosition(MineFieldActivity.CAMERA_WIDTH+medium.getWidth(), startY + distance + medium.getHeight());
		hard.setPosition(-hard.getWidth(), startY + distance * 2 + 2 * hard.getHeight());
		score.setPosition(MineFieldActivity.CAMERA_WIDTH+score.getWidth(), startY + distance * 3 + 3 * hard.getHeight());
		achievements.setPosition(MineFieldActivity.CAMERA_WIDTH+options.getWidth(), startY + distance * 4 + 4 * hard.getHeight());
		options.setPosition(MineFieldActivity.CAMERA_WIDTH+options.getWidth(), startY + distance * 5 + 5 * hard.getHeight());
	}
	
	/**
	 * Each MoveModifier gives its own start x, so only the y chosen in reset() carries over; the
	 * title falls to y = 0 in 1.2 s and buttons reach centre x = (CAMERA_WIDTH - base width) / 2
	 * in 0.7 s.
	 */
	public void animate() {
		title.registerEntityModifier(new MoveModifier(1.2f, 0, 0, title.getY(), 0, EaseElasticInOut.getInstance()));
		easy.registerEntityModifier(new MoveModifier(0.7f, -easy.getBaseWidth(), (MineFieldActivity.CAMERA_WIDTH-easy.getBaseWidth())/2, easy.getY(), easy.getY(), EaseCubicOut.getInstance()));
		medium.registerEntityModifier(new MoveModifier(0.7f, MineFieldActivity.CAMERA_WIDTH+medium.getBaseWidth(), (MineFieldActivity.CAMERA_WIDTH-medium.getBaseWidth())/2, medium.getY(), medium.getY(), EaseCubicOut.getInstance()));
		hard.registerEntityModifier(new MoveModifier(0.7f, -hard.getBaseWidth(), (MineFieldActivity.CAMERA_WIDTH-hard.getBaseWidth())/2, hard.getY(), hard.getY(), EaseCubicOut.getInstance()));
		score.registerEntityModifier(new MoveModifier(0.7f, MineFieldActivity.CAMERA_WIDTH+score.getBaseWidth(), (MineFieldActivity.CAMERA_WIDTH-score.getBaseWidth())/2, score.getY(), score.getY(), EaseCubicOut.getInstance()));
		achievements.registerEntityModifier(new MoveModifier(0.7f, -achievements.getBaseWidth(), (MineFieldActivity.CAMERA_WIDTH-achievements.getBaseWidth())/2, achievements.getY(), achievements.getY(), EaseCubicOut.getInstance()));
		options.registerEntityModifier(new MoveModifier(0.7f, MineFieldActivity.CAMERA_WIDTH+options.getBaseWidth(), (MineFieldActivity.CAMERA_WIDTH-options.getBaseWidth())/2, options.getY(), options.getY(), EaseCubicOut.getInstance()));
	}
}
