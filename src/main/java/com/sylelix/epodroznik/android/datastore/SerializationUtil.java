/*
 * Converts objects to and from bytes: Java object serialization, either raw or wrapped in
 * Base64Coder strings so it can be stored as text, and Android Parcel marshalling for Parcelables
 * and Bundles. Each call builds its own streams or Parcel and keeps no state.
 */
package com.sylelix.epodroznik.android.datastore;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import outer.Base64Coder;

public class SerializationUtil {

	/**
	 * Inverse of toString: decodes the text with Base64Coder, then reads one serialized object.
	 */
	public static Serializable fromString(String s) throws IOException, ClassNotFoundException {
		byte[] data = Base64Coder.decode(s);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
		Object o = ois.readObject();
		ois.close();
		return (Serializable) o;
	}

	/**
	 * Same as fromString, but for bytes produced by toBytesArray.
	 */
	public static Serializable fromBytesArray(byte[] bytes) throws IOException, ClassNotFoundException {

		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		Object o = ois.readObject();
		ois.close();
		return (Serializable) o;
	}

	public static String toString(Serializable o) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(o);
		oos.close();
		return new String(Base64Coder.encode(baos.toByteArray()));
	}

	public static byte[] toBytesArray(Serializable o) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(o);
		oos.close();
		return baos.toByteArray();
	}

	/**
	 * Marshall Parcelable object to byte[]
	 *
	 * @param bundle Parcelable object
	 * @return marshalled object, or null for null input
	 */
	public static byte[] toBytes(Parcelable bundle) throws IOException {
		if (bundle == null) {
			return null;
		} else {
			Parcel p = Parcel.obtain();
			bundle.writeToParcel(p, 0);
			byte[] bytes = p.marshall();
			// The Parcel returns to the pool after marshall has copied its bytes out.
			p.recycle();
			return bytes;
		}
	}

	/**
	 * Unmarshall byte[] to Bundle object
	 *
	 * @param value byte[] marshalled Bundle bytes
	 * @return Bundle object unmarshalled
	 */
	public static Bundle fromBytesToBundle(byte[] value) {

		if (null != value) {
			Parcel parcel = Parcel.obtain();
			try {
				parcel.unmarshall(value, 0, value.length);
				// unmarshall leaves the position at the end of the data, so it is reset to 0
				// before readBundle.
				parcel.setDataPosition(0);
				return parcel.readBundle();

			} finally {
				// The Parcel is recycled after readBundle returns or throws.
				parcel.recycle();
			}
		}
		return null;
	}
}
