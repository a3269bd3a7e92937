import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//
// Public
// 
// 
// Summary: The match screen: runs the rounds against each opponent, draws the fighters
// and keeps the time and the score
//
//---------------------------------------------------------------------------------------

public class GameScreen extends FullCanvas implements Runnable
{
	// Store the value of current character
    protected static int currentCharacter;
   
    /**
     * Both fighters are static, so they are shared by every GameScreen; newLeftPlayer and
     * newRightPlayer replace them, and releaseResources clears them.
     */
    protected static Fighter leftPlayer;
    protected static Fighter rightPlayer;
    // Class fields
    private BoxingMIDlet midlet;
    private LevelConfig levelData;
    private Random random = new Random();
    // Screen size
    private int width, height;
    // Screen buffer
    private Image buffer;
    // Background images
    private Image bgImage, roundImage, numImage, powImage, headImage, wordImage;
    // Game status
    private long totalScore = 0;
    private long timeLeft = 0;
    /**
     * Runs from 1 to 4; opponent character index is stage - 1, and winning stage 4 leads to the
     * championship screen.
     */
    private int stage = 1; //the opponent
    /**
     * Counts from 1 within each opponent; paint uses round - 1 to pick the 7 px wide frame of the
     * round image.
     */
    private int round = 1; //the round against the current opponent
    private int countdown = 3;
    /**
     * Each tick subtracts this from timeLeft, so getTimeLimit() and getReactionTime() must be
     * multiples of it. Otherwise timeLeft == 0 and the AI interval check are never hit exactly.
     */
    private int tickMillis = 200;
    private boolean finished = false;
    private boolean gameOver = false;
    private boolean leftAhead = false;
    /**
     * Starts locked so keys do nothing during the countdown; attack() locks it and the next game
     * tick unlocks it again.
     */
    private boolean inputLocked = true;
    // Game thread
    private Thread gameThread;
   //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Loads the images, creates the player's fighter and starts the first round
// Parameters: The MIDlet and the character chosen by the player
// Return: None
//---------------------------------------------------------------------------------------
    public GameScreen(BoxingMIDlet midlet, int character )
    {
        this.midlet = midlet;
        levelData = new LevelConfig();
        
        width = getWidth();
        height = getHeight();
        // Load failures are swallowed, leaving the image null.
        try
        {
            bgImage = Image.createImage("/img/bg.png");
            roundImage = Image.createImage("/img/round.png");
            headImage = Image.createImage("/img/head.png");
            numImage = Image.createImage("/img/num.png");
            powImage = Image.createImage("/img/pow.png");
            wordImage = Image.createImage("/img/gameword.png");
        }
        catch (Exception e) {}
        
        // Both fighters must exist before startRound starts the game thread, since paint and
        // pushPlayers use both of them.
        newLeftPlayer(character);
        startRound(stage,round);
    }
  //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Remembers the player's character and creates the left fighter
// Parameters: Takes in the character index
// Return: None
//---------------------------------------------------------------------------------------
    public void newLeftPlayer(int character)
    {
        // Remove old left fighter
        leftPlayer = null;
        
        // Request garbage collection
        System.gc();
        
        // Remember the character in case the player wins
        currentCharacter = character;
        
        // Create new left fighter
       leftPlayer = new Fighter(character, true);
    }
   //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Creates the right fighter
// Parameters: Takes in the opponent's character index
// Return: None
//---------------------------------------------------------------------------------------
    public void newRightPlayer(int character)
    {
        // Remove old right fighter
        rightPlayer = null;
        
        // Request garbage collection
        System.gc();

        
        // Create new right fighter
       rightPlayer = new Fighter(character, false);
    }
  //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Move to next Match
// Parameters: None
// Return: Sets the Next Stage, or ends game
//---------------------------------------------------------------------------------------
    public void nextRound()
    {
        // finishRound adds one to the rounds won. Below 2 the player fights this
        // opponent again. nextRound is only called when the opponent has not reached 2 wins.
        if (leftPlayer.getRoundsWon()<2){
        	round++; //if the player hasn't won two rounds yet--keep in same stage
        	startRound(stage, round);
        }
        else {
	        if (stage<4){ //if the player is still fighting to the championship
		        round = 1;
		        stage++;
		        // Clears the player's win count for the next opponent; the new opponent starts at
		        // zero because newRightPlayer creates a new Fighter.
		        leftPlayer.setRoundsWon(0);
		        startRound(stage, round);
	        }
	        else{ //the player has won the match!  go to the championship screen!
	        	if (stage==4){
	        		
			        // Release current resources
			        releaseResources();
			        // Display the championship screen, passing in current character and score
			        midlet.show(new ChampionScreen(midlet, currentCharacter, totalScore));
	        	}
	        }
        }
    }
  //----------------------------------------------------------------------------------------
  // Public
  // 
  // Summary: Starts a new round
  // @param stage Current stage of match
  // @param round Current round against the opponent
  //---------------------------------------------------------------------------------------
    public void startRound(int stage, int round) {
        // Any exception here is swallowed, and then no game thread is started for the round.
        try {
            gameOver = false;
            finished = false;
            leftAhead = false;
            
            inputLocked = true;
            // Load game data for new stage
            levelData.setLevel(stage);
            // Create ai fighter for current stage if needed
            if (this.stage == 1 && this.round == 1){
            	//the first round against the first opponent, start from initial 
            	newRightPlayer(stage - 1);
            }
            else{
            	// Round 1 of a later stage means a new opponent. The player is reset and a fresh
            	// right fighter replaces the beaten one.
            	if (this.round == 1){
            		//a new opponent: reset the player and create the new opponent
            		leftPlayer.reset(true);
            		newRightPlayer(stage - 1);
            	}
            	else{
            		//same opponent, next round: reset both fighters
            		if(leftPlayer != null && rightPlayer != null){
            			leftPlayer.reset(true);
            			rightPlayer.reset(false);
            		}
            	}
            }
               
            // Reset stage timer
            timeLeft = levelData.getTimeLimit();
            // Start 3-2-1 countdown
            countdown = 3;
            // Request garbage collection
            System.gc();
            // Start a thread to run the game
            startThread();
        } catch (Exception e) {}
    }
  //----------------------------------------------------------------------------------------
  // Public
  // 
  // Summary: Starts a new thread
  //---------------------------------------------------------------------------------------
    public void startThread()
    {
        // The previous thread has already left its loop, since nextRound only runs once finished
        // is true. startRound clears finished before this new thread starts.
        gameThread = null;
        System.gc();
        gameThread = new Thread(this);
        gameThread.start();
    }

