import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FightCanvas2 extends FullCanvas implements Runnable {
  
  private BoxingMIDlet midlet;
  private LevelConfig rules;
  private Random random = new Random();
  private int screenWidth, screenHeight;
  private ManFighter player, opponent;
  private Image backBuffer, background, roundIcon, digits, powImage;
  private long score = 0, timeLeft = 0;
  private int round = 1, bout = 1, fighterIndex, countdown = 3, tickMillis = 200;
  private boolean gameOver = false, resultPending = false, swapped = false, inputLocked = true, ready = false;
  private Thread gameThread = null;

  /**
   * If any image fails to load, ready stays false: paint draws nothing and no round or thread
   * starts.
   */
  public FightCanvas2(BoxingMIDlet midlet, int fighterIndex) {
    super();
    this.midlet = midlet;
    this.fighterIndex = fighterIndex;
    rules = new LevelConfig();
    
    //determine screen size
    screenWidth = getWidth();
    screenHeight = getHeight();
    try {
      background = Image.createImage("/img/bg.png");
      this.roundIcon = Image.createImage("/img/round.png");
      digits = Image.createImage("/img/num.png");
      powImage = Image.createImage("/img/pow.png");
      player = new ManFighter(this.fighterIndex, true);
      // Round 1 uses opponent 0; createOpponent later uses round - 1.
      opponent = new ManFighter(0, false);
      ready = true;
    }
    catch (Exception ex) {
    }

    if (ready) startRound(1, 1);
  }

  /**
   * The old opponent is dropped before the new one is allocated so the collector can reclaim it
   * first.
   */
  private void createOpponent(int index) {
    opponent = null;
    System.gc();
    opponent = new ManFighter(index, false);
  }

  /**
   * Bout 1 of round 1 keeps the constructor's fighters. Bout 1 of a later round resets the player
   * and builds an opponent at round - 1. Later bouts reset both. rules follow the round, not the
   * chosen fighter.
   */
  public void startRound(int _round, int _bout) {
    try {
      //initialize various flags
      resultPending = false;
      swapped = false;
      inputLocked = true;
      gameOver = false;
      
      //update level rules
      rules.setLevel(_round);
      
      //reset player characters
      if (_bout == 1) {
        if (_round > 1) {
          player.reset(true);
          createOpponent(_round - 1);
        }
      }
      else if (player != null && opponent != null) {
        player.reset(true);
        opponent.reset(false);
      }
      
      //set up countdown
      timeLeft = rules.getTimeLimit();
      countdown = 3;
      System.gc();
      startGameThread();
    }
    catch (Exception ex) {
    }
  }

  /**
   * A round ends once either boxer has won two bouts. Only the player's count
   * is cleared, because startRound rebuilds the opponent. After round 4 the score passes to
   * FightCanvas.
   */
  private void nextBout() {
    if (player.getBoutsWon() < 2 && opponent.getBoutsWon() < 2) {
      //neither boxer has won two bouts yet; next bout
      bout++;
      startRound(round, bout);
    }
    else if (round < 4) {
      // reset to first bout
      bout = 1;
      round++;
      player.setBoutsWon(0);
      startRound(round, bout);
    }
    else if (round == 4) {
      releaseResources();
      midlet.show(new FightCanvas(midlet, fighterIndex, score));
    }
  }

  public void startGameThread() {
    //drop any previous thread reference
    gameThread = null;
    System.gc();
    gameThread = new Thread(this);
    if (gameThread != null) {
      gameThread.start();
    }
  }

  public void paint(Graphics gfx) {
    if (ready) {
      // keep the screen graphics
      Graphics g = gfx;
      if (backBuffer != null) {
        // make current graphics the off-screen buffer
        gfx = backBuffer.getGraphics();
      }
      gfx.setClip(0, 0, screenWidth, screenHeight);
      gfx.setFont(this.midlet.bigFont);
      
      //draw background image
      gfx.drawImage(background, 0, 0, 0);
      
      // draw number of bouts in the round
      // clip the round icon image
      gfx.setClip(49, 0, 7, 8);
      // draw round icon image
      gfx.drawImage(roundIcon, 49 - ((bout - 1) * 7), 0, 0);
      gfx.setClip(0, 0, screenWidth, screenHeight);
      // draw two boxer images
      drawBoxers(gfx);
      // draw number image for score
      drawScore(gfx);
      // draw number image for remaining time
      drawTimer(gfx);
      
      if (!gameOver) {
        drawTimer(gfx);

        // The Time Up box appears only during run's two-second pause, since gameOver is set after
        // that pause. timeLeft must land exactly on 0, so the time limit has to be a multiple of
        // tickMillis.
        if (timeLeft == 0) {
          //draw dialog TIME UP!
          drawBanner(gfx, "Time Up");
          gfx.setColor(240, 240, 240);
          gfx.fillRect(screenWidth / 2 - 40, 52, 80, 12);
          gfx.setColor(250, 50, 250);
          gfx.drawRect(screenWidth / 2 - 40, 52, 80, 12);
          gfx.setColor(0, 0, 0);
          gfx.drawString("Press * key", screenWidth / 2, 54, Graphics.TOP|Graphics.HCENTER);
        }
      }

      if (countdown > 0) {
        //draw dialog for countdown
        switch (countdown) {
          case 1:
          drawBanner(gfx, "FIGHT!");
          break;
          case 2:
          drawBanner(gfx, "READY");
          break;
          case 3:
          drawBanner(gfx, "VS");
          break;
        }
      }

      if (player.getState() == 7 || opponent.getState() == 7) {
        //display WINNER
        drawBanner(gfx, "WINNER");
        gfx.setColor(240, 240, 240);
        gfx.fillRect(screenWidth / 2 - 40, 52, 80, 12);
        gfx.setColor(250, 50, 250);
        gfx.drawRect(screenWidth / 2 - 40, 52, 80, 12);
        gfx.setColor(0, 0, 0);
        gfx.drawString("Press * key", screenWidth / 2, 54, Graphics.TOP|Graphics.HCENTER);
      }

      if (gfx != g) {
        // draw off-screen buffer to current graphics
        g.drawImage(backBuffer, 0, 0, 0);
      }
    }

  }

  /**
   * Red copies one pixel up-left and down-right, with yellow on top, give an outline.
   */
  private void drawBanner(Graphics g, String str) {
    g.setColor(250, 0, 0);
    g.drawString(str, screenWidth / 2 + 1, screenHeight / 2 - 11, Graphics.TOP | Graphics.HCENTER);
    g.drawString(str, screenWidth / 2 - 1, screenHeight / 2 - 13, Graphics.TOP | Graphics.HCENTER);
    g.setColor(250, 250, 0);
    g.drawString(str, screenWidth / 2, screenHeight / 2 - 12, Graphics.TOP | Graphics.HCENTER);
  }

  private void drawBoxers(Graphics gfx) {
    // mark the player when the round matches the chosen fighter
    if (fighterIndex + 1 == round) {
      gfx.setColor(255, 0, 0);
      gfx.fillArc(player.getX() + 6, 12, 20, 14, 72, 36);
    }

    if (swapped) {
      // clip player's boxer image and draw it flipped
      // clip opponent's boxer image and draw it without flipping
      if (opponent.getState() == 7) {
        gfx.setClip(player.getX(), 25, 32, 32);
        // The offsets assume sheets of eight 32-pixel frames indexed by state 0 to 7. After
        // mirroring, frame n sits in cell 7 - n, so flipped state 3 shifts the image left by 128.
        DirectUtils.getDirectGraphics(gfx).drawImage(player.getImage(),
            player.getX() - (7 - player.getState()) * 32, 25, 0, DirectGraphics.FLIP_HORIZONTAL);

        gfx.setClip(opponent.getX(), 25, 32, 32);
        gfx.drawImage(opponent.getImage(),
            opponent.getX() - (opponent.getState() * 32), 25, Graphics.LEFT | Graphics.TOP);
      }
      else {
        gfx.setClip(opponent.getX(), 25, 32, 32);
        gfx.drawImage(opponent.getImage(),
            opponent.getX() - (opponent.getState() * 32), 25, Graphics.LEFT | Graphics.TOP);

        gfx.setClip(player.getX(), 25, 32, 32);
        DirectUtils.getDirectGraphics(gfx).drawImage(player.getImage(),
            player.getX() - (7 - player.getState()) * 32, 25, 0, DirectGraphics.FLIP_HORIZONTAL);
      }
    }

    else {
      // clip player's boxer image and draw it without flipping
      // clip opponent's boxer image and draw it flipped
      if (opponent.getState() == 7) {
        gfx.setClip(player.getX(), 25, 32, 32);
        gfx.drawImage(player.getImage(),
            player.getX() - (player.getState()) * 32, 25, Graphics.LEFT | Graphics.TOP);

        gfx.setClip(opponent.getX(), 25, 32, 32);
        DirectUtils.getDirectGraphics(gfx).drawImage(opponent.getImage(),
            opponent.getX() - (7 - opponent.getState()) * 32, 25, 0, DirectGraphics.FLIP_HORIZONTAL);
      }
      else {
        gfx.setClip(opponent.getX(), 25, 32, 32);
        DirectUtils.getDirectGraphics(gfx).drawImage(opponent.getImage(),
            opponent.getX() - (7 - opponent.getState()) * 32, 25, 0, DirectGraphics.FLIP_HORIZONTAL);

        gfx.setClip(player.getX(), 25, 32, 32);
        gfx.drawImage(player.getImage(),
            player.getX() - (player.getState()) * 32, 25, Graphics.LEFT | Graphics.TOP);
      }
    }
    gfx.setClip(0, 0, screenWidth, screenHeight);
    // draw backgrounds of health and energy bars
    gfx.setColor(150, 150, 150);
    gfx.fillRect(0, 0, 38, 3);
    gfx.fillRect(58, 0, 38, 3);
    gfx.fillRect(0, 5, 30, 2);
    gfx.fillRect(66, 5, 30, 2);

    //draw health and energy
    gfx.setColor(250, 250, 0);
    // Bars are 38 pixels at health 100, multiplied before dividing; health 50 gives 19 pixels.
    gfx.fillRect(0, 0, 38 * player.getHealth() / 100, 3);
    // The opponent bar grows leftward from x=96; at health 50 it starts at 58 + 19 = 77.
    gfx.fillRect(58 + (38 - 38 * opponent.getHealth() / 100), 0,
        38 * opponent.getHealth() / 100, 3);

    gfx.setColor(250, 0, 0);
    gfx.fillRect(0, 4, 30 * player.getEnergy() / 100, 2);
    gfx.fillRect(66 + (30 - 30 * opponent.getEnergy() / 100), 4,
        30 * opponent.getEnergy() / 100, 2);

    // Painting also spends the striker's energy. The pow image appears once when energy is 100,
    // and then the energy is zeroed. For the player this is the only place energy is cleared after
    // a special.
    if (player.getState() == 5) {
      if (!swapped) {
        // player is hit
        if (opponent.getEnergy() == 100) {
          gfx.drawImage(powImage, player.getX() + 13, 26, 0);
          opponent.setEnergy(0);
        }
        gfx.setColor(255, 255, 0);
        gfx.drawString("AH...", player.getX() + 1, 12, Graphics.TOP | Graphics.LEFT);
        gfx.drawString("AH...", player.getX() - 1, 9, Graphics.TOP | Graphics.LEFT);
        gfx.setColor(0, 100, 255);
        gfx.drawString("AH...", player.getX(), 10, Graphics.TOP | Graphics.LEFT);
      }

      else {
        // player is hit while swapped
        if (opponent.getEnergy() == 100) {
          gfx.drawImage(powImage, player.getX() - 30, 26, 0);
          opponent.setEnergy(0);
        }
        gfx.setColor(255, 255, 0);
        gfx.drawString("AH...", player.getX() + 19, 12, Graphics.TOP | Graphics.LEFT);
        gfx.drawString("AH...", player.getX() + 17, 9, Graphics.TOP | Graphics.LEFT);
        gfx.setColor(0, 100, 255);
        gfx.drawString("AH...", player.getX() + 18, 10, Graphics.TOP | Graphics.LEFT);
      }
    }

    if (opponent.getState() == 5) {
      if (!swapped) {
        // opponent is hit
        if (player.getEnergy() == 100) {
          player.setEnergy(0);
          gfx.drawImage(powImage, opponent.getX() + 9, 65, 0);
        }
        gfx.setColor(255, 255, 0);
        gfx.drawString("AH...", player.getX() + 41, 12, Graphics.TOP | Graphics.LEFT);
        gfx.drawString("AH...", player.getX() + 39, 9, Graphics.TOP | Graphics.LEFT);
        gfx.setColor(0, 100, 255);
        gfx.drawString("AH...", player.getX() + 40, 10, Graphics.TOP | Graphics.LEFT);
      }

      else {
        // opponent is hit while swapped
        if (player.getEnergy() == 100) {
          player.setEnergy(0);
          gfx.drawImage(powImage, opponent.getX() + 20, 26, 0);
        }
        gfx.setColor(255, 255, 0);
        gfx.drawString("AH...", player.getX() - 19, 12, Graphics.TOP | Graphics.LEFT);
        gfx.drawString("AH...", player.getX() - 21, 9, Graphics.TOP | Graphics.LEFT);
        gfx.setColor(0, 100, 255);
        gfx.drawString("AH...", player.getX() - 20, 10, Graphics.TOP | Graphics.LEFT);
      }
    }

    // now draw the red and blue dots for bouts won
    int soFar = 0;
    // One dot per bout won, 8 pixels apart: red from x=4 rightward for the player, blue from x=86
    // leftward.
    while (soFar < player.getBoutsWon()) {
      gfx.setColor(250, 50, 50);
      gfx.fillArc(4 + soFar * 8, 5, 6, 6, 0, 360);
      gfx.setColor(250, 250, 250);
      gfx.fillArc(6 + soFar * 8, 6, 3, 3, 0, 360);
      soFar++;
    }
    soFar = 0;
    while (soFar < opponent.getBoutsWon()) {
      gfx.setColor(50, 50, 250);
      gfx.fillArc(86 - soFar * 8, 5, 6, 6, 0, 360);
      gfx.setColor(250, 250, 250);
      gfx.fillArc(88 - soFar * 8, 6, 3, 3, 0, 360);
      soFar++;
    }
  }

  /**
   * Five 4-pixel digits, ones at x=70 moving left. Score 1234 shows 01234, with the 4 drawn from
   * strip offset 70 - 16 = 54. Above 99999 only the low five digits appear.
   */
  private void drawScore(Graphics g) {
    g.setColor(0, 0, 0);
    int digit = 0;
    long tmpScore = score;
    for (int i = 0; i < 5; i++) {
      digit = (int) tmpScore % 10;
      g.setClip(70 - 4 * i, 59, 4, 5);
      g.drawImage(digits, 70 - 4 * i - 4 * (digit), 59, Graphics.TOP | Graphics.LEFT);
      tmpScore /= 10;
    }
  }

  /**
   * Whole seconds in two digits: 45300 ms shows 45, with tens at x=45 and ones at x=49.
   */
  private void drawTimer(Graphics g) {
    int digit = 0;
    int tmpTimeLeft = (int) timeLeft / 1000;

    for (int i = 0; i < 2; i++) {
      digit = tmpTimeLeft % 10;
      g.setClip(49 - 4 * i, 9, 4, 5);
      g.drawImage(digits, 49 - 4 * i - 4 * (digit), 9, Graphics.TOP | Graphics.LEFT);
      tmpTimeLeft /= 10;
    }
    g.setClip(0, 0, screenWidth, screenHeight);
  }

  public void keyPressed(int keyCode) {
    switch (keyCode) {
      case FullCanvas.KEY_SOFTKEY1:
      midlet.showMenu(false);
      break;
      case FullCanvas.KEY_SOFTKEY2:
      midlet.showMenu(false);
      break;
      case Canvas.KEY_STAR:
      // After an ordinary bout the star key moves on. Once the opponent has won two bouts it frees
      // the canvas and runs the high-score check, going back when the score does not qualify.
      if (gameOver && !resultPending) {
        nextBout();
      }
      if (resultPending) {
        releaseResources();
        if (!midlet.qualifiesForHallOfFame(score)) {
          midlet.resume();
        }
      }
      break;

      case Canvas.KEY_NUM1:
      // Player punch high while swapped
      if (swapped && !inputLocked && player.getState() < 5) {
        player.setState(3);
        finishExchange(false);
      }
      break;
      case Canvas.KEY_NUM3:
      // Player punch high
      if (!swapped && !inputLocked && player.getState() < 5) {
        player.setState(3);
        finishExchange(false);
      }
      break;
      case Canvas.KEY_NUM7:
      // Player punch low while swapped
      if (swapped && !inputLocked && player.getState() < 5) {
        player.setState(4);
        finishExchange(false);
      }
      break;

      case Canvas.KEY_NUM9:
      // Player punch low
      if (!swapped && !inputLocked && player.getState() < 5) {
        player.setState(4);
        finishExchange(false);
      }
      break;

      case Canvas.KEY_NUM4:
      // Stepping away from the opponent (left when not swapped) also recharges and enters state 2.
      // finishExchange skips the score loss for hits taken in state 2.
      if (!inputLocked && player.getState() < 5) {
        // Player slide LEFT
        player.moveLeft(5);
        if (!swapped) {
          player.recharge();
          player.setState(2);
        }
      }

      break;
      case Canvas.KEY_NUM6:
      // Player slide RIGHT
      if (!inputLocked && player.getState() < 5) {
        player.moveRight(5);
        if (swapped) {
          player.recharge();
          player.setState(2);
        }
      }
      break;
      default:
      switch (getGameAction(keyCode)) {
        case Canvas.LEFT:
        if (!inputLocked && player.getState() < 5) {
          player.moveLeft(5);
          if (!swapped) {
            player.recharge();
            player.setState(2);
          }
        }
        break;
        case Canvas.RIGHT:
        if (!inputLocked && player.getState() < 5) {
          player.moveRight(5);
          if (swapped) {
            player.recharge();
            player.setState(2);
          }
        }
        break;
      }
      break;
    }
    this.repaint();
  }

  public void keyRepeated(int keyCode) {
    switch (keyCode) {
      case Canvas.KEY_NUM4:
      if (!inputLocked && player.getState() < 5) {
        // Player slide LEFT
        player.moveLeft(5);
        if (!swapped) {
          player.recharge();
        }
      }
      break;
      case Canvas.KEY_NUM6:
      if (!inputLocked && player.getState() < 5) {
        // Player slide RIGHT
        player.moveRight(5);
        if (swapped) {
          player.recharge();
        }
      }
      break;
      default:
      switch (getGameAction(keyCode)) {
        case Canvas.LEFT:
        if (!inputLocked && player.getState() < 5) {
          player.moveLeft(5);
          if (!swapped) {
            player.recharge();
            player.setState(2);
          }
        }
        break;
        case Canvas.RIGHT:
        if (!inputLocked && player.getState() < 5) {
          player.moveRight(5);
          if (swapped) {
            player.recharge();
            player.setState(2);
          }
        }
        break;
      }
      break;
    }
    this.repaint();
  }

  public void run() {
    // run continuous loop of game
    while (!gameOver) {
      // While hidden the clock does not advance.
      if (!this.midlet.active) {
        continue;
      }
      if (countdown > 0) {
        //the opening countdown has not exhausted
        //make pause to the screen
        try  {
          // VS shows for 2 s, READY for 1 s and FIGHT for 1 s, then input unlocks.
          this.repaint();
          Thread.sleep(2000);
          
          countdown--;
          this.repaint();
          Thread.sleep(1000);
          
          countdown--;
          this.repaint();
          Thread.sleep(1000);
          
          countdown--;
          inputLocked = false;
        }
        catch (Exception ex) {
          continue;
        }
        continue;
      }
      try {
        inputLocked = false;
        this.repaint();
        Thread.sleep(tickMillis);
        timeLeft -= tickMillis;
      }
      catch (Exception ex) {
      }
      resolveClinch();
      // check position of boxers
      if (isPlayerAhead()) {
        swapped = true;
      }
      else {
        swapped = false;
      }
      // alternate the boxers' idle sway
      if (timeLeft % (tickMillis * 2) == 0) {
        if (player.getState() == 0) {
          player.setState(1);
        }
        else {
          player.setState(0);
        }
        if (opponent.getState() == 0) {
          opponent.setState(1);
        }
        else {
          opponent.setState(0);
        }
      }
      
      // check for opponent AI
      if (timeLeft % rules.getReactionTime() == 0) {
        if (inStrikeRange()) {
          chooseOpponentAction(true);
        }
        else {
          chooseOpponentAction(false);
        }
      }

      // checkKnockout marks the downed boxer with state 6; awardBout awards the bout only after
      // the two-second pause.
      if (timeLeft == 0 || checkKnockout()) {
        //one of the two players got knocked down or time limit has exhausted
        inputLocked = true;
        try {
          this.repaint();
          
          //pause to show the result
          Thread.sleep(2000);
          this.repaint();
        }
        catch (Exception ex) {
        }
        //award the bout
        awardBout();
        gameOver = true;
      }
      
      // call request garbage collection
      Runtime.getRuntime().gc();
    }
    
    if (gameOver && gameThread != null) {
      //bout over
      if (player.getState() == 7
          || opponent.getState() == 7) {
        //one of the boxers won the bout
        try {
          // An IllegalStateException here is ignored so the result still shows.
          this.midlet.sound.vibrate();
        }
        catch (IllegalStateException ex) {
        }
      }
      //the player won the bout; add the time bonus
      if (player.getState() == 7) {
        // Bonus per remaining second: bonus 10 with 12000 ms left adds 120.
        score += ((rules.getBonus() * timeLeft) / 1000);
      }

      this.repaint();
    }
  }

// end run
  private void chooseOpponentAction(boolean inRange) {
    int action = 0;
    if (inRange) {
      if (opponent.getEnergy() == 100) {
        action = 3;
      }
      else {
        switch (player.getState()) {
          case 3:
          case 4:
          action = 1;
          break;

          default:
          action = 3;
          break;
        }
      }
    }
    else {
      if (randomInt(100) < 35) {
        action = 1;
      }
      else {
        action = 2;
      }
    }

    switch (action) {
      case 1:
      // opponent recharges energy
      if (randomInt(100) < rules.getAttackChance()) {
        opponent.recharge();
      }

      break;
      case 2:
      if (opponent.getX() > player.getX()) {
        // OPP slides left
        opponent.moveLeft(5);

      }
      else {
        // OPP slides right
        opponent.moveRight(5);
      }

      break;
      case 3:
      // opponent strikes
      if (randomInt(100) < rules.getAttackChance()) {
        int which = randomInt(2) % 2;
        if (which == 0) {
          opponent.setState(3);
        }
        else {
          opponent.setState(4);
        }
        finishExchange(true);
      }
      break;
    }
  }

  /**
   * Within 6 pixels, one boxer moves +5 and the other -5, chosen at random. This can make them
   * cross, which flips swapped on the same tick.
   */
  private void resolveClinch() {
    if (Math.abs(player.getX() - opponent.getX()) < 6) {
      int who = randomInt(2) % 2;
      if (who == 0) {
        player.moveRight(5);
        opponent.moveLeft(5);
      }
      else {
        player.moveLeft(5);
        opponent.moveRight(5);
      }
    }
  }

  private boolean isPlayerAhead() {
    if (player.getX() > opponent.getX()) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Range is 12 to 27 pixels inclusive; closer or farther, no punch connects.
   */
  private boolean inStrikeRange() {
    // check for players distance and inside strike range
    if (Math.abs(player.getX() - opponent.getX()) >= 12
        && Math.abs(player.getX() - opponent.getX()) <= 27) {
      return true;
    }
    else {
      return false;
    }
  }

  private void finishExchange(boolean isOppStrike) {
    // finish an exchange
    // called when either player or opponent have committed to an action
    inputLocked = true;

    // check for player and opposition in striking range
    if (inStrikeRange()) {
      // Out of range the action only locks input, and run unlocks it on its next tick.
      if (isOppStrike) {
        this.midlet.sound.playMiss();
        // opponent strikes player
        if (opponent.getEnergy() == 100) {
          // opponent uses 'Special Power'
          try {
            this.midlet.sound.vibrate();
          }
          catch (IllegalStateException ex) {
          }
          player.takeHit(opponent.getStrength() * 5);
          opponent.setEnergy(0);
          if (player.getState() != 2) {
            if (score-rules.getScorePerHit()>0)
              score -= rules.getScorePerHit();
            else
              score = 0;
          }
        }
        else {
          // opponent delivers normal strike
          player.takeHit(opponent.getStrength());
        }
        // This deduction applies to normal and special strikes alike, so a special that hits a
        // player outside state 2 costs getScorePerHit() plus getPunchScore(). Score never goes
        // below zero.
        if (player.getState() != 2) {
          if (score - rules.getPunchScore()>0)
            score -= rules.getPunchScore();
          else
            score = 0;
        }
      }
      else {
        this.midlet.sound.playHit();

        // player strikes opponent
        chooseOpponentAction(true);
        if (player.getEnergy() == 100) {
          // player uses special
          try {
            this.midlet.sound.vibrate();
          }
          catch (IllegalStateException ex) {
          }
          opponent.takeHit(player.getStrength() * 5);
          if (opponent.getState() != 2) {
            score += rules.getScorePerHit();
          }
        }
        else {
          // player delivers normal strike
          opponent.takeHit(player.getStrength());
          if (opponent.getState() != 2) {
            score += rules.getPunchScore();
          }
        }
      }

  }
}

/**
 * The player is checked first, so if both reach 0 only the player is marked down.
 */
private boolean checkKnockout() {
  if (player.getHealth() == 0) {
    player.setState(6);
    return true;
  }
  else if (opponent.getHealth() == 0) {
    opponent.setState(6);
    return true;
  }
  else {
    return false;
  }

}

/**
 * Ties go to the player. Only the opponent's second win sets resultPending; the player's second
 * win goes through nextBout.
 */
private void awardBout() {
  // award the bout to the boxer with more health
  if (player.getHealth() < opponent.getHealth()) {
    opponent.setBoutsWon(opponent.getBoutsWon() + 1);
    opponent.setState(7);
  }
  else {
    player.setBoutsWon(player.getBoutsWon() + 1);
    player.setState(7);
  }
  if (opponent.getBoutsWon() == 2) {
    //opponent has won two bouts
    resultPending = true;
  }
}

/**
 * Returns 0 to n - 1; n must be positive.
 */
private int randomInt(int n) {
  return Math.abs(random.nextInt()) % n;
}

/**
 * serviceRepaints paints at once so the screen is current when shown; active lets run resume.
 */
protected void showNotify() {
  midlet.active = true;
  this.repaint();
  this.serviceRepaints();
}

protected void hideNotify() {
  midlet.active = false;
}

/**
 * Setting gameOver ends the run loop. The fighters and images are nulled, so nothing may use them
 * afterwards.
 */
public void releaseResources() {
  gameOver = true;
  gameThread = null;
  rules = null;
  backBuffer = null;
  player = null;
  opponent = null;
  background = null;
  roundIcon = null;
  digits = null;
  powImage = null;
  System.gc();
}
}
