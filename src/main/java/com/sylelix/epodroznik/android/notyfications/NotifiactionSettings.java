/*
 * Holds per-category notification preferences (LED, sound, vibration and a sound URI) and makes
 * them Java-serializable. Because Uri is held in a transient field, the custom
 * writeObject/readObject pair carries it as a UTF string after the default fields.
 */
package com.sylelix.epodroznik.android.notyfications;

import android.net.Uri;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stores EP notifications preferences settings.
 */
public class NotifiactionSettings implements Serializable {

	private static final long serialVersionUID = -4474860680537996047L;
	private boolean led;
	private boolean sound;
	private boolean vibration;
	/**
	 * Unlike soundURI, this name is written by defaultWriteObject along with the boolean flags.
	 */
	private String soundUriFileName;

	/**
	 * Transient, so default serialization skips it; it is written and restored by hand in
	 * writeObject and readObject.
	 */
	private transient Uri soundURI;

	public boolean isLed() {
		return led;
	}

	public void setLed(boolean led) {
		this.led = led;
	}

	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public Uri getSoundURI() {
		return soundURI;
	}

	public void setSoundURI(Uri soundURI) {
		this.soundURI = soundURI;
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}
	
	public String getSoundUriFileName() {
		return soundUriFileName;
	}

	public void setSoundUriFileName(String soundUriFileName) {
		this.soundUriFileName = soundUriFileName;
	}
	
	/**
	 * The URI string is appended only when set, so a null URI leaves no trailing data in the
	 * stream.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		if (soundURI != null) {
			out.writeUTF(soundURI.toString());
		}
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		// When nothing was appended after the default fields, readUTF hits the end of this
		// object's data and throws EOFException, which leaves soundURI null.
		try {
			String uri = in.readUTF();
			if (uri != null) {
				soundURI = Uri.parse(uri);
			}
		} catch (EOFException e) {
			// no object uri
		}
	}
	
}
