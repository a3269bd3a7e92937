/*
 * Stand-in for the Nokia UI API's Sound, which no package registry serves. The speaker is a
 * device: no audio is made, each play and stop is printed on standard output.
 */
package com.nokia.mid.sound;

public class Sound {

    /** Nokia tone sequence format */
    public static final int FORMAT_TONE = 1;

    private final String what;

    /** A tune in the given format */
    public Sound(byte[] data, int type) {
        what = "tune of " + data.length + " bytes";
    }

    /** A beep of the given frequency (Hz) and duration (ms) */
    public Sound(int freq, long duration) {
        what = freq + " Hz tone of " + duration + " ms";
    }

    /** Loop 0 repeats until stopped */
    public void play(int loop) {
        System.out.println("[sound] play " + what + ", loop " + loop);
    }

    public void stop() {
        System.out.println("[sound] stop " + what);
    }
}
