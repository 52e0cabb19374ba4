/*
 * Reads a zip archive that may be split into numbered parts as one seekable byte stream backed by
 * a RandomAccessFile. Seeking to an entry location switches to the part that holds it, and a read
 * that runs past the end of one part goes on into the next, so callers see the parts as one run of
 * bytes. The file handle and the current part number are shared state; openSplit closes the old
 * handle before it opens the new one.
 */
package zip;

import zipenums.FileAccessMode;
import zipmodel.ZipEntryLocation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SplitZipInputStream extends SeekableStream {
    protected RandomAccessFile raf;
    private int currentSplit = 0;
    private boolean splitEnabled;
    protected File zipFile;
    private int lastSplit;
    private byte[] singleByteBuffer = new byte[1];

    public SplitZipInputStream(final File file, boolean split, int lastDiskNumberOfSplitZip)
            throws FileNotFoundException {
        raf = new RandomAccessFile(file, FileAccessMode.READ.getValue());
        this.zipFile = file;
        this.splitEnabled = split;
        this.lastSplit = lastDiskNumberOfSplitZip;
        if (split) {
            // With splitting on, the given file is the last part, so the current part number
            // starts at the last disk number.
            currentSplit = lastDiskNumberOfSplitZip;
        }
    }

    @Override
    public void close() throws IOException {
        if (raf != null) {
            raf.close();
        }
    }

    @Override
    public void seekTo(final ZipEntryLocation offAndPart) throws IOException {
        // Without splitting, the disk number is ignored and only the offset is used; the file is
        // reopened only when the part actually changes.
        if (splitEnabled && currentSplit != offAndPart.getDiskNumber()) {
            openSplit(offAndPart.getDiskNumber());
            currentSplit = offAndPart.getDiskNumber();
        }
        raf.seek(offAndPart.getOffset());
    }

    // The last disk is the main archive; earlier parts are named .z01, .z02, ... beside it
    protected File getSplitFile(int diskNumber) throws IOException {
        if (diskNumber == lastSplit) {
            return zipFile;
        }
        String curzipFile = zipFile.getCanonicalPath();
        // Disk numbers start at zero while suffixes start at one: disk 0 gives .z01, disk 8 gives
        // .z09 and disk 9 gives .z10.
        String partFile = diskNumber >= 9 ? ".z" : ".z0";
        // The text after the last dot of the canonical path is replaced, so archive.zip with disk
        // 1 gives archive.z02.
        return new File(curzipFile.substring(0, curzipFile.lastIndexOf(".")) + partFile + (diskNumber + 1));
    }

    protected void openSplit(int diskNumber) throws IOException {
        File split = getSplitFile(diskNumber);
        // Checked before the current handle is closed, so a missing part leaves the stream on the
        // part it was reading.
        if (!split.exists()) {
            throw new FileNotFoundException("zip split file does not exist: " + split);
        }
        raf.close();
        raf = new RandomAccessFile(split, FileAccessMode.READ.getValue());
    }

    @Override
    public int read() throws IOException {
        int countReadByte = read(singleByteBuffer);
        if (countReadByte == -1) {
            return -1;
        }
        // Mask so that a 0xFF byte is not mistaken for end of stream
        return singleByteBuffer[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int countReadByte = raf.read(buffer, offset, length);
        // A short read or end of file moves to the next part once and fills the rest of the
        // request from it. For example, a request for 100 bytes with 30 left gives 30 from this
        // part and up to 70 from the next; without splitting, the raw read result is returned.
        if ((countReadByte != length || countReadByte == -1) && splitEnabled) {
            int nextSplitIndex = currentSplit + 1;
            openSplit(nextSplitIndex);
            currentSplit = nextSplitIndex;
            // An end-of-file result of -1 is turned into 0 so it can be added to the offset into the
            // buffer. If the next part also returns -1, the call returns 0.
            if (countReadByte < 0) {
                countReadByte = 0;
            }
            int readLen = raf.read(buffer, offset + countReadByte, length - countReadByte);
            if (readLen > 0) {
                countReadByte += readLen;
            }
        }
        return countReadByte;
    }

}
