/*
 * Runs a fighter-selection screen that shows one boxer at a time with a two-frame bobbing
 * animation, the boxer's name and four stat bars taken from LevelConfig. start() resets the state,
 * loads the images and launches a thread that repaints and flips bobFrame every 500 ms. paint()
 * lazily swaps in the selected boxer's sprite strip through loadFighter(). Keys 4/6 or left/right
 * move the wrapping selection, and key 5 calls dispose() to stop the loop and free images before
 * showing a FightCanvas2 for the chosen index.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FighterSelect canvas.
 *
 * Displays a list of boxers and their statistics.
 */
public class FighterSelect extends FullCanvas implements Runnable
{
    private BoxingMIDlet midlet;
    /**
     * Created only when a fighter is chosen with key 5; dispose() clears it beforehand, so each
     * choice builds a new FightCanvas2.
     */
    private FightCanvas2 fightScreen;

    private Image backgroundImage;
    private Image infoImage;
    /**
     * Sprite strip for loadedIndex, with frames laid side by side 32 px apart; paint shows one
     * frame through a 32x32 clip.
     */
    private Image fighterImage;

    /**
     * Screen width.
     */
    private int screenWidth;

    /**
     * Screen height.
     */
    private int screenHeight;

    /**
     * Bob frame. May be 0 or 1.
     */
    private int bobFrame = 0;

    /**
     * Index of selected boxer.
     */
    private int selectedIndex = 0;

    /**
     * Index of loaded boxer. This value is used to load frames
     * lazily.
     */
    private int loadedIndex = 0;

    /**
     * Boxer animation thread.
     */
    private Thread animThread;

    /**
     * Stopped flag. Notifies the animation thread to stop.
     */
    private boolean stopped = false;

    /**
     * Selection flag. Indicates if a fighter has been selected
     * (disables further selection events when a fighter went
     * to the ring).
     */
    private boolean selected = false;

    /**
     * Create fighter select screen.
     */
    public FighterSelect(BoxingMIDlet midlet)
    {
        this.midlet = midlet;

        // Read once here and used later to restore the full clip in paint.
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
    }

    /**
     * Create screen components and start animation thread.
     */
    public void start()
    {
        stopped = false;
        selected = false;
        bobFrame = 0;
        selectedIndex = 0;
        loadedIndex = 0;

        try
        {
            // Load failures are swallowed, and paint then draws nothing while any of these images
            // is null.
            infoImage = Image.createImage("/img/info.png");
            backgroundImage = Image.createImage("/img/select.png");
            // man1.png is boxer 0, which matches the reset loadedIndex of 0.
            fighterImage = Image.createImage("/img/man1.png");
        }
        catch(Exception ex)
        {
        }

        // dispose() clears animThread, so a later start() builds a fresh thread, because a Thread
        // object can be started only once.
        if (animThread == null)
        {
            animThread = new Thread(this);
        }
        if (animThread != null)
        {
            animThread.start();
        }
    }

    /**
     * Draws the background, boxer information and animation.
     */
    public void paint(Graphics g)
    {
        /*
         * Skip painting if still not ready.
         */
        if (backgroundImage == null ||
            infoImage == null ||
            fighterImage == null)
        {
            return;
        }

        g.drawImage(backgroundImage, 0, 0, 0);

        /*
         * Draw information box.
         */
        g.drawImage(infoImage, 3, 17, 0);

        /*
         * Draw animation.
         */
        g.setClip(60, 25, 32, 32);
        // Loading here lets a selection change from keyPressed show up on the next repaint.
        loadFighter(selectedIndex);
        // With bobFrame 1 the strip is drawn at x=28, so its pixels 32 to 63 fall inside the clip
        // from 60 to 91.
        g.drawImage(fighterImage, 60 - bobFrame * 32, 25, 0);

        // Without this reset, the name, bars and arcs below would be clipped to the 32x32 sprite
        // box.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);

        /*
         * Draw fighter name.
         */
        g.setColor(255, 255, 255);
        g.drawString(LevelConfig.boxerNames[selectedIndex],
            this.screenWidth/2, 2, Graphics.TOP|Graphics.HCENTER);

        /*
         * Draw fighter stats.
         */
        g.setColor(255, 0, 0);
        // Bar length is the stat times 7; for example, a strength of 3 gives 21 px, and the
        // configured stats of 1 to 3 give bars of 7 to 21 px.
        g.fillRect(35, 22, LevelConfig.strength[this.selectedIndex] * 7, 3);
        g.fillRect(35, 33, LevelConfig.speed[this.selectedIndex] * 7, 3);
        g.fillRect(35, 44, LevelConfig.defense[this.selectedIndex] * 7, 3);
        g.setColor(255, 255, 0);
        g.fillRect(35, 55, LevelConfig.reach[this.selectedIndex] * 7, 3);

        g.setColor(255, 255, 0);
        // Yellow arcs at the left and right edges sweep 50 degrees on frame 0 and 20 degrees on
        // frame 1, so they pulse in step with the bob.
        if (bobFrame == 0)
        {
            g.fillArc(-4, 1, 10, 14, -25, 50);
            g.fillArc(87, 1, 10, 14, 155, 50);
        }
        else
        {
            g.fillArc(-4, 1, 10, 14, -10, 20);
            g.fillArc(87, 1, 10, 14, 170, 20);
        }
    }

