package com.vivo.mobilead.antifraud.zip.eocd;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * Reads ZIP End of Central Directory (EOCD) from a file.
 */
public final class EocdReader {

	/**
	 * Offset of the comment length field (u16) within the EOCD record.
	 */
	private static final int COMMENT_LENGTH_OFFSET = 20;

	/*
	 * Minimum EOCD record size: the fixed fields without a comment.
	 */
	private static final int EOCD_MIN_SIZE = 22;

	private static final int MAX_COMMENT_LENGTH = 65535;

	private static final int EOCD_SIGNATURE = 0x06054b50;

	/**
	 * Offset of the central directory start offset field (u32) within the EOCD record.
	 */
	private static final int CD_OFFSET_OFFSET = 16;

	/**
	 * Offset of the central directory size field (u32) within the EOCD record.
	 */
	private static final int CD_SIZE_OFFSET = 12;

	// Locator signature as read big-endian by RandomAccessFile.readInt()
	private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

	private static final int ZIP64_LOCATOR_SIZE = 20;

	public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
		if (file.length() < EOCD_MIN_SIZE) {
			// ZIP file too small
			return null;
		}

		// Try an EOCD without comment first, then search the maximum comment range.
		Pair<ByteBuffer, Long> pair = searchEndOfCentralDirectory(file, 0);
		if (pair != null) {
			return pair;
		}
		return searchEndOfCentralDirectory(file, 0xffff); // 65535
	}

	/**
	 * Searches for a short ZIP archive directory record/footer at the end of the provided file.
	 *
	 * @param file       file to search for the short footer.
	 * @param maxCommentLength maximum (inclusive) length of the search area in bytes. The actual search area may be shorter than the requested value if the end of
	 *                   the file is reached before this number of bytes.
	 * @throws IOException if an error occurs while reading the {@code file}.
	 */
	private static Pair<ByteBuffer, Long> searchEndOfCentralDirectory(RandomAccessFile file, int maxCommentLength) throws IOException {
		if ((maxCommentLength < 0) || (maxCommentLength > 65535)) {
			throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 170) + maxCommentLength);
		}
		long fileSize = file.length();
		if (fileSize < EOCD_MIN_SIZE) {
			// ZIP file too small
			return null;
		}

		// Load the short footer plus as much of the specified search area as possible.
		int actualCommentLength = (int) Math.min(maxCommentLength, fileSize - EOCD_MIN_SIZE);
		ByteBuffer footerBuf = ByteBuffer.allocate(EOCD_MIN_SIZE + actualCommentLength); // NOTE: ByteBuffer allocator clears the buffer (see javadoc).
		footerBuf.order(ByteOrder.LITTLE_ENDIAN);
		long footerPosition = fileSize - footerBuf.capacity();
		file.seek(footerPosition);
		file.readFully(footerBuf.array(), footerBuf.arrayOffset(), footerBuf.capacity());

		int eocdOffset = scanForEocdOffset(footerBuf);
		if (eocdOffset == -1) {
			// No EOCD record found
			return null;
		}
		((Buffer) footerBuf).position(eocdOffset);
		ByteBuffer eocdBuf = footerBuf.slice();
		eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
		return Pair.create(eocdBuf, footerPosition + eocdOffset);
	}

	public static final boolean hasZip64Locator(RandomAccessFile file, long eocdOffset) throws IOException {
		long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
		if (locatorOffset < 0) {
			return false;
		}
		file.seek(locatorOffset);
		int sig = file.readInt();
		return (sig == ZIP64_LOCATOR_SIGNATURE);
	}

	private static int scanForEocdOffset(ByteBuffer footer) {
		checkLittleEndian(footer);

		int capacity = footer.capacity();
		if (capacity < EOCD_MIN_SIZE) {
			return -1;
		}

		int start = capacity - EOCD_MIN_SIZE;
		int maxCommentLength = Math.min(start, MAX_COMMENT_LENGTH);
		for (int i = 0; i <= maxCommentLength; i++) {
			int curOffset = start - i;
			if (
				((int) getUnsigned32BitLittleEndian(footer, curOffset) == EOCD_SIGNATURE)
				&& (getUnsigned16BitLittleEndian(footer, curOffset + COMMENT_LENGTH_OFFSET) == i)
				) {
				return curOffset;
			}
		}
		// No offset found
		return -1;
	}

	public static long getCentralDirectoryOffset(ByteBuffer eocd) {
		checkLittleEndian(eocd);
		return getUnsigned32BitLittleEndian(eocd, eocd.position() + CD_OFFSET_OFFSET);
	}

	public static long getCentralDirectorySize(ByteBuffer eocd) {
		checkLittleEndian(eocd);
		return getUnsigned32BitLittleEndian(eocd, eocd.position() + CD_SIZE_OFFSET);
	}

	private static int getUnsigned16BitLittleEndian(ByteBuffer d, int offset) {
		return d.getShort(offset) & 0xffff;
	}

	private static long getUnsigned32BitLittleEndian(ByteBuffer d, int offset) {
		return d.getInt(offset) & 0xffffffffL; // LE
	}

	private static void checkLittleEndian(ByteBuffer buf) {
		if (buf.order() != ByteOrder.LITTLE_ENDIAN) {
			throw new IllegalArgumentException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 153));
		}
	}
}