  //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Draws graphics
// Parameters: A graphic object on which to draw
// Return: None
//---------------------------------------------------------------------------------------
    public void paint(Graphics screen)
    {
        // Set painting target to the buffer if there is one
        Graphics g = screen;
        // With no buffer, drawing goes straight to the screen and the final blit is skipped.
        if (buffer != null)
            g = buffer.getGraphics();
        
        g.setClip(0, 0, width, height);
        g.setFont(midlet.bigFont);
        // Draw background
        g.drawImage(bgImage, 0, 0, 0);
        // The round image holds 7 px wide frames. For round 2 it is shifted left by 7 so the
        // second frame falls inside the 7x8 clip at x 89.
        g.setClip(89, 5, 7, 8);
        g.drawImage(roundImage, 89-(round-1)*7, 5, 0);
        g.setClip(0, 0, width, height);
        
        // Draw players, score and timer
        drawPlayers(g);
        drawScore(g);
        drawTimer(g);
        
        // Draw game status text
        if (!finished) {
            drawTimer(g);
            // A round that ran out of time shows word frame 6 and the prompt until the round is
            // marked finished.
            if (timeLeft == 0)
            {
            	drawWord(g,6);
            	g.setColor(240, 240, 240);
                g.fillRect(width / 2 - 55, 48, 110, 16);
                g.setColor(250, 50, 250);
                g.drawRect(width / 2 - 55, 48, 110, 16);
                g.setColor(0, 0, 0);
            	g.drawString("Press * key", width/2, 48, Graphics.TOP | Graphics.HCENTER);
            }

        }
        // Countdown values 3, 2 and 1 pick word frames 0, 4 and 5.
        if (countdown > 0)
        {
            switch (countdown)
            {
                case 3:
                	drawWord(g,0);
                    break;
                case 2:
                	drawWord(g,4);
                    break;
                case 1:
                	drawWord(g,5);
                    break;
            }
        }

        // A fighter in state 7 has won the round
        if (leftPlayer.getState() == 7 || rightPlayer.getState() == 7)
        {
        	drawWord(g,3);
        	g.setColor(240, 240, 240);
            g.fillRect(width / 2 - 55, 48, 110, 16);
            g.setColor(250, 50, 250);
            g.drawRect(width / 2 - 55, 48, 110, 16);
            g.setColor(0, 0, 0);
        	g.drawString("Press * key", width/2, 48, Graphics.TOP | Graphics.HCENTER);
        }
        
        // Blit the contents of the buffer in a single operation
        if (g != screen)
            screen.drawImage(buffer, 0, 0, 0);
    }
  //---------------------------------------------------------------------------------------
//  private
// 
// Summary: Draws one of the status words from the word image
// Parameters: A graphic object on which to draw, and the index to take, and paint
// Return: None
//---------------------------------------------------------------------------------------
    private void drawWord(Graphics g,int index){
    	// Word frames are 39 px wide. Index 3 draws the image at 70 - 117 = -47, so only the
    	// fourth frame shows in the clip.
    	g.setClip(70, 70, 39, 13);
    	g.drawImage(wordImage, 70-index*39, 70, 0);
        g.setClip(0, 0, width, height);
    }
    
