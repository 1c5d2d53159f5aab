/*
 * Wraps a zip4j input stream, drops bytes at positions derived from a hash and passes the rest
 * through. The constructor turns the hash into three gaps. read and skip share a position counter
 * and drop the byte at nextGravelIndex, then advance by the next gap in the cycle, so reads and
 * skips can be mixed as long as all access goes through this wrapper.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.watermark;

import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.io.ZipInputStream;

/**
 * Zip stream watermark cleaner
 */
public class PTicketWatermarkDeobfuscator extends InputStream
{
	private ZipInputStream zipInputStream;

	/**
	 * Holds the zero-based position in the underlying stream of the next byte to fetch, counting
	 * dropped bytes as well.
	 */
	private long bytesReadOrSkippedCount;

	private byte[] oneByteBuffer;

	private int currentGravelPointer;
	
	private int nextGravelIndex;

	private int[] gravels;
	
	public PTicketWatermarkDeobfuscator(ZipInputStream aZipInputStream, long aHash)
	{
		super();
		zipInputStream = aZipInputStream;
		bytesReadOrSkippedCount = 0;
		oneByteBuffer = new byte[1];
		currentGravelPointer = 0;
		nextGravelIndex = 0;
		
		calculateGravelsIndices(aHash);
	}

	@Override
	public int available() throws IOException
	{
		if (zipInputStream != null)
		{
			return zipInputStream.available();
		}
		else
			throw new IOException("Watermark stream is closed.");
	}

	/**
	 * Clears the field before closing, so later calls throw the closed error and a second close
	 * does nothing.
	 */
	@Override
	public void close() throws IOException
	{
		ZipInputStream tmpInputStream = zipInputStream;
		zipInputStream = null;
		if (tmpInputStream != null)
		{
			tmpInputStream.close();
		}
	}

	@Override
	public int read(byte[] aBuf) throws IOException
	{
		return read(aBuf, 0, aBuf.length);
	}

	/**
	 * Packs the kept bytes from aOff onward and returns only their count, which is 0 when every
	 * fetched byte was dropped; -1 means the underlying stream has ended.
	 */
	@Override
	public int read(byte[] aBuf, int aOff, int aLen) throws IOException
	{
		if (zipInputStream != null)
		{
			byte[] tmpDataBuf = new byte[aBuf.length];
			int recordsRead = zipInputStream.read(tmpDataBuf, aOff, aLen);
			if (recordsRead >= 0)
			{
				int recordsReadFinally = 0;
				int finalBufOffset = aOff;
				for (int offset = aOff; offset < aOff + recordsRead ; offset++)
				{
					if (bytesReadOrSkippedCount + offset - aOff != nextGravelIndex)
					{
						aBuf[finalBufOffset] = tmpDataBuf[offset];
						recordsReadFinally++;
						finalBufOffset++;
					}
					else
					{
						// drop the watermark byte and move to the next one
						currentGravelPointer = (currentGravelPointer + 1) % 3;
						nextGravelIndex += gravels[currentGravelPointer];
					}
				}
				bytesReadOrSkippedCount += recordsRead;
				return recordsReadFinally;
			}
		}
		else
			throw new IOException("Watermark stream is closed.");
		return -1;
	}

	@Override
	public int read() throws IOException
	{
		int read;
		// a single watermark byte yields 0 bytes; read on instead of reporting end of stream
		do
		{
			read = read(oneByteBuffer, 0, 1);
		}
		while (read == 0);
		if (read > 0)
		{
			// The mask turns the signed byte into the 0 to 255 range that InputStream requires.
			return oneByteBuffer[0] & 0xFF;
		}
		else
			return -1;
	}

	/**
	 * Returns the number of kept bytes passed over, which can be less than the underlying skip
	 * count.
	 */
	@Override
	public long skip(long aCellsToSkip) throws IOException
	{
		if (aCellsToSkip < 1)
			return 0;

		if (zipInputStream != null)
		{
			long recordsSkipped = zipInputStream.skip(aCellsToSkip);
			if (recordsSkipped >= 0)
			{
				long recordsSkippedFinally = 0;
				for (int skipOffset = 0; skipOffset < recordsSkipped; skipOffset++)
				{
					if (bytesReadOrSkippedCount + skipOffset != nextGravelIndex)
					{
						recordsSkippedFinally++;
					}
					else
					{
						currentGravelPointer = (currentGravelPointer + 1) % 3;
						nextGravelIndex += gravels[currentGravelPointer];
					}
				}
				bytesReadOrSkippedCount += recordsSkipped;
				return recordsSkippedFinally;
			}
		}
		else
			throw new IOException("Watermark stream is closed.");
		
		return -1;
	}
	
	/**
	 * Each gap is the hash remainder, raised to at least 50, plus 1. For example, hash 12345 gives
	 * gaps 146, 62 and 51, so the bytes at positions 146, 208, 259 and 405 are dropped as the gaps
	 * cycle second, third, first.
	 */
	private void calculateGravelsIndices(long aHash)
	{
		gravels = new int[3];
		gravels[0] = (int) Math.max((aHash % 200), 50) + 1;
		aHash = aHash / 200;
		gravels[1] = (int) Math.max((aHash % 300), 50) + 1;
		aHash = aHash / 300;
		gravels[2] = (int) Math.max((aHash % 400), 50) + 1;
		nextGravelIndex = gravels[0];
	}

}
