package net.velrinix.Deca2Go;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen that hands over to the main screen after five seconds or on the first key press.
 */
public class Splash extends Canvas {

	private static final String IMG_FILE_NAME = "/Deca2Go.png";
	
	private Deca2Go midlet = null;
	private Timer timer = null;
	private Image img = null;
	
	public Splash() {
		super();
		midlet = Deca2Go.getInstance();
		
		try {
			// If the image cannot be loaded, img stays null and paint shows only the white
			// background.
			img = Image.createImage(IMG_FILE_NAME);
		} catch(IOException e) {
			e.printStackTrace();
		}

		timer = new Timer();
		// Runs done() on the timer thread after 5000 ms; a key press may call done() too.
		timer.schedule(new TimerTask() {public void run() {done();}}, 5000);
	}
	
	protected synchronized void done() {
		// Only the first call hands over; a later one finds the timer already gone.
		if (timer == null) return;
		timer.cancel();
		timer = null;
		midlet.showMain();
	}

	protected void paint(Graphics g) {
		int tx = 0;
		int ty = 0;
		
		g.setColor(0xffffff);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		if(img != null) {
			if(this.getWidth() > img.getWidth()) {
				// Centres the image; when it is larger than the canvas the offset stays 0 and it
				// is clipped right or bottom.
				tx = (this.getWidth() - img.getWidth()) / 2;
			}
			if(this.getHeight() > img.getHeight()) {
				ty = (this.getHeight() - img.getHeight()) / 2;
			}
			g.drawImage(img, tx, ty, 0);
		}
	}
	
    protected void keyPressed(int keyCode) {
    	done();
    }
    
}
