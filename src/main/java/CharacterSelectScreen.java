import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CharacterSelectScreen extends FullCanvas implements Runnable
{
    // Class fields
    private BoxingMIDlet midlet;
    private GameScreen gameScreen;
    private Image backgroundImage, infoImage,  headImage, manImage;
    private int width, height;
    private int animateFrame = 0;
    private int currentMan = 0;
    private int loadedMan = 0;
    private Thread animateThread;
    /**
     * Set by stopScreen to end the animation loop in run.
     */
    private boolean stopped = false;
    /**
     * Blocks a second Select press from creating another GameScreen.
     */
    private boolean selected = false;
    
   //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Stores the MIDlet and the screen size
// Parameters: The MIDlet
// Return: None
//---------------------------------------------------------------------------------------
    public CharacterSelectScreen(BoxingMIDlet midlet)
    {
        this.midlet = midlet;
        
        // Retrieve screen size
        width = getWidth();
        height = getHeight();
    }
    
   //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Resets the selection, loads the images and starts the animation
// Parameters: None
// Return: None
//---------------------------------------------------------------------------------------
    public void startScreen()
    {
        // startScreen resets all state so the same screen can be shown again after a match.
        gameScreen = null;
        stopped = false;
        selected= false;
        animateFrame = 0;
        currentMan = 0;
        // Matches man1.png loaded below, which is character 0.
        loadedMan = 0;
        
        // Load required images
        try
        {
        	infoImage = Image.createImage("/img/info.png");
            backgroundImage = Image.createImage("/img/select.png");
            headImage = Image.createImage("/img/head.png");
            manImage = Image.createImage("/img/man1.png");
        }
        catch (Exception e) {}
        
        // Start screen animation thread
        animateThread = new Thread(this);
        animateThread.start();
    }
    
   //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Draws the screen
// Parameters: Graphic objects 
// Return: None
//---------------------------------------------------------------------------------------
    public void paint(Graphics screen)
    {
        // stopScreen releases the images before the last repaint; there is nothing left to draw
        if (backgroundImage == null)
            return;
        
        // Draw the background
        screen.drawImage(backgroundImage, 0, 0, 0);
        screen.drawImage(infoImage,12 , 50, 0);
        
        // Draw the current character's head
        screen.setClip(15, 8, 20, 26);
        // Head frames are 20 px wide, indexed by the chosen character.
        screen.drawImage(headImage, 15 - currentMan * 20, 8, 0);
        
        // Draw the current character animating
        screen.setClip(112, 100, 46, 46);
        // Loads the chosen character's sheet before drawing it. Its two 46 px frames alternate
        // with animateFrame.
        setManImage(currentMan);
        screen.drawImage(manImage, 112 - animateFrame * 46, 100, 0);
        screen.setClip(0, 0, width, height);
       //Draw the text
        screen.setColor(255,255,255);
        screen.setFont(midlet.bigFont);
        screen.drawString(LevelConfig.boxerNames[currentMan], 55, 10, Graphics.TOP | Graphics.LEFT);

        screen.setColor(255,0,0);
        // Each stat point is 12 px of bar: a stat of 5 draws 60 px.
        screen.fillRect(65, 70, LevelConfig.strength[currentMan]*12, 8);
        screen.fillRect(65, 96, LevelConfig.defense[currentMan]*12, 8);
        screen.fillRect(65, 122, LevelConfig.speed[currentMan]*12, 8);
        screen.fillRect(65, 148, LevelConfig.reach[currentMan]*12, 8);
        
        // Draw the arrows
        screen.setColor(255, 255, 0);
        
        // The arrows change size with the animation frame to give a blink.
        if (animateFrame == 0)
        {
            screen.fillArc(-5, 100, 15, 20, -25, 50);
            screen.fillArc(166, 100, 15, 20, 155, 50);
        }
        else
        {
            screen.fillArc(-5, 100, 15, 20, -10, 20);
            screen.fillArc(166, 100, 15, 20, 170, 20);
        }
        // The labels match the keys: right soft key (-7) is Back, left soft key (-6) is Select.
        screen.drawString("Back", 141, 190, Graphics.TOP | Graphics.HCENTER);
        screen.drawString("Select", 35, 190, Graphics.TOP | Graphics.HCENTER);
    }
   //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: Key Interactions
// Parameters: Right soft key goes back, left soft key starts the game, LEFT/RIGHT choose
// Return: None
//---------------------------------------------------------------------------------------
    public void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case KEY_SOFTKEY2:
                // Stop screen thread
                stopScreen();
                
                // Return to main menu
                midlet.showMenu(true);
                break;
            case KEY_SOFTKEY1:
                if (!selected)
                {
                    // Set before the game screen is built, so repeated presses are ignored even if
                    // construction fails.
                    selected = true;
                    
                    try
                    {
                        // Stop screen thread and start game
                        stopScreen();
                        gameScreen = new GameScreen(midlet, currentMan);
                        if (gameScreen != null)
                            midlet.show(gameScreen);
                    } catch (Exception e) {}
                }
                break;
            default:
                switch (getGameAction(keyCode))
                {
                    case LEFT:
                        // Both directions wrap around: LEFT from the first character goes to the
                        // last, and RIGHT from the last goes to the first.
                        if (currentMan < 1)
                            currentMan = LevelConfig.boxerNames.length - 1;
                        else
                            currentMan--;
                        break;
                        
                    case RIGHT:
                        if (currentMan > LevelConfig.boxerNames.length - 2)
                            currentMan = 0;
                        else
                            currentMan++;
                        break;
                }
                break;
        }
        
        // Repaint the screen
        repaint();
    }
    
    /**
     * Reloads only when the character changes. Character n loads man(n+1).png, so character 0
     * loads man1.png.
     */
    public void setManImage(int man)
    {
        // Load the new character image if required
        if (man != loadedMan)
        {
            try
            {
                // Remove old image from memory
                manImage = null;
                
                // Trigger garbage collection
                System.gc();
                
                // Load new image
                manImage = Image.createImage("/img/man" + (man+1) + ".png");

            } catch (Exception e) {}
            
            // Set even when loading failed, so a failed image is not retried until the selection
            // changes.
            loadedMan = man;
        }
    }
    //---------------------------------------------------------------------------------------
//  Public
// 
// Summary: animation for moving people 
// Parameters: None
// Return: triggers garbage collection
//---------------------------------------------------------------------------------------
    // Thread code
    public void run()
    {
        // Toggles between the two animation frames every 500 ms until stopScreen sets stopped, or
        // until startScreen has started a newer thread while this one slept.
        while (!stopped && animateThread == Thread.currentThread())
        {
            try
            {
                // Half a second delay after repaint
                repaint();
                Thread.sleep(500);
                
                // Change animate frame
                if (animateFrame == 0)
                    animateFrame = 1;
                else
                    animateFrame = 0;

            } catch (Exception e) {}
            
            // Request garbage collection
            Runtime.getRuntime().gc();
        }
    }
    
   //---------------------------------------------------------------------------------------
//  Private
// 
// Summary: Stops the animation and releases the images
// Parameters: None
// Return: None
//---------------------------------------------------------------------------------------
    private void stopScreen()
    {
        // Stop the animation loop
        stopped = true;
        
        // Stop animate thread
        animateThread = null;
        
        // Release all resources
        backgroundImage = null;
        infoImage = null;
        headImage = null;
        manImage = null;
        
        // Request garbage collection to unload
        System.gc();
    }
    
}