  //---------------------------------------------------------------------------------------
//  private
// 
// Summary: Draws the fighter characters
// Parameters: A graphic object on which to draw
// Return: None
//---------------------------------------------------------------------------------------
    private void drawPlayers(Graphics g)
    {
        // Mark the player's fighter when the opponent is the same character
        if (currentCharacter +1 ==stage){g.setColor(255,0,0);g.fillArc(leftPlayer.getX()+11, 86, 24, 16, 72, 36);}
        // Find the correct player clip offset and flip based on who's left/right
        if (leftAhead)
        {
            // Each sprite frame is 46x46 at the fighter's x, and getState() picks the frame.
            if (rightPlayer.getState() == 7)
            {
                // Right fighter has won so draw it over the left fighter
                g.setClip(leftPlayer.getX(), 100, 46, 46);
                DirectGraphics direct = DirectUtils.getDirectGraphics(g);
                // A horizontally flipped sheet reverses frame order, so frame k is found at (7 -
                // k) * 46. This assumes a sheet of 8 frames, 368 px wide. Example: state 2 flipped
                // draws from offset 230.
                direct.drawImage(leftPlayer.getImage(), leftPlayer.getX() - (7 - leftPlayer.getState()) * 46, 100, 0, DirectGraphics.FLIP_HORIZONTAL);
                g.setClip(rightPlayer.getX(), 100, 46, 46);
                g.drawImage(rightPlayer.getImage(), rightPlayer.getX() - rightPlayer.getState() * 46, 100, 0);
            }
            else
            {
                // Draw the left fighter over the right fighter
                g.setClip(rightPlayer.getX(), 100, 46, 46);
                // The fighter drawn second appears on top.
                g.drawImage(rightPlayer.getImage(), rightPlayer.getX() - rightPlayer.getState() * 46, 100, 0);
                g.setClip(leftPlayer.getX(), 100, 46, 46);
                DirectGraphics direct = DirectUtils.getDirectGraphics(g);
                direct.drawImage(leftPlayer.getImage(), leftPlayer.getX() - (7 - leftPlayer.getState()) * 46, 100, 0, DirectGraphics.FLIP_HORIZONTAL);
            }
        }
        else
        {
            // right fighter is ahead
            if (rightPlayer.getState() == 7)
            {
                // Right fighter has won so draw it over the left fighter
                g.setClip(leftPlayer.getX(), 100, 46, 46);
                g.drawImage(leftPlayer.getImage(), leftPlayer.getX() - leftPlayer.getState() * 46, 100, 0);
                g.setClip(rightPlayer.getX(), 100, 46, 46);
                DirectGraphics direct = DirectUtils.getDirectGraphics(g);
                direct.drawImage(rightPlayer.getImage(), rightPlayer.getX() - (7 - rightPlayer.getState()) * 46, 100, 0, DirectGraphics.FLIP_HORIZONTAL);
                
            }
            else
            {
                // Draw the left fighter over the right fighter
                g.setClip(rightPlayer.getX(), 100, 46, 46);
                DirectGraphics direct = DirectUtils.getDirectGraphics(g);
                direct.drawImage(rightPlayer.getImage(), rightPlayer.getX() - (7 - rightPlayer.getState()) * 46, 100, 0, DirectGraphics.FLIP_HORIZONTAL);
                g.setClip(leftPlayer.getX(), 100, 46, 46);
                g.drawImage(leftPlayer.getImage(), leftPlayer.getX() - leftPlayer.getState() * 46, 100, 0);
            }
        }
        g.setClip(0, 0, width, height);
        
        // Draw strength bar
        g.setColor(150, 150, 150);
        // Grey backgrounds for the 75 px health bars and 50 px energy bars.
        g.fillRect(1, 2, 75, 6);
        g.fillRect(100, 2, 75, 6);
        g.fillRect(1, 8, 50, 4);
        g.fillRect(125, 8, 50, 4);
        g.setColor(250, 250, 0);
        // Health is out of 100; health 60 gives 75 * 60 / 100 = 45 px.
        g.fillRect(1, 2, 75 * leftPlayer.getHealth() / 100, 6);
        // The right bar grows from its right end: health 60 starts at 100 + (75 - 45) = 130.
        g.fillRect(100 + (75-75 * rightPlayer.getHealth() / 100), 2, 75 * rightPlayer.getHealth() / 100, 6);
        g.setColor(250, 0, 0);
        g.fillRect(1, 8, 50 * leftPlayer.getEnergy() / 100, 4);
        g.fillRect(125 + (50 - 50 * rightPlayer.getEnergy() /100), 8, 50 * rightPlayer.getEnergy() / 100, 4);
        
        // Draw POW or AH
        if (leftPlayer.getState() == 5)
        {
            if (!leftAhead)
            {
                // Painting has a side effect here: a full charge on the other fighter shows POW
                // and is reset to 0 on this paint.
                if (rightPlayer.getEnergy() == 100)
                {
                    g.drawImage(powImage, leftPlayer.getX() + 20, 101, 0);
                    rightPlayer.setEnergy(0);
                }
                g.setColor(255, 255, 0);
                g.drawString("AH...", leftPlayer.getX() - 1, 82, 0);
                g.drawString("AH...", leftPlayer.getX() + 1, 84, 0);
                g.setColor(0, 100, 255);
                g.drawString("AH...", leftPlayer.getX(), 83, 0);
            }
            else
            {
                if (rightPlayer.getEnergy() == 100)
                {
                    g.drawImage(powImage, leftPlayer.getX() + 9, 101, 0);
                    rightPlayer.setEnergy(0);
                }
                g.setColor(255, 255, 0);
                g.drawString("AH...", leftPlayer.getX() + 19, 84, 0);
                g.drawString("AH...", leftPlayer.getX() + 17, 82, 0);
                g.setColor(0, 100, 255);
                g.drawString("AH...", leftPlayer.getX() + 18, 83, 0);
            }
        }
        if (rightPlayer.getState() == 5)
        {
            if (!leftAhead)
            {
                if (leftPlayer.getEnergy() == 100)
                {
                    leftPlayer.setEnergy(0);
                    g.drawImage(powImage, rightPlayer.getX() + 9, 101, 0);
                }
                g.setColor(255, 255, 0);
                g.drawString("AH...", leftPlayer.getX() + 41, 84, 0);
                g.drawString("AH...", leftPlayer.getX() + 39, 82, 0);
                g.setColor(0, 100, 255);
                g.drawString("AH...", leftPlayer.getX() + 40, 83, 0);
            }
            else
            {
                if (leftPlayer.getEnergy() == 100)
                {
                    leftPlayer.setEnergy(0);
                    g.drawImage(powImage, rightPlayer.getX() + 20, 101, 0);
                }
                g.setColor(255, 255, 0);
                g.drawString("AH...", leftPlayer.getX() - 19, 82, 0);
                g.drawString("AH...", leftPlayer.getX() - 21, 84, 0);
                g.setColor(0, 100, 255);
                g.drawString("AH...", leftPlayer.getX() - 20, 83, 0);
            }
        }
        
        // Draw player and ai heads
        g.setClip(2, 11, 20, 26);
        // Head frames are 20 px wide: the player's by character, the opponent's by stage - 1.
        g.drawImage(headImage, 2-currentCharacter*20, 13, 0);
        g.setClip(154, 11, 20, 26);
        g.drawImage(headImage, 154-(stage-1)*20, 13, 0);
        g.setClip(0, 0, width, height);
        
        // Draw left score
        for (int s = 0; s < leftPlayer.getRoundsWon(); s++)
        {
            g.setColor(250,50,50);
            g.fillArc(23 + s * 12, 14, 10, 10, 0, 360);
            g.setColor(250, 250, 250);
            g.fillArc(25 + s * 12, 15, 4, 4, 0, 360);
        }

        // Draw right score
        for (int s = 0; s < rightPlayer.getRoundsWon(); s++)
        {
            g.setColor(50,50,250);
            g.fillArc(142 - s * 12, 14, 10, 10, 0, 360);
            g.setColor(250, 250, 250);
            g.fillArc(144 - s * 12, 15, 4, 4, 0, 360);
        }
    }
  //---------------------------------------------------------------------------------------
//  private
// 
// Summary: Draws the total score
// Parameters: A graphic object on which to draw
// Return: None
//---------------------------------------------------------------------------------------
    private void drawScore(Graphics g)
    {
        g.setColor(0, 0, 0);
        int digitIndex = 0;
        long value = totalScore;
        
        // Draw the five digits one by one
        for (int d = 0; d < 5; d++)
        {
            // Takes the lowest digit first and draws right to left from x 120. Example: 1234 shows
            // as 01234. Scores above 99999 show only their last five digits.
            digitIndex = (int)value % 10;
            g.setClip(120 - 8 * d, 193, 8, 12);
            // Digit frames in numImage are 8 px wide; digit 3 shifts the image 24 px left.
            g.drawImage(numImage, 120 - 8 * d - 8 * digitIndex, 193, 0);
            value = value / 10;
        }
        g.setClip(0, 0, width, height);
    }
  //---------------------------------------------------------------------------------------
//  private
// 
// Summary: Draws the remaining time of the round in seconds
// Parameters: A graphic object on which to draw
// Return: None
//---------------------------------------------------------------------------------------
    private void drawTimer(Graphics g)
    {
        int digitIndex = 0;
        // Milliseconds to whole seconds, truncated: 9800 becomes 9. Only two digits are drawn, so
        // values above 99 lose the hundreds.
        int value = ((int)timeLeft / 1000);
        
        // Draw the two digits one by one
        for (int d = 0; d < 2; d++)
        {
            digitIndex = value % 10;
            g.setClip(89 - 8 * d, 16, 8, 12);
            g.drawImage(numImage, 89 - 8 * d - 8 * digitIndex, 16, 0);
            value = value / 10;
        }
        g.setClip(0, 0, width, height);
    }
   //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Handles player input
// Parameters: int keyCode for keys:
//				soft keys: leave the match for the menu
//				*: next round, or end of game
//				1/7, 3/9: punches, depending on which side the player stands
//				4/6, LEFT/RIGHT: move the player
// Return: None
//---------------------------------------------------------------------------------------
    public void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            // Both soft keys pause into the menu the same way.
            case KEY_SOFTKEY2:
                midlet.setResumeScreen(this);
                midlet.showMenu(false);
                break;
                
