/*
 * Reads a 12-byte header from the stream and builds an EncryptionHeader from it together with the
 * password and the entry's CRC and last-modified time.
 */
package zip;

import zipcrypto.EncryptionHeader;
import zipmodel.ZipEntryHeader;

import java.io.IOException;

class ZipCryptoHeaderReader extends HeaderReaderBase<EncryptionHeader> {

    public ZipCryptoHeaderReader(ZipFileContext zipFileContext, ZipEntryHeader zipEntryHeader, char[] password, int timeoutMill, boolean sdk29orUp) throws IOException {
        super(zipFileContext, zipEntryHeader, password, timeoutMill, sdk29orUp);
    }

    private byte[] readHeaderBytes() throws IOException {
        final byte[] buffer = new byte[12];
        readFully(buffer);
        return buffer;
    }

    @Override
    protected EncryptionHeader createHeader(ZipEntryHeader zipEntryHeader, char[] password, boolean sdk29orUp) throws IOException {
        // The 12 bytes are taken from the stream before the EncryptionHeader is built, so the
        // stream position moves past them.
        byte[] headerBytes = readHeaderBytes();
        return new EncryptionHeader(password, zipEntryHeader.getCrc(), zipEntryHeader.getLastModifiedTime(), headerBytes, sdk29orUp);
    }
}
