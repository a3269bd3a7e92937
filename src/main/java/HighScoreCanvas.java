/*
 * Draws a full-screen table of the five ranked names and scores held in the static arrays
 * playerNames and topScores, which this class reads but never writes. Pressing the left soft key
 * returns to the menu through midlet.showMenu(true).
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class HighScoreCanvas extends FullCanvas {
	private final BoxingMIDlet midlet;
	public static String[] playerNames = new String[5];
	public static long[] topScores = new long[5];

	public HighScoreCanvas(BoxingMIDlet midlet) {
		this.midlet = midlet;
	}

	public void paint(Graphics g) {
		g.setColor(20, 20, 230);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(BoxingMIDlet.bigFont);
		g.setColor(255, 10, 20);
		g.drawString("TOP 5 FIGHTERS", getWidth() / 2, 8, Graphics.TOP | Graphics.HCENTER);
		// The title is drawn three times. First it is drawn whole in red, then clipped to rows
		// 11–16 in orange and rows 17–22 in yellow, which gives it colour bands.
		g.setClip(0, 11, getWidth(), 6);
		g.setColor(255, 145, 20);
		g.drawString("TOP 5 FIGHTERS", getWidth() / 2, 8, Graphics.TOP | Graphics.HCENTER);
		g.setClip(0, 17, getWidth(), 6);
		g.setColor(255, 255, 20);
		g.drawString("TOP 5 FIGHTERS", getWidth() / 2, 8, Graphics.TOP | Graphics.HCENTER);
		// Restore the full clip; without it, everything below would be cut to the last 6-pixel
		// band.
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(100, 100, 255);
		g.fillRect(5, 35, 166, 140);
		g.setColor(255, 255, 255);
		// Rows are 25 px apart from y=45: 45, 70, 95, 120, 145. The rank always shows; a name and
		// score only show for a loaded name with a nonzero score.
		for (int i = 0; i < 5; ++i) {
			g.drawString("" + (i + 1) + ".", 8, 45 + i * 25, Graphics.LEFT | Graphics.TOP);
			if (playerNames[i] != null && (topScores[i] != 0)) {
				g.drawString(playerNames[i], 30, 45 + i * 25, Graphics.LEFT | Graphics.TOP);
				// The score is right-aligned at x=160, inside the panel that spans x 5 to 171.
				g.drawString("" + topScores[i], 160, 45 + i * 25, Graphics.RIGHT | Graphics.TOP);				
			}
		}
		g.setColor(255, 255, 255);
		g.drawRect(0, 188, 60, 18);
		g.drawString("OK", 30, 190, Graphics.TOP | Graphics.HCENTER);
	}

	public void keyPressed(int keyCode) {
		switch(keyCode) {
		// The left soft key, under the OK box.
		case KEY_SOFTKEY1:
			midlet.showMenu(true);
			break;
		}
	}

}