            case KEY_SOFTKEY1:
                midlet.setResumeScreen(this);
                midlet.showMenu(false);
                break;
                
            case KEY_STAR:
                // nextRound runs first, then the gameOver check. Only one of them can act on a
                // press, because nextRound does not set gameOver.
                if (finished && !gameOver)
                    nextRound();
                if (gameOver)
                {
                    // Release the resources
                    releaseResources();
                    
                    // Display main menu unless player qualifies for hall of fame
                    if (!midlet.qualifiesForHallOfFame(totalScore))
                    {
                        // The main menu is resumed only for scores that do not qualify for the
                        // hall of fame.
                        midlet.resume();
                    }
                }
                break;
                
            case KEY_NUM3:
                // The punch keys depend on the side. While the player stands left of the opponent,
                // 3 and 9 punch; when ahead, 7 and 1 do. Game states 5 and above block all moves.
                if (!leftAhead && !inputLocked && leftPlayer.getState() < 5)
                {
                    leftPlayer.setState(3);
                    attack(false);
                }
                break;
                
            case KEY_NUM7:
                if (leftAhead && !inputLocked && leftPlayer.getState() < 5)
                {
                    leftPlayer.setState(4);
                    attack(false);
                }
                break;
            case KEY_NUM6:
            	// Moving away from the opponent charges energy and sets state 2; hits on a fighter
            	// in state 2 score nothing in attack().
            	if (!inputLocked && leftPlayer.getState() < 5)
            	{
	            	leftPlayer.moveRight(5);
	            	if (leftAhead)
	            	{
	            		leftPlayer.chargeEnergy();
	            		leftPlayer.setState(2);
	            	}
            	}
            	break;
            case KEY_NUM4:
            	if (!inputLocked && leftPlayer.getState() < 5)
            	{
            		// Energy charges only when moving left takes the player away from the opponent.
            		leftPlayer.moveLeft(5);
	            	if (!leftAhead)
	            	{
	            		leftPlayer.chargeEnergy();
	            		leftPlayer.setState(2);
	            	}
            	}
            	break;
            case KEY_NUM9:
                if (!leftAhead && !inputLocked && leftPlayer.getState() < 5)
                {
                    leftPlayer.setState(4);
                    attack(false);
                }
                break;
                
