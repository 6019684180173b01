/*
 * Runs the end-of-level result screen as a two-state machine over SCORE and CONTRACT, with this
 * class as the listener whose enter and run callbacks do the work. Entering SCORE snapshots the
 * running score, applies the level time given to setScore, and picks a medal image and a thumb
 * count; rendering then plays a thumb animation with a sound for each earned thumb. A tap moves to
 * CONTRACT, where addLine reveals the four new contract values one digit at a time on a spinning
 * counter, each finished line unlocking the next through the shared showing counter until the back
 * and next buttons appear.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import se.melnera.kolleagues.util.Animation;
import se.melnera.kolleagues.util.GeneralStateMachine;
import se.melnera.kolleagues.util.StateListener;
import se.melnera.kolleagues.util.StateListenerAdapter;
import se.melnera.kolleagues.world.SpriteObject;

public class WonScreen extends TimedScreen implements StateListener<Integer> {

  /**
   * State keys, compared with equals in every check.
   */
  private final static Integer SCORE = 1;
  private final static Integer CONTRACT = 2;

  /**
   * Reports to this screen as its StateListener; render drives it each frame with the current
   * state.
   */
  private GeneralStateMachine<Integer> stateMachine = new GeneralStateMachine<Integer>(this);
  private static Sprite background = SpriteObject.atlas.createSprite("won");
  private static Sprite empty = SpriteObject.atlas.createSprite("empty");
  private static Sprite thumb = SpriteObject.atlas.createSprite("thumbup");
  private static Sprite paper = SpriteObject.atlas.createSprite("kurrentDeal");
  public static Sound good;
  public static Sound great;
  public static Sound perfekt;
  public static Sound spinStopSound;
  public static Music spinMusic;



  /**
   * A 10 degree turn about the z axis, used as the batch transform so the contract lines lean;
   * identity restores the plain transform afterwards.
   */
  @SuppressWarnings("deprecation")
  private static Matrix4 rot10 = new Matrix4().setToRotation(0,0,1,10);
  @SuppressWarnings("deprecation")
  private static Matrix4 identity = new Matrix4().setToTranslation(0, 0, 0);
  private static Sprite result;
  /**
   * Frames 0 to 3 with a 0.4 step; reset when SCORE is entered so the thumbs appear one by one.
   */
  private Animation<Integer> thumbAnimation = new Animation<Integer>(0.4f, new Integer[] { 0, 1, 2, 3 });

  private float timeScore = 0;
  /**
   * 1 to 3, from the same tier limits that Score uses, so medal and bonus agree.
   */
  private int thumbs;
  private float startTime;
  private CharSequence resultString;
  private Score oldScore;

  public WonScreen(SpriteBatch batch) {
    super(batch);
    back.setScale(.9f);
    next.setScale(.9f);
    thumbAnimation.setListener(new StateListenerAdapter<Integer>() {

      @Override
      public void enter(Integer value) {
        // Frames past the earned count stay silent, and frame 0 plays nothing, so sounds start
        // with the first thumb.
        if (value<=thumbs) {
          switch (value) {
          case 0:
            break;
          case 1:
            if(KGame.soundOn)good.play(KGame.THUMB_VOLUME);
            break;
          case 2:
            if(KGame.soundOn)great.play(KGame.THUMB_VOLUME);
            break;
          case 3:
            if(KGame.soundOn)perfekt.play(KGame.THUMB_VOLUME);
            break;
          default:
            break;
          }
        }
      }
      // Draws as many thumbs as frames reached, capped at thumbs, as a centred row at x = 360 -
      // thumbs*20 + i*40; three thumbs sit at 300, 340 and 380.
      public void run(Integer value){
        if (value>=1){
          if (value>thumbs) value=thumbs;
          for(int i=0;i<value;i++){
            thumb.setScale(0.5f);
            center(360-thumbs*20+i*40,95,thumb);
            thumb.draw(batch);
          }
        }
      }
    });
  }

  @Override
  public void render() {
    // All drawing happens in run below, for whichever state is current.
    stateMachine.run();
  }
  @Override
  public void show() {
    super.show();
    Gdx.input.setInputProcessor(new Touch());
    if(KGame.soundOn)KGame.infoMusic.play();
    KGame.cam.position.set(KGame.GAME_WIDTH/2f, KGame.GAME_HEIGHT/2f, 0);
    KGame.cam.update();
    // Entering SCORE here runs enter(SCORE), so the score is updated each time the screen is
    // shown.
    stateMachine.enter(SCORE);
  }

  @Override
  public void leave(Integer value) {

  }

  @Override
  public void enter(Integer value) {
    if (value.equals(SCORE)) {
      // The copy is taken before updateScore so CONTRACT can show old and new values side by side.
      oldScore = KGame.score.copy(); 
      KGame.score.updateScore(GameScreen.getLevel(), timeScore);
      if (timeScore <= GameScreen.getLevel().timeGold) {
        thumbs = 3;
        result = SpriteObject.atlas.createSprite("perfekt");
      } else if (timeScore <= GameScreen.getLevel().timeSilver) {
        thumbs = 2;
        result = SpriteObject.atlas.createSprite("great");
      } else {
        thumbs = 1;
        result = SpriteObject.atlas.createSprite("good");
      }
      
      center(320, 250, result);
      empty.setScale(0.9f);
      center(330,110,empty);
      // e.g. a time of 12.34 prints as "TIME: 12.3".
      resultString = String.format("TIME: %.1f", timeScore);
      startTime = myTime;
      // The animation is reset at the current screen time, and run later updates it with the
      // absolute myTime.
      thumbAnimation.reset(startTime);
    }
    if (value.equals(CONTRACT)) {
      startTime = myTime ;
      // showing counts the lines allowed to draw: 1 allows only the first, addLine raises it as
      // each line finishes, and a value above 4 reveals the buttons.
      showing = 1;
      // A fresh array whose null entries mark lines whose spin has not started yet.
      spin = new Spin[4];
    }
  }
  private void center(float x, float y, Sprite img)
  {
    img.setPosition(x-img.getWidth()/2,y-img.getHeight()/2);
  }  

  private static Button back = new Button("back", 190, 35,new Runnable() {
    @Override
    public void run() {
      KGame.stateMachine.enter(KGame.menuScreen);
    }
  });
  private static Button next = new Button("next", 430, 35,new Runnable() {
    @Override
    public void run() {
      KGame.stateMachine.enter(KGame.gameScreen);
    }
  });
  @Override
  public void run(Integer value) {
    batch.begin();
    background.draw(batch);

    if (value.equals(SCORE)) {
      empty.draw(batch);
      result.draw(batch);
      // Uses the absolute time, matching the start given to reset.
      thumbAnimation.update(myTime);

      //skriv resultatet


      KGame.andrewFont.getData().setScale(0.54f);
      KGame.andrewFont.setColor(0, 0, 0, 1);
      KGame.andrewFont.draw(batch, resultString, 330, 145,0,Align.center, false);

      KGame.andrewFont.getData().setScale(0.48f);
      // Alpha goes 1 at time 0, 0 at 1 and 1 again at 2, a two-second blink.
      final float fade = Math.abs(myTime % 2 - 1);
      KGame.andrewFont.setColor(1, 1, 1, fade);
      KGame.andrewFont.draw(batch, "Tap to continue",340, 33,0,Align.center, false);

      batch.end();
    }
    if (value.equals(CONTRACT)) {
      // Aligns the paper's right edge with the right edge of the game area.
      center(KGame.GAME_WIDTH-paper.getWidth()/2,160,paper);
      paper.draw(batch);
      batch.end();

      // Reset every frame, because addLine moves each of them down 46 units per line.
      textPos.set(246,172);
      counterPos.set(256,150);
      changePos.set(443,148);
      // The batch is ended before the rotated transform is set, so only the contract lines are
      // tilted.
      batch.setTransformMatrix(rot10);
      batch.begin();

      if (showing > 0) {
        addLine(0,"Salary", oldScore.salary, KGame.score.salary);
      }
      if (showing > 1) {
        addLine(1,"Work hours / week", oldScore.workTime, KGame.score.workTime);
      }
      if (showing > 2) {
        addLine(2,"Days off / year", oldScore.vacation, KGame.score.vacation);
      }
      if (showing > 3) {
        addLine(3,"Pension age", oldScore.pensionAge, KGame.score.pensionAge);
      }
      batch.end();
      batch.setTransformMatrix(identity);
      batch.begin();

      // Buttons are drawn only after all four lines have finished spinning.
      if (showing > 4) {
        back.draw(batch);
        next.draw(batch);
      }

      batch.end();
    }
  }

  private Vector2 textPos = new Vector2();
  private Vector2 counterPos = new Vector2();
  private Vector2 changePos = new Vector2();
  private int showing;
  /**
   * goal is the final text, text is its mask with each digit as x, and start is the screen time
   * the spin began.
   */
  private class Spin {
    public String goal;
    public float start;
    String text;
  }
  private Spin[] spin;
  /**
   * Length last marked by the stop sound; starting at -1 lets the first locked digit be heard.
   */
  private int lastLen = -1;
  /**
   * Draws one contract line: its label, a counter whose digits lock left to right, and once
   * complete the change from the old value.
   */
  private void addLine(int counter, String text, float  oldValuef, float newValuef) {
    int len;
    String txt;

    KGame.typeFont.setColor(0, 0, 0, 1);
    KGame.typeFont.draw(batch, text, textPos.x, textPos.y);
    textPos.y -= 46;
    textPos.x += 4;
    // Values are cut to whole numbers before display and subtraction.
    int oldValue = (int)oldValuef;
    int newValue = (int)newValuef;

    if (spin[counter] == null) {
      // Digit groups are separated by spaces; e.g. 12300 becomes "12 300" with mask "xx xxx".
      String val = String.format("%,d", newValue).replace(',',' ');
      spin[counter] = new Spin();
      spin[counter].goal = val;
      spin[counter].text = val.replaceAll("[0-9]", "x");
      spin[counter].start = myTime;
      if(KGame.soundOn) spinMusic.play();
    }

    // spin
    len = (int)((myTime - spin[counter].start)/0.25);
    txt = spin[counter].text;

    // Past the end the line is done; only the newest line (showing == counter+1) raises showing
    // and stops the spin music, so lines unlock in order.
    if (len > txt.length()) {
      if (showing == counter+1) {
        showing ++;
        spinMusic.stop();
      }
      len = txt.length();
    }
    //hang on
    if (len > 0 && txt.charAt(len-1) == ' ') {
      // When the last locked character is a separator, the screen clock jumps 0.25 ahead and len
      // grows by one, so the gap takes no reveal time; on "12 300", reaching len 3 lands on the
      // space and len becomes 4.
      myTime += 0.25;
      len ++;
    }
    // The stop sound plays once per newly locked length, and only for the line still spinning.
    if (showing == counter+1 && len != lastLen && len > 0) {
      lastLen = len;
      if(KGame.soundOn) WonScreen.spinStopSound.play(KGame.SPINSTOP_VOLUME);
    }
    float xpos = counterPos.x;
    // Separators advance 5 units and digits 12; locked positions show the goal digit, others a
    // random digit redrawn every frame.
    for (int i = 0; i < txt.length(); i++)
    {
      if (txt.charAt(i) == ' ') {
        xpos += 5;
        continue;
      }


      else if(i < len) {
        KGame.typeFont.draw(batch, spin[counter].goal.substring(i,i+1), xpos, counterPos.y);
      } else {
        KGame.typeFont.draw(batch, ""+(int)(Math.random()*10), xpos, counterPos.y);
      }
      xpos+=  12;

    }
    counterPos.y-=46;
    counterPos.x+=5;
    // The change appears only when the line is fully revealed; gains get "(+", losses already
    // carry a minus sign, and no change shows "(0)".
    if (len == txt.length()) {
      // The difference is taken of whole values, so fractions are dropped before subtraction.
      String dval = String.format("%,d", newValue-oldValue).replace(',',' ');        
      if (newValue > oldValue)
        dval = "(+" + dval + ")";
      else
        dval = "("+dval + ")";
      KGame.typeFont.setColor(60f/255f, 122f/255f, 19f/255f, 1);
      KGame.typeFont.draw(batch, dval, changePos.x,changePos.y,0,Align.right, false);
    }
    // Moved even when no change was drawn, so later lines keep their spacing.
    changePos.y -= 46;
    changePos.x += 2;

  }
  /**
   * The time is read when SCORE is entered, so it must be set before the screen is shown.
   */
  public void setScore(float time){
    timeScore=time;

  }
  public class Touch extends InputAdapter {

    private Vector3 vec = new Vector3();

    public boolean touchDown(int x, int y, int pointer, int button){
      vec.x = x;
      vec.y = y;
      KGame.cam.unproject(vec);
      // Buttons only respond in CONTRACT.
      if (stateMachine.state().equals(CONTRACT)) {
        back.checkTouch(vec.x, vec.y);
        next.checkTouch(vec.x, vec.y);
      }
      return false;
    }
    public boolean touchDragged(int x, int y, int pointer){
      // Dragging reuses the press check, so a finger sliding onto a button presses it.
      return touchDown(x,y,pointer,0);
    }

    public boolean touchUp(int x, int y, int pointer, int button){
      vec.x = x;
      vec.y = y;
      KGame.cam.unproject(vec);
      Integer state = stateMachine.state();
      // Any release while in SCORE moves to CONTRACT, wherever it lands.
      if (state.equals(SCORE)) {
        stateMachine.enter(CONTRACT);
      } else if (state.equals(CONTRACT)) {
        back.checkRelease(vec.x,vec.y);
        next.checkRelease(vec.x,vec.y);
      }
      return false;
    }

  }
  /**
   * Stops both music tracks before the inherited hide runs.
   */
  public void hide() {
    KGame.infoMusic.stop();
    spinMusic.stop();
    super.hide();
  }
}
