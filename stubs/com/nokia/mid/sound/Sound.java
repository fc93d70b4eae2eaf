// Stand-in for the phone maker's tone player (a device, served by no registry): it keeps the
// tone data it is given and plays nothing.
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;

	private final byte[] data;

	public Sound(byte[] data, int type) {
		this.data = data;
	}

	public void play(int loop) {
	}

	public void stop() {
	}
}
