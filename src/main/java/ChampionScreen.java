import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The champion screen 
 *
 */
public class ChampionScreen extends FullCanvas implements Runnable {

    private BoxingMIDlet midlet;
    private int width, height;
    /** Champion fighter index and animation frame/pose */
    private int championIndex, frame = 0, pose = 7;
    /** The score checked for the Hall of Fame when OK
     *  is pressed */
    private long championScore;
    /** Keep track of the state of the champion screen */
    private boolean exitScreen = false;
    /** Texts shown for the champion */
    private String scoreText = "Congratulations!...",
            championText = "You are Champion!";
    /** Make and hold reference to a couple of images */
    private Image fightImage, championImage, headImage, backgroundImage;
    /** Animation thread */
    private Thread thread;

    /**
     * Construct an instance for the given champion and score
     */
    public ChampionScreen(BoxingMIDlet midlet, int championIndex, long championScore) {
        this.midlet = midlet;
        this.championIndex = championIndex;
        this.championScore = championScore;
        // Size is read once here and used for centring and the final clip in paint.
        width = this.getWidth();
        height = this.getHeight();
        // load images before the screen is to be displayed
        try {
            backgroundImage = Image.createImage("/img/select.png");
            // Same sprite sheet as the chosen Fighter: 46-pixel cells side by side, numbered from
            // 1 like the roster image.
            fightImage = Image.createImage("/img/man" + (championIndex + 1) + ".png");
            championImage = Image.createImage("/img/champion.png");
            headImage = Image.createImage("/img/head.png");
        } catch (Exception ie) {
        }

        // Create and start the animation thread
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Paint graphics to the screen
     */
    public void paint(Graphics g) {
        // OK releases the images while a repaint may still be due; there is nothing left to draw
        if (backgroundImage == null) {
            return;
        }
        // Draw the background
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Draw the fighter's head
        g.setFont(BoxingMIDlet.bigFont);
        // The head sheet holds 20-pixel heads in roster order. Clipping to one cell and shifting
        // the sheet left by index × 20 shows one head: index 2 draws at x = -25, putting its third
        // head at 15 to 35.
        g.setClip(15, 8, 20, 26);
        g.drawImage(headImage, 15 - (championIndex * 20), 8, Graphics.TOP | Graphics.LEFT);
        // draw frames of spritesheeet
        g.setClip(66, 88, 46, 46);
        if (frame == 0) {
            g.drawImage(fightImage, 66, 88, Graphics.TOP | Graphics.LEFT);
        } else {
            // Pose n shifts the sheet so its cell n lands in the 46 × 46 clip: pose 3 draws at 66
            // - 138 = -72.
            g.drawImage(fightImage, 66 - (pose * 46), 88, Graphics.TOP | Graphics.LEFT);
        }
        // Restore the full clip before the rest of the drawing.
        g.setClip(0, 0, width, height);
        g.drawImage(championImage, width / 2, 42, Graphics.TOP | Graphics.HCENTER);
        // Draw WHITE stuff on page
        g.setColor(0xFFFFFF);
        g.drawString(LevelConfig.boxerNames[championIndex], 55, 10, Graphics.TOP | Graphics.LEFT);
        // Draw yellow text in middle of screen
        g.setColor(255, 255, 0);
        g.drawString(scoreText, width / 2, 143, Graphics.TOP | Graphics.HCENTER);
        g.drawString(championText, width / 2, 158, Graphics.TOP | Graphics.HCENTER);
        // Draw back to menu button
        g.setColor(255, 255, 255);
        g.drawRect(0, 188, 60, 18);
        g.drawString("OK", 30, 190, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Handle key presses to exit after object selection 
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            // Only the left soft key is handled; every other key is ignored.
            case KEY_SOFTKEY1:
                // Set first so the animation loop stops after its current pass.
                exitScreen = true;
                // Erase intensive assets and forcably garbage collect them
                backgroundImage = null;
                fightImage = null;
                championImage = null;
                headImage = null;
                System.gc();
                // Check fame, otherwise go back
                if (!midlet.qualifiesForHallOfFame(championScore)) {
                    midlet.resume();
                }
                break;
        }
    }

    /**
     * Run the loop to carry out the animations
     */
    public void run() {
        /** Continue with the thread whilst the screen is active */
        while (!exitScreen) {
            try {
                Thread.sleep(600);
                repaint();
                // Every 600 ms the picture alternates between cell 0 and a pose cell. The pose
                // advances only when switching to a pose, so the poses shown run 3, 4, 7, 3 and so
                // on, with cell 0 between each.
                if (frame == 0) {
                    frame = 1;
                    if (pose == 7) {
                        pose = 3;
                    } else if (pose == 3) {
                        pose = 4;
                    } else {
                        pose = 7;
                    }
                } else {
                    frame = 0;
                }
            } catch (Exception e) {
            }
            // This collects on every pass, about every 600 ms, until the screen exits.
            Runtime.getRuntime().gc();    //empty memory after every loop through here
        }
    }
}