            case KEY_NUM1:
                if (leftAhead && !inputLocked && leftPlayer.getState() < 5)
                {
                    leftPlayer.setState(3);
                    attack(false);
                }
                break;
                
            default:
                switch (getGameAction(keyCode))
                {
                    case LEFT:
                    	if (!inputLocked && leftPlayer.getState() < 5)
		            	{
                    		leftPlayer.moveLeft(5);
			            	if (!leftAhead)
			            	{
			            		leftPlayer.chargeEnergy();
			            		leftPlayer.setState(2);
			            	}
		            	}
		            	break;
                    
                    case RIGHT:
                        if (!inputLocked && leftPlayer.getState() < 5)
		            	{
		            		leftPlayer.moveRight(5);
			            	if (leftAhead)
			            	{
			            		leftPlayer.chargeEnergy();
			            		leftPlayer.setState(2);
			            	}
		            	}
		            	break;
                }
                break;
        }
        repaint();
    }
    
   //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: keeps track of movement of fighters
// Parameters: int keyCode for keys under keyPressed
// Return: None
//---------------------------------------------------------------------------------------
    public void keyRepeated(int keyCode)
    {
        switch (keyCode)
        {
            // Repeated 4 and 6 presses charge energy without setting state 2, unlike repeated LEFT
            // and RIGHT.
            case KEY_NUM4:
            	if (!inputLocked && leftPlayer.getState() < 5)
            	{
            		leftPlayer.moveLeft(5);
	            	if (!leftAhead)
	            	{
	            		leftPlayer.chargeEnergy();
	            	}
            	}
            	break;
            case KEY_NUM6:
            	if (!inputLocked && leftPlayer.getState() < 5)
            	{
	            	leftPlayer.moveRight(5);
	            	if (leftAhead)
	            	{
	            		leftPlayer.chargeEnergy();
	            	}
            	}
            	break;
            default:
                switch (getGameAction(keyCode))
                {
                    case LEFT:
                    	if (!inputLocked && leftPlayer.getState() < 5)
		            	{
                    		leftPlayer.moveLeft(5);
			            	if (!leftAhead)
			            	{
			            		leftPlayer.chargeEnergy();
			            		leftPlayer.setState(2);
			            	}
		            	}
		            	break;
                    
                    case RIGHT:
                        if (!inputLocked && leftPlayer.getState() < 5)
		            	{
		            		leftPlayer.moveRight(5);
			            	if (leftAhead)
			            	{
			            		leftPlayer.chargeEnergy();
			            		leftPlayer.setState(2);
			            	}
		            	}
		            	break;
                }
                break;
        }
        repaint();
    }
    
   //----------------------------------------------------------------------------------------
