import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the logo
 */
public class LogoScreen extends FullCanvas implements Runnable {

    private Image logoImage;
    private Thread thread;
    private BoxingMIDlet midlet;

    /**
     * Create the logo canvas - because it needs a MIDlet it comes from the MIDlet
     */
    public LogoScreen(BoxingMIDlet midlet) {
        this.midlet = midlet;
        // Load the logo image
        try {
            logoImage = Image.createImage("/img/logo.png");
        } catch (Exception e) {
        }
        // Make a new thread
        thread = new Thread(this);
        // The thread starts in the constructor, so the 3-second wait begins before the MIDlet
        // shows this screen.
        thread.start();
    }

    /**
     * Draw the logo to the screen
     */
    public void paint(Graphics g) {
        // Fill the background with white
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * The run() method for this canvas exists just to show off the logo
     */
    public void run() {
        // Show the logo, then continue
        try {
            repaint();
            Thread.sleep(3000);
        } catch (Exception e) {
        }
        // Don't need the logo anymore
        logoImage = null;
        // resume() also turns on resume mode, so later startApp calls show the splash as well.
        System.gc();
        // go on to the splash screen
        midlet.resume();
    }
}
