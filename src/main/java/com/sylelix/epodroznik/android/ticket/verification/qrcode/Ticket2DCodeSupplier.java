/*
 * Renders a ticket's 2D code into a square bitmap with ZXing. The barcode format is taken from the
 * code's format name, the optional charset is applied, and the margin is set to zero. Dark modules
 * are drawn black and light ones in the configurable background colour, which starts as white.
 * Missing input or any encoding failure gives null and is logged.
 */
package com.sylelix.epodroznik.android.ticket.verification.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.sylelix.epodroznik.android.datamodel.Ticket2DCode;

import java.util.EnumMap;
import java.util.Map;

import outer.ALog;

/**
 * Tworzy obraz kodu 2D biletu (format, kodowanie i treść podane w {@link Ticket2DCode}).
 */
public class Ticket2DCodeSupplier {

	private static final String TAG = "Ticket2DCodeSupplier";

	private int backgroundColor = Color.WHITE;
	private static final int CODE_COLOR = Color.BLACK;

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * @return obraz kodu o boku size lub null, gdy kodu nie ma lub nie da się go utworzyć
	 */
	public Bitmap supplyCode(Ticket2DCode code, int size) {
		// A missing code, expression or format, or a size of zero or less, returns null before any
		// encoding is tried.
		if (code == null || code.getExpression() == null || code.getFormat() == null || size <= 0) {
			return null;
		}

		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			if (code.getCharset() != null) {
				hints.put(EncodeHintType.CHARACTER_SET, code.getCharset());
			}
			// With a zero margin the code fills the whole bitmap without an added quiet zone.
			hints.put(EncodeHintType.MARGIN, 0);

			// BarcodeFormat.valueOf throws IllegalArgumentException for an unknown format name,
			// and that exception is caught below.
			BitMatrix matrix = new MultiFormatWriter().encode(code.getExpression(),
					BarcodeFormat.valueOf(code.getFormat()), size, size, hints);

			// The bitmap size is read from the matrix, not taken from size, so the pixels match
			// what ZXing produced.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			// The pixels are laid out row by row. With width 100, the module at (3, 2) goes to
			// index 2 * 100 + 3 = 203.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					pixels[offset + x] = matrix.get(x, y) ? CODE_COLOR : backgroundColor;
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			ALog.e(TAG, e);
		} catch (IllegalArgumentException e) {
			ALog.e(TAG, e);
		}
		return null;
	}
}