//  Public
// 
// Summary: Runs the countdown, the game loop and the end of the round
// Parameters: None
// Return: None
//--------------------------------------------------------------------------------------- 
    public void run()
    {
        // Main game loop
        while (!finished)
        {
        	// While the screen is hidden nothing advances, so the round clock and countdown pause.
        	if (midlet.active){
	            // Countdown
	            if (countdown > 0)
	            {
	                try
	                {
	                    // Paint the countdown and wait before updating again
	                    repaint();
	                    // The whole countdown runs in one pass: 2 s on "3", then 1 s each on "2"
	                    // and "1", so countdown reaches 0 and play starts 4 s after the round
	                    // begins.
	                    Thread.sleep(2000);
	                    countdown = countdown - 1;
	                    // Repaint screen
	                    repaint();
	                    Thread.sleep(1000);
	                    countdown = countdown - 1;
	                    repaint();
	                    Thread.sleep(1000);
	                    countdown = countdown - 1;
	                    inputLocked = false;
	                } catch (Exception e) {}
	            }
	            else
	            {
	                // Game is running
	                try
	                {
	                	// Clears the lock set by a punch, so the player can strike again at most
	                	// once per tick.
	                	inputLocked = false;
	                    // Paint the current game state and then wait a bit
	                    repaint();
	                    Thread.sleep(tickMillis);
	                    // The clock only runs down after the sleep, so the first tick is played at
	                    // the full round time.
	                    timeLeft = timeLeft - tickMillis;
	                } catch (Exception e) {}
	                
	                // Update program logic
	                pushPlayers();
	                
	                if (isLeftAhead())
	                {
	                	leftAhead =true;
	                }
	                else
	                { 
	                	leftAhead = false;
	                }
	                
	                // Toggle the idle animation frames
	                if ((timeLeft % (tickMillis * 2)) == 0)
	                {
	                	// Every 400 ms at the default tick. Any state other than 0 becomes 0 here,
	                	// which also ends punch and backing frames.
	                	if(leftPlayer.getState() == 0)
	                		leftPlayer.setState(1);
	                	else
	                		leftPlayer.setState(0);
		                
		                if(rightPlayer.getState() == 0)
		                	rightPlayer.setState(1);
		                else
		                	rightPlayer.setState(0);
	                }
	                // getReactionTime() must be nonzero; the AI acts only on ticks where timeLeft
	                // is an exact multiple of it.
	                if ((timeLeft % levelData.getReactionTime()) == 0)
	                {
	                    if (inClashRange())
	                        aiMove(true);
	                    else
	                        aiMove(false);
	                }
	                // A knockout from checkRoundEnd puts the loser in state 6. The 2 s pause shows
	                // that before finishRound names the winner.
	                if (timeLeft == 0 || checkRoundEnd())
	                {
	                    inputLocked = true;
	                    try
	                    {
	                        // Show the end of the round for a while
	                        repaint();
	                        Thread.sleep(2000);
	                        repaint();
	                    } catch (Exception e) {}
	                    finishRound();
	                    finished = true;
	                }
	                // Request garbage collection
	                Runtime.getRuntime().gc();
	            }
        	}
        }
        // releaseResources sets gameThread to null, so a thread ended that way skips the bonus.
        if (finished && gameThread != null)
        {
        	 // The bonus is multiplier times whole seconds left. Example: multiplier 3 with 12000
        	 // ms left adds 3 * 12000 / 1000 = 36.
        	 if (leftPlayer.getState() == 7)
 	        {
	        	// Bonus points for the time left when the player wins
	        	totalScore += levelData.getBonus() * timeLeft / 1000;
 	        }
        	 repaint();
        }
    }
   //----------------------------------------------------------------------------------------
