/*
 * Runs the minefield game on AndEngine inside a fixed 480×800 camera space. onLoadEngine,
 * onLoadResources and onLoadScene build the camera, read the saved options, load textures, sounds
 * and music, and build the scene, pools and two HUDs with the menu shown first. Shared objects sit
 * in public static fields, which the tests also read. Which HUD the camera shows decides whether
 * back, pause and drags act on a game: initGame and returnToMenu swap the HUD and attach or detach
 * the field. Sign-in, scores and achievements go through GameHelper, with gameMode choosing the
 * leaderboard and achievement id.
 */
package it.prironex.minefield;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas.BitmapTextureFormat;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class MineFieldActivity extends BaseGameActivity implements GameHelper.GameHelperListener, Scene.IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener {

  /**
   * The camera's coordinate space; touches and positions are in these units whatever the screen
   * size.
   */
  public static final int CAMERA_WIDTH = 480;
  public static final int CAMERA_HEIGHT = 800;
  /**
   * Cell size in camera units; a field of n columns is DIM * n + 10 wide, which initGame compares
   * against.
   */
  public static final int DIM = 48;
  /**
   * ROWS reads this only once, when the class initialises: with 1 it is (800 − 180 − 10) / 48 =
   * 610 / 48, truncated to 12. Changing it later does not change ROWS.
   */
  public static float scaleRatio = 1;
  /** One row count for every mode: the most that fit under the top bar with the field centred. */
  private static final int ROWS = (int) ((CAMERA_HEIGHT - 2 * 90 * scaleRatio - 10) / DIM);
  /**
   * Index i names the saved key of prefs[i] and matches the item order in the options dialog.
   */
  private static final String[] PREF_KEYS = {"music", "sound", "vibration"};
  /**
   * Indexed by gameMode, so sendScore and unlockAchievements need gameMode in 0..2.
   */
  private static final String[] LEADERBOARDS = {"leaderboard_easy", "leaderboard_medium", "leaderboard_hard"};
  private static final String[] ACHIEVEMENTS = {"achievement_easy", "achievement_medium", "achievement_hard"};

  /**
   * Set in onLoadEngine, before resources or scene exist.
   */
  public static MineFieldActivity Instance;
  public static Scene scene;
  /**
   * Null until the first initGame and set to null again by each onLoadScene; returnToMenu and
   * onPause dereference it without a check.
   */
  public static Field field;
  public static GameHUD gameHUD;
  public static Font font;
  public static MinePool MINE_POOL;
  public static FlagPool FLAG_POOL;
  public static TextPool TEXT_POOL;
  public static BitmapTextureAtlas but;
  public static TextureRegion butReg, smile1TextureRegion, smile2TextureRegion, smile3TextureRegion, winTextureRegion, titleTextureRegion, timerTextureRegion, flagsmallTextureRegion;
  public static TiledTextureRegion flagTextureRegion, mineTextureRegion, explosionTextureRegion;
  public static SoundWrapper click, flag, explosion, win;
  public static VibratorWrapper vb;
  /** Music, sound and vibration. */
  public static boolean[] prefs = {true, true, true};
  /**
   * Set by onScroll and cleared on any touch-up in onSceneTouchEvent.
   */
  public static boolean moving = false;
  /**
   * Set before initGame, which reads gameWidth and gameBombs; gameMode is read when a score or
   * achievement is sent.
   */
  public static int gameMode, gameWidth, gameBombs;

  public GameHelper gHelper;
  private Camera camera;
  private MenuHUD menuHUD;
  private Music music;
  private SharedPreferences settings;
  /**
   * Every scene touch is fed to this detector with a threshold of 10; it calls back onScroll.
   */
  private final ScrollDetector scroll = new ScrollDetector(10, this);
  /**
   * Remembers what to open once the asynchronous sign-in ends; both sign-in callbacks reset it to
   * 0, so a later sign-in opens nothing by itself.
   */
  private int signInRequest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gHelper = new GameHelper();
    // Registers this activity as the listener that gets onSignInSucceeded and onSignInFailed.
    gHelper.setup(this);
  }

  @Override
  public Engine onLoadEngine() {
    Instance = this;
    camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
    return new Engine(camera);
  }

  @Override
  public void onLoadResources() {
    // A missing key defaults to true, so on first run music, sound and vibration are all on.
    settings = getPreferences(MODE_PRIVATE);
    for (int i = 0; i < prefs.length; i++) prefs[i] = settings.getBoolean(PREF_KEYS[i], true);

    but = new BitmapTextureAtlas(64, 64, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    butReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(but, this, "gfx/but.png", 0, 0);
    // Every other image shares this 1024×1024 atlas at fixed offsets; a new image needs space that
    // overlaps none of them.
    BitmapTextureAtlas atlas = new BitmapTextureAtlas(1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    flagTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, this, "gfx/flag.png", 0, 0, 8, 5);
    mineTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, this, "gfx/mine.png", 512, 0, 4, 1);
    explosionTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, this, "gfx/explosion.png", 512, 64, 4, 1);
    smile1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "gfx/smile1.png", 512, 128);
    smile2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "gfx/smile2.png", 592, 128);
    smile3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "gfx/smile3.png", 672, 128);
    timerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "gfx/timer.png", 752, 128);
    flagsmallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "gfx/flagsmall.png", 816, 128);
    winTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "gfx/win.png", 0, 320);
    titleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "gfx/title.png", 0, 520);
    BitmapTextureAtlas fontAtlas = new BitmapTextureAtlas(256, 256, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    font = new Font(fontAtlas, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE);
    // Regions become drawable only once their atlases are handed to the texture manager.
    getEngine().getTextureManager().loadTexture(but);
    getEngine().getTextureManager().loadTexture(atlas);
    getEngine().getTextureManager().loadTexture(fontAtlas);

    click = new SoundWrapper(SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "sfx/click.wav"), 1);
    flag = new SoundWrapper(SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "sfx/flag.wav"), 1);
    explosion = new SoundWrapper(SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "sfx/explosion.wav"), 1);
    win = new SoundWrapper(SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "sfx/win.wav"), 1);
    // Looped here but started only by onResume or the options dialog, and only while prefs[0] is
    // set.
    music = MusicFactory.createMusicFromResource(this, R.raw.bgmusic);
    music.setLooping(true);
    vb = new VibratorWrapper((Vibrator) getSystemService(VIBRATOR_SERVICE), 2);
  }

  @Override
  public Scene onLoadScene() {
    scene = new Scene();
    // A field of an earlier activity belongs to its scene.
    field = null;
    scene.setBackground(new RepeatingBackground(CAMERA_WIDTH, CAMERA_HEIGHT, getEngine().getTextureManager(), "gfx/background.png"));
    // Sends every touch on the scene to onSceneTouchEvent.
    scene.setOnSceneTouchListener(this);
    // The pools are rebuilt together with the scene.
    MINE_POOL = new MinePool();
    FLAG_POOL = new FlagPool();
    TEXT_POOL = new TextPool();
    gameHUD = new GameHUD();
    menuHUD = new MenuHUD();
    // The menu shows first; initGame switches to gameHUD.
    camera.setHUD(menuHUD);
    return scene;
  }

  /** A game of gameWidth columns and gameBombs mines; a field of the same size is used again. */
  public void initGame() {
    if (field != null) {
      field.release();
      scene.detachChild(field);
    }
    // Rows never change, so width alone tells whether the old field fits. For example, a previous
    // easy field of 8 columns is 48 × 8 + 10 = 394 wide and is reused for another 8-column game
    // with only its mine count reset. A 16-column game builds a new one.
    if (field == null || field.getWidth() != DIM * gameWidth + 10) field = new Field(gameWidth, ROWS, gameBombs, scene);
    else {
      field.setBombs(gameBombs);
      field.reset();
    }
    gameHUD.reset();
    // The flag counter starts at the mine count.
    gameHUD.flagReset(gameBombs);
    gameHUD.setSmile(1);
    camera.setHUD(gameHUD);
    scene.attachChild(field);
  }

  /**
   * Needs a field, so it is only valid after initGame has run.
   */
  public void returnToMenu() {
    field.release();
    scene.detachChild(field);
    menuHUD.reset();
    camera.setHUD(menuHUD);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // While a game shows, back never reaches the default handling, which would leave the activity.
    // If leave_win is already set, the key is swallowed without calling leaveGame again.
    if (keyCode == KeyEvent.KEYCODE_BACK && camera.getHUD() == gameHUD) {
      if (!gameHUD.leave_win) gameHUD.leaveGame(true);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Music resumes only if its option is on.
    if (prefs[0]) music.play();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The field is paused only while a game is showing; on the menu, field may be detached or
    // null.
    if (camera.getHUD() == gameHUD) field.pause();
    if (music.isPlaying()) music.pause();
  }

  /** Drags the field sideways with the finger, never wholly off the screen. */
  @Override
  public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
    // Field reads moving on a release over it; any release ends the drag.
    if (pSceneTouchEvent.isActionUp()) moving = false;
    // The detector's result is this listener's result.
    return scroll.onTouchEvent(pSceneTouchEvent);
  }

  @Override
  public void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
    // Drags on the menu move nothing.
    if (camera.getHUD() != gameHUD) return;
    // Negative when the field is wider than the screen.
    float spare = CAMERA_WIDTH - field.getWidth();
    // Clamps x between min(0, spare) and max(0, spare). Hard, 32 columns: width 1546, spare −1066,
    // so x stays in [−1066, 0] and the right edge can reach the screen's edge. Easy: width 394,
    // spare 86, so x stays in [0, 86].
    field.setPosition(Math.max(Math.min(0, spare), Math.min(Math.max(0, spare), field.getX() + pDistanceX)), field.getY());
    moving = true;
  }

  public void openOptions() {
    final CharSequence[] names = {getText(R.string.music), getText(R.string.sound), getText(R.string.vibration)};
    // Dialogs must be built on the UI thread, and this may be called from elsewhere.
    runOnUiThread(new Runnable() {
      public void run() {
        // The dialog starts from a copy of prefs, and each toggle then writes prefs itself.
        new AlertDialog.Builder(MineFieldActivity.this).setTitle(R.string.options).setMultiChoiceItems(names, prefs.clone(), new DialogInterface.OnMultiChoiceClickListener() {
          public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            prefs[which] = isChecked;
            // Each toggle is saved at once, so closing the dialog with back loses nothing.
            settings.edit().putBoolean(PREF_KEYS[which], isChecked).apply();
            // Only the music item takes effect immediately; the sound and vibration flags are read
            // when they are next used.
            if (which == 0 && isChecked) music.play();
            else if (which == 0 && music.isPlaying()) music.pause();
          }
        }).show();
      }
    });
  }

  /** Signs in, then shows what requestCode asks for: 10001 the leaderboards, 10002 the achievements. */
  public void gserviceSignIn(int requestCode) {
    // Stored before sign-in begins because the outcome arrives later through a callback.
    signInRequest = requestCode;
    gHelper.beginUserInitiatedSignIn();
  }

  @Override
  public void onSignInSucceeded() {
    // The same code is used as the request code of the activity it starts.
    if (signInRequest == 10001) startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gHelper.getApiClient()), 10001);
    else if (signInRequest == 10002) startActivityForResult(Games.Achievements.getAchievementsIntent(gHelper.getApiClient()), 10002);
    signInRequest = 0;
  }

  @Override
  public void onSignInFailed() {
    signInRequest = 0;
  }

  /** The won game's time, in milliseconds, to the leaderboard of its mode. */
  public void sendScore() {
    // getTime is in seconds: 12.345 s is sent as 12345. When no one is signed in, the score is
    // dropped.
    if (gHelper.isSignedIn()) Games.Leaderboards.submitScore(gHelper.getApiClient(), LEADERBOARDS[gameMode], Math.round(gameHUD.getTime() * 1000));
  }

  public void unlockAchievements() {
    // As with scores, nothing is unlocked or queued while signed out.
    if (gHelper.isSignedIn()) Games.Achievements.unlock(gHelper.getApiClient(), ACHIEVEMENTS[gameMode]);
  }
}
