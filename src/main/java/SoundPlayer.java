/*
 * Wraps three Nokia Sound objects: a melody built from a tone-format byte array, and two 200 ms
 * beeps at 700 and 1000 Hz. Each play method does nothing while the shared static soundEnabled
 * flag is false.
 */
import com.nokia.mid.sound.Sound;

class SoundPlayer {
	public static boolean soundEnabled = true;
	private Sound melodySound;
	private Sound lowTone;
	private Sound highTone;
	private final byte[] melodyData = {
		2, 74, 58, 64, 4, 0, -39, 0, 
		-125, 116, 73, 74, 25, -95, 122, 22, 
		-95, 74, -110, -95, 74, -96, -35, 18, 
		82, -122, 104, 94, -123, -88, 82, -92, 
		-88, 82, -88, 55, 68, -108, -95, -102, 
		27, -95, -54, 27, -95, -102, 23, -95
	};

	public SoundPlayer() {
		try{
			// If a constructor throws, the exception is swallowed and the sounds not yet built
			// stay null.
			melodySound = new Sound(melodyData, Sound.FORMAT_TONE);
			lowTone = new Sound(700, 200L);
			highTone = new Sound(1000, 200L);
		} catch(IllegalArgumentException e) {
			;
		}
	}
	
	public void stopMelody() {
		// This runs regardless of soundEnabled, so it also stops a melody started before sound was
		// switched off.
		melodySound.stop();
	}
	
	public void playMelody() {
		if(soundEnabled) {
			try {
				// A loop count of 0 makes Nokia Sound repeat the melody until stopMelody is
				// called.
				melodySound.play(0);
			} catch(IllegalArgumentException e) {
				;
			}
		}
	}
	
	public void playLowTone() {
		if(soundEnabled) {
			try {
				lowTone.play(1);
			} catch(IllegalArgumentException e) {
				;
			}
		}
	}
	
	public void playHighTone() {
		if(soundEnabled) {
			try {
				highTone.play(1);
			} catch(IllegalArgumentException e) {
				;
			}
		}
	}
}
