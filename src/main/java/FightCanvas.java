/*
 * Shows the winner screen: a background, a 32-pixel-wide window onto the chosen fighter's sprite
 * strip, the boxer's name, a champion image, a yellow title and a white bar with "OK". The
 * constructor loads the images and starts a thread whose run loop wakes every 600 ms, requests a
 * repaint and advances frame and pose, which paint reads to pick the sprite cell. Pressing the
 * left softkey sets finished to stop that loop and drops the images. It then calls midlet.resume
 * only when the score does not qualify for the Hall of Fame.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//***********************************************************
//              Congratulations to Winner!
//***********************************************************
public class FightCanvas extends FullCanvas implements Runnable
{
    private BoxingMIDlet midlet;
    private int fighterIndex;
    /**
     * Kept only for the Hall of Fame check made when OK is pressed.
     */
    private long score;
    private int screenWidth;
    private int screenHeight;
    private Image background;
    private Image fighter;
    private Image champion;
    private Thread thread;
    /**
     * Written by keyPressed and polled by the run loop, which exits at its next check after it
     * turns true.
     */
    private boolean finished = false;
    private int frame = 0;
    /**
     * Index of the 32-pixel sprite cell shown when frame is 1; run cycles it 7, 3, 4 and back to
     * 7.
     */
    private int pose = 7;
    private String title = "Congratulations!";
    
    public FightCanvas(BoxingMIDlet midlet,int fighterIndex,long score)
    {
        this.midlet = midlet;
        this.fighterIndex = fighterIndex;
        this.score = score;
        
        screenWidth = getWidth();
        screenHeight = getHeight();    
        
        try
        {
            // Any load failure is swallowed here, so images after the failing one stay null.
            background = Image.createImage("/img/select.png");
            fighter = Image.createImage("/img/man"+(fighterIndex+1)+".png");
            champion = Image.createImage("/img/champion.png");
        }
        catch(Exception e)
        {
        }  
        
        // The animation thread starts at construction, so it runs before the canvas is shown.
        thread = new Thread(this);
        thread.start();         
    }
    
    public void paint(Graphics g)
    {
        g.setFont(midlet.bigFont);
        g.drawImage(background,0,0,g.TOP|g.LEFT);
        // Limits drawing to the 32x32 box at (32,16), so only one cell of the wider strip shows.
        g.setClip(32,16,32,32);
        if(frame == 0)
        {
             g.drawImage(fighter,32,16,g.TOP|g.LEFT);
        }
        else
        {
             // Shifting the strip left by pose*32 lines cell pose up with the box: pose 3 draws at
             // x -64, so strip pixels 96 to 127 land on screen 32 to 63.
             g.drawImage(fighter,32-pose*32,16,g.TOP|g.LEFT);
        }
        // The full-screen clip is restored so the text and bar below are not cut to the sprite
        // box.
        g.setClip(0,0,screenWidth,screenHeight);
        g.setColor(255,255,255);
        g.drawString(LevelConfig.boxerNames[fighterIndex],screenWidth/2,2,g.TOP|g.HCENTER);
        g.drawImage(champion,6,1,g.TOP|g.LEFT);
        g.setColor(255,255,0);
        g.drawString(title,screenWidth/2,44,g.TOP|g.HCENTER);
        g.setColor(255,255,255);
        g.fillRect(0,53,screenWidth,12);
        g.setColor(0,0,0);
        g.drawString("OK",10,55,g.TOP|g.HCENTER);
    }
    
    public void keyPressed(int keyCode)
    {
        switch(keyCode)
        {
            // The left softkey, drawn as "OK" at the bottom left.
            case KEY_SOFTKEY1: 
                finished = true;
                background = null; 
                fighter = null; 
                champion = null; 
                System.gc(); 
                if (!midlet.qualifiesForHallOfFame(score))
                {
                    midlet.resume();
                }
                break;
            }   
    }
    
    public void run()
    {        
        while(!finished)
        {
            try
            {
                // The repaint after each sleep uses whatever frame and pose the previous pass
                // left.
                thread.sleep(600);
                this.repaint();
                // Frame alternates 0 and 1; pose only advances when leaving frame 0, so the
                // strip's first cell alternates with cells 3, 4 and 7 in turn.
                if(frame == 0)
                {
                    frame = 1;
                    if(pose == 7)
                    {
                        pose = 3;
                    }
                    else if(pose == 3)
                    {
                        pose = 4;
                    }
                    else
                    {
                        pose = 7;
                    }
                }
                else
                {
                    frame = 0;
                }
                
            }
            catch(Exception e)
            {
            }
            Runtime.getRuntime().gc();           
        }   
    }
}
