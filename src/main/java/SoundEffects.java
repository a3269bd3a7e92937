import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

/**
 * Handles bell sounds.
 * Handles enabling and disabling sound and vibration.
 */
class SoundEffects
{
    /**
     * These flags are static, so they are shared by every instance. They are read on each play or
     * vibrate call, so a toggle applies to the next sound.
     */
    public static boolean soundEnabled = true;
    public static boolean vibraEnabled = true;

    /**
     * Bell melody sound.
     */
    private Sound bellSound;
    /**
     * Sound for different actions (hit, miss and others)
     */
    private Sound hitSound, missSound;
    /**
     * The melody, which is played when the bell rings.
     */
    private final byte melodyData[]= new byte[]
    {
        2, 74, 58, 64, 4, 0, -39, 0, -125, 116, 73, 74, 25, -95, 122, 22, -95,
        74, -110, -95, 74, -96, -35, 18, 82, -122, 104, 94, -123, -88, 82,
        -92, -88, 82, -88, 55, 68, -108, -95, -102, 27, -95, -54, 27, -95,
        -102, 23, -95
    };

    public SoundEffects()
    {
        try
        {
            // The byte array is given to the Nokia Sound API in its tone format.
            bellSound = new Sound(melodyData,
                Sound.FORMAT_TONE);
            // Simple tones of 700 Hz for the hit sound and 1000 Hz for the miss sound, each
            // lasting 200 ms.
            hitSound = new Sound(700, 200);
            missSound = new Sound(1000, 200);
        }
        catch(IllegalArgumentException ex)
        {
        }
    }

    public void stopBell()
    {
        bellSound.stop();
    }

    /**
     * Plays a melody depending on sound status.
     */
    public void playMelody()
    {
        if (soundEnabled)
        {
            try
            {
                // A loop count of 0 repeats the melody until stopped, which is why stopBell
                // exists.
                bellSound.play(0);
            }
            catch(IllegalArgumentException ex)
            {
            }
        }
    }

    /**
     * Plays a hit sound.
     */
    public void playHit()
    {
        if (soundEnabled)
        {
            try
            {
                // A loop count of 1 plays the tone once.
                hitSound.play(1);
            }
            catch(IllegalArgumentException ex)
            {
            }
        }
    }

    /**
     * Plays a miss sound.
     */
    public void playMiss()
    {
        if (soundEnabled)
        {
            try
            {
                missSound.play(1);
            }
            catch(IllegalArgumentException ex)
            {
            }
        }
    }

    /**
     * Creates vibration effect. 
     */
    public void vibrate()
    {
        if (vibraEnabled)
        {
            // Vibrate at intensity 20 on the 0..100 scale for 300 ms.
            DeviceControl.startVibra(20, 300);
        }
    }
}
