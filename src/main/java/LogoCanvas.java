/*
 * Shows the logo image centred on a white screen from its own thread for about three seconds, then
 * drops the image and hands control back through midlet.resume.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas extends FullCanvas implements Runnable
{
    private BoxingMIDlet midlet;
    private Image logo;
    private Thread thread;
    
    public LogoCanvas(BoxingMIDlet midlet)
    { 
        this.midlet = midlet;
        try
        {
            logo = Image.createImage("/img/logo.png");
        }
        catch(Exception e)
        {
        }
        thread = new Thread(this);
        thread.start();       
    }
    
    public void paint(Graphics g)
    {
        g.setColor(255,255,255);
        g.fillRect(0,0,getWidth(),getHeight());
        g.drawImage(logo,getWidth()/2,getHeight()/2,g.HCENTER|g.VCENTER);
    }
    
    public void run()
    {
       try
        {
            // Repaint is requested before the wait so the logo is up during it; resume still runs
            // if the sleep is interrupted.
            this.repaint();
            thread.sleep(3000);
        } 
        catch(Exception e)
        {
        
        }        
        logo = null;
        System.gc();
        midlet.resume();
    }
}
