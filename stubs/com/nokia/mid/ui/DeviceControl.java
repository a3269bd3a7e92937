/*
 * Stand-in for the Nokia UI API's DeviceControl, which no package registry serves. The vibrator is
 * a device: each vibration is printed on standard output.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void startVibra(int freq, long duration) {
        System.out.println("[vibra] intensity " + freq + ", " + duration + " ms");
    }
}