//  Private
// 
// Summary: Chooses the AI fighter's next move
// Parameters: Whether the fighters are within punching range
// Return: None
//---------------------------------------------------------------------------------------
    private void aiMove(boolean clash)
    {
        // Action 1 charges, 2 moves, 3 attacks. Charging and attacking both still need a roll
        // under getAttackChance().
        int action = 0;
        
        if (clash)
        {
            if (rightPlayer.getEnergy() == 100)
            {
                action = 3;
            }
            else
            {
                // In range and not fully charged, the AI charges while the player is punching
                // (state 3 or 4) and attacks otherwise.
                if (leftPlayer.getState() == 4 || leftPlayer.getState() == 3)
                    action = 1;
                else
                    action = 3;
            }
        }
        else
        {
            // Charge (35%), Move (65%)
            if (randomInt(100) < 35)
                action = 1;
            else
                action = 2;
        }
        
        switch (action)
        {
            case 1:
                if (randomInt(100) < levelData.getAttackChance())
                {
                    // Charge up right fighter's energy
                    rightPlayer.chargeEnergy();
                }
                break;
                
            case 2:
                // Move depending on position
                if (rightPlayer.getX() > leftPlayer.getX())
                {
                    // Moves the AI fighter toward the player.
                    rightPlayer.moveLeft(5);
                }
                else
                {
                    rightPlayer.moveRight(5);
                }
                break;
                
            case 3:
                // Attack depending on the stage's attack chance
                if (randomInt(100) < levelData.getAttackChance())
                {
                    // Choose random value (0-1) for type of attack
                    int type = randomInt(2);
                    
                    // Perform attack based on type
                    if (type % 2 == 0)
                        rightPlayer.setState(3);
                    else
                        rightPlayer.setState(4);
                    
                    attack(true);
                }
                break;
        }
    }
   //----------------------------------------------------------------------------------------
//  Private
// 
// Summary: Compares and Forces one person forward to make it look like players move together
// Parameters: None
// Return: None
//---------------------------------------------------------------------------------------
    private void pushPlayers()
    {
        // Check if players are too close and if so check which player to push
        if (Math.abs(leftPlayer.getX() - rightPlayer.getX()) < 5)
        {
            // Fighters under 5 px apart are pushed 10 px each way. Half the time they swap sides:
            // left at 100 and right at 102 become 110 and 92.
            if (randomInt(2) % 2 == 0)
            {
                leftPlayer.moveRight(10);
                rightPlayer.moveLeft(10);
            }
            else
            {
                leftPlayer.moveLeft(10);
                rightPlayer.moveRight(10);
            }
        }
    }
   //----------------------------------------------------------------------------------------
//  Private
// 
// Summary: Determines whether the left fighter stands right of the right fighter
// Parameters: None
// Return: true if so
//---------------------------------------------------------------------------------------
    private boolean isLeftAhead()
    {
        if (leftPlayer.getX() > rightPlayer.getX())
            return true;
        else
            return false;
    }
   //----------------------------------------------------------------------------------------
//  Private
// 
// Summary: Determines whether the fighters are within punching range
// Parameters: None
// Return: true if they are
//---------------------------------------------------------------------------------------
    private boolean inClashRange()
    {
        // In range only from 12 to 27 px apart, both ends included.
        if (Math.abs(leftPlayer.getX() - rightPlayer.getX()) < 12)
            return false;
        else if (Math.abs(leftPlayer.getX() - rightPlayer.getX()) > 27)
            return false;
        else
            return true;
    }
   //----------------------------------------------------------------------------------------
