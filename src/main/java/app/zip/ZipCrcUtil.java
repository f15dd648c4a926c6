package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * 格式规范：
 * <p/>
 * [ 数据段 0 ]
 * [ 数据段 1 ]
 * ...
 * [ 数据段 N ]
 * [ 目录信息段 0 ]
 * [ 目录信息段 1 ]
 * ...
 * [ 目录信息段 M ]
 * [ 节尾目录信息（EOCD）]
 */
public final class ZipCrcUtil {

    /**
     * Returns a CRC32 over the central directory bytes only, not over entry data. The file is
     * closed even when no EOCD is found.
     */
    public static long computeCrc(File zipFile) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(zipFile, "r");
        try {
            EndOfCentralDirectory mEnd = findEndOfCentralDirectory(randomAccessFile);
            return computeCentralCrc(randomAccessFile, mEnd);
        } finally {
            randomAccessFile.close();
        }
    }

    public static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile randomAccessFile) throws IOException, ZipException {
        // The EOCD is at least 22 bytes, so its last possible start is length - 22. The scan goes
        // backward from there because a comment may follow it.
        long offset = randomAccessFile.length() - EndOfCentralDirectory.CENTRAL_DIRECTORY_MIN_SIZE;
        if (offset < 0) {
            throw new ZipException("File too short to be a zip file: " + randomAccessFile.length());
        }

        // The signature is stored little-endian, readInt() reads big-endian
        final int expectedEcdSignature = Integer
                .reverseBytes(EndOfCentralDirectory.ENDOF_CENTRAL_DIRECTORY_SIGNATURE);

        // The scan goes back at most 65536 bytes, as the comment length is a 16-bit field. It is
        // clamped to 0 for small files.
        long stopSearching = Math.max(0, offset - 65536);
        randomAccessFile.seek(offset);
        while (true) {
            // readInt advances 4 bytes, so each miss re-seeks one byte earlier.
            if (randomAccessFile.readInt() == expectedEcdSignature) {
                break;
            }
            --offset;
            if (offset < stopSearching) {
                throw new ZipException("End Of Central Directory signature not found");
            }
            randomAccessFile.seek(offset);
        }

        EndOfCentralDirectory mEnd = new EndOfCentralDirectory();
        // Read the End of Central Directory fields that follow the signature
        randomAccessFile.skipBytes(2);          // Number of this disk
        randomAccessFile.skipBytes(2);          // Number of the disk with the start of the central directory
        randomAccessFile.skipBytes(2);          // Total number of entries on the central directory disk
        randomAccessFile.skipBytes(2);          // Total number of entries in the central directory
        // Both fields are unsigned 32-bit little-endian. The mask keeps values from 2^31 up
        // positive, e.g. 0x80000000 becomes 2147483648.
        mEnd.centralDirectorySize = Integer.reverseBytes(randomAccessFile.readInt()) & 0xffffffffL;

        // This is the offset of where the Central Directory starts.
        mEnd.centralDirectoryOffset = Integer.reverseBytes(randomAccessFile.readInt()) & 0xffffffffL;

        return mEnd;
    }

    public static long computeCentralCrc(RandomAccessFile raFile, EndOfCentralDirectory endDIr) throws IOException {

        CRC32 crc32 = new CRC32();
        long remaining = endDIr.centralDirectorySize;
        raFile.seek(endDIr.centralDirectoryOffset);

        // Each read is capped at 16384 bytes and at what is left of the directory. A size of 0
        // reads nothing and yields 0.
        int count = (int) Math.min(16384L, remaining);
        byte[] buffer = new byte[16384];
        int numRead = raFile.read(buffer, 0, count);

        while (numRead != -1) {
            // Update the CRC calculator
            crc32.update(buffer, 0, numRead);
            remaining -= numRead;
            if (remaining == 0) {
                break;
            }
            count = (int) Math.min(16384L, remaining);
            numRead = raFile.read(buffer, 0, count);
        }
        return crc32.getValue();
    }

    /**
     * End of Central Directory
     * physical representation.
     */
    public static class EndOfCentralDirectory {

        /**
         * smallest central dir is empty
         */
        public static final int CENTRAL_DIRECTORY_MIN_SIZE = 22;

        /**
         * 0x06054b50
         */
        public static final int ENDOF_CENTRAL_DIRECTORY_SIGNATURE = 0x06054b50;

        /**
         * The size of Central Directory.
         */
        public long centralDirectorySize;

        /**
         * The offset of Central Directory.
         */
        public long centralDirectoryOffset;
    }
}