    /**
     * Handle key events.
     */
    public void keyPressed(int key)
    {
        switch (key)
        {
            case Canvas.KEY_NUM4:
                // Wraps backwards: with four names, index 0 becomes 3.
                if (selectedIndex < 1)
                {
                    selectedIndex = LevelConfig.boxerNames.length - 1;
                }
                else
                {
                    selectedIndex--;
                }
                break;

            case Canvas.KEY_NUM6:
                // Wraps forwards: index 3 is greater than 4 - 2, so it becomes 0.
                if (selectedIndex > LevelConfig.boxerNames.length - 2)
                {
                    selectedIndex = 0;
                }
                else
                {
                    selectedIndex++;
                }
                break;

            case Canvas.KEY_NUM5:
                // Once set, the flag ignores further presses, even if creating the fight screen
                // threw, because the exception is swallowed.
                if (!selected)
                {
                    selected = true;
                    try
                    {
                        // Stops the animation loop and drops the images before the fight canvas is
                        // created.
                        dispose();

                        if (fightScreen == null)
                        {
                            fightScreen = new FightCanvas2(midlet,
                                selectedIndex);
                        }
                        if (fightScreen != null)
                        {
                            this.midlet.show(fightScreen);
                        }
                    }
                    catch(Exception ex)
                    {
                    }
                }
                break;

            default:
                // Other keys are mapped to game actions so that the navigation keys behave like 4
                // and 6.
                switch (this.getGameAction(key))
                {
                    case Canvas.LEFT:
                        if (selectedIndex < 1)
                        {
                            selectedIndex = LevelConfig.boxerNames.length - 1;
                        }
                        else
                        {
                            selectedIndex--;
                        }
                        break;

                    case Canvas.RIGHT:
                        if (selectedIndex > LevelConfig.boxerNames.length - 2)
                        {
                            selectedIndex = 0;
                        }
                        else
                        {
                            selectedIndex++;
                        }
                        break;
                }
        }
    }

    /**
     * Load boxer image if necessary.
     */
    private void loadFighter(int index)
    {
        // The old image is dropped and garbage collection requested before loading, so both strips
        // need not be held at once; index 2 loads /img/man3.png. If loading fails, fighterImage
        // stays null but loadedIndex still updates, so paint skips drawing until the selection
        // changes.
        if (index != loadedIndex)
        {
            try
            {
                fighterImage = null;
                System.gc();
                fighterImage = Image.createImage("/img/man" +
                    (index + 1) + ".png");
            }
            catch(Exception ex)
            {
            }
            loadedIndex = index;
        }
    }

    /**
     * Animation thread.
     */
    public void run()
    {
        while (!stopped)
        {
            try
            {
                // Repainting before the sleep means each bob frame stays on screen for about 500
                // ms.
                this.repaint();
                Thread.sleep(500);
                if (bobFrame == 0)
                {
                    bobFrame = 1;
                }
                else
                {
                    bobFrame = 0;
                }
            }
            catch(Exception ex)
            {
            }
            /*
             * Run garbage collection.
             */
            Runtime.getRuntime().gc();
        }
    }

    /**
     * Release resources and stop threads.
     */
    private void dispose()
    {
        fightScreen = null;
        // The run loop sees this flag and exits after its current sleep.
        stopped = true;
        animThread = null;
        backgroundImage = null;
        infoImage = null;
        fighterImage = null;
        System.gc();
    }
}