//  Private
// 
// Summary: Resolves a punch based on distance and charge of the attacker
// Parameters: true if the AI fighter attacks
// Return: None
//---------------------------------------------------------------------------------------
    private void attack(boolean opponent)
    {
        // Lock player input
        inputLocked = true;
        
        // Check that players are close enough to clash
        if (inClashRange())
        {
            if (opponent)
            {
                // Right fighter attacks
                midlet.sound.playMiss();
                
                if (rightPlayer.getEnergy() == 100)
                {
                    leftPlayer.takeHit(rightPlayer.getAttack() * 5);
                    rightPlayer.setEnergy(0);
                }
                else
                {
                    leftPlayer.takeHit(rightPlayer.getAttack());
                }
            }
            else
            {
                // Left fighter attacks
                midlet.sound.playHit();
                // The AI reacts to the player's punch before it lands, and may counter with its
                // own attack. attack(true) never calls aiMove, so this cannot recurse further.
                aiMove(true);
                
                // A full charge deals five times the attack value.
                if (leftPlayer.getEnergy() == 100)
                {
                    rightPlayer.takeHit(leftPlayer.getAttack() * 5);
                    // Hits on an opponent in state 2 still do damage but add no score.
                    if (rightPlayer.getState() != 2)
                        totalScore += (levelData.getScorePerHit()); 
                }
                else
                {
                    rightPlayer.takeHit(leftPlayer.getAttack());
                    if (rightPlayer.getState() != 2)
                        totalScore += (levelData.getPunchScore());         
                    }
            }
        }
    }
   //----------------------------------------------------------------------------------------
//  Private
// 
// Summary: Checks for a knockout
// Parameters: None
// Return: true if a fighter has no health left
//---------------------------------------------------------------------------------------
    private boolean checkRoundEnd()
    {
    	// take care of KO hit!
        if (leftPlayer.getHealth() == 0)
        {
            // The player is checked first, so a double knockout counts as the player's loss.
            leftPlayer.setState(6);
            return true;
        }
        if (rightPlayer.getHealth() == 0)
        {
            rightPlayer.setState(6);
            return true;
        }
        return false;
    }
   //----------------------------------------------------------------------------------------
//  Private
// 
// Summary: Determines the win or loss of each round
// Parameters: None
// Return: None
//---------------------------------------------------------------------------------------
    private void finishRound()
    {
        // Count points for winner
        if (leftPlayer.getHealth() < rightPlayer.getHealth())
        {
            // Equal health, including a timed-out draw, goes to the player.
            rightPlayer.setRoundsWon(rightPlayer.getRoundsWon() + 1);
            rightPlayer.setState(7);
        }
        else
        {
            leftPlayer.setRoundsWon(leftPlayer.getRoundsWon() + 1);
            leftPlayer.setState(7);
        }
        
        // Check if game is over
        if (rightPlayer.getRoundsWon() == 2)
            gameOver = true;
    }
   //----------------------------------------------------------------------------------------
//  Private
// 
// Summary: Generates pseudo random integers in a range
// Parameters: The upper bound (exclusive)
// Return: A value from 0 to range - 1
//--------------------------------------------------------------------------------------
    private int randomInt(int range)
    {
        // range must be positive.
        return (Math.abs(random.nextInt()) % range);
    }
   //---------------------------------------------------------------------------------------
// Protected
// 
// Summary: Marks the game active and repaints when the screen is shown
// Parameters: None
// Return: None
//---------------------------------------------------------------------------------------
    protected void showNotify()
    {
        // midlet.active gates the game loop in run.
        midlet.active = true;
        repaint();
        serviceRepaints();
    }
   //---------------------------------------------------------------------------------------
//  Protected
// 
// Summary: Pauses the game when the screen is hidden
// Parameters: None
// Return: None
//---------------------------------------------------------------------------------------
    protected void hideNotify()
    {
        midlet.active = false;
    }
   //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: purges Resources used after SCreen ends
// Parameters: None
// Return: None
//---------------------------------------------------------------------------------------
    public void releaseResources()
    {
        // Ends the run loop. Clearing gameThread also skips the win bonus in the tail of run.
        finished= true;
        // Stop game thread
        gameThread = null;
        // Remove other objects
        levelData = null;
        buffer = null;
        bgImage = null;
        roundImage = null;
        numImage = null;
        powImage = null;
        headImage = null ;
        leftPlayer = null;
        rightPlayer = null;

        // Request garbage collection
        System.gc();
    }
}
