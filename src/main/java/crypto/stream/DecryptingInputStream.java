/*
 * Decrypts an input stream on the fly. It reads up to 512 bytes at a time from the wrapped stream,
 * passes them through cipher.update, and serves the decrypted bytes from outBuffer. At end of
 * input it calls doFinal exactly once, guarded by the finished flag. After that, every read
 * returns -1.
 */
package crypto.stream;

import crypto.CryptoException;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * 解密输入流包装类
 */
public final class DecryptingInputStream extends FilterInputStream {

    public final Cipher cipher;
    /**
     * This is the chunk size for each read from the wrapped stream. A single update call may
     * return more or fewer bytes than the chunk.
     */
    public final byte[] inBuffer = new byte[512];
    public byte[] outBuffer;
    /**
     * outPos and outCount bound the unread part of outBuffer, with outPos never above outCount;
     * available() is their difference.
     */
    public int outPos;
    public int outCount;
    public boolean finished = false;

    public DecryptingInputStream(ByteArrayInputStream in, Cipher cipher) {
        super(in);
        this.cipher = cipher;
    }

    @Override
    public int read() throws IOException {
        if (outPos >= outCount) {
            if (fillBuffer() < 0) {
                return -1;
            }
        }
        // Masking maps the signed byte to the range 0 to 255, so a byte of -1 reads as 255 and
        // cannot be mistaken for end of stream.
        return outBuffer[outPos++] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (outPos >= outCount) {
            if (fillBuffer() < 0) {
                return -1;
            }
        }
        // This read copies only from the current decrypted buffer and makes at most one refill. It
        // can therefore return fewer bytes than len; for example, with 496 bytes left and len
        // 1024, it returns 496.
        int num = Math.min(len, available());
        System.arraycopy(outBuffer, outPos, b, off, num);
        outPos += num;
        return num;
    }

    @Override
    public long skip(long n) {
        if (n <= 0) {
            return 0;
        }
        // Only bytes that are already decrypted can be skipped. For example, n of 1000 with 100
        // bytes available skips 100, and an empty buffer skips 0.
        int num = (int) Math.min(n, available());
        outPos += num;
        return num;
    }

    @Override
    public int available() {
        return outCount - outPos;
    }

    @Override
    public void mark(int readLimit) {
        // nop
    }

    @Override
    public void reset() {
        // nop
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void close() throws IOException {
        try {
            // The finally block finalizes the cipher even when closing the wrapped stream throws.
            // Any bytes that doFinal produces at that point are discarded.
            in.close();
        } finally {
            if (!finished) {
                finishCipher();
            }
        }
        outPos = 0;
        outCount = 0;
    }

    public final int fillBuffer() throws IOException {
        if (!finished) {
            outPos = 0;
            outCount = 0;
            // An update that yields nothing, such as a block cipher still holding a partial block,
            // leaves outCount at 0. The loop then reads the next chunk.
            while (outCount == 0) {
                int count = in.read(inBuffer);
                if (count == -1) {
                    outBuffer = finishCipher();
                    // A doFinal that yields no bytes ends the stream at once. Because finished is
                    // now set, later calls also return -1.
                    if (outBuffer == null || outBuffer.length == 0) {
                        return -1;
                    }
                    outCount = outBuffer.length;
                    return outCount;
                }
                outBuffer = cipher.update(inBuffer, 0, count);
                if (outBuffer != null) {
                    outCount = outBuffer.length;
                }
            }
            return outCount;
        }
        return -1;
    }

    public final byte[] finishCipher() throws CryptoException {
        try {
            if (!finished) {
                // finished is set before doFinal, so a doFinal that fails is not retried. A
                // GeneralSecurityException such as a padding error surfaces as a CryptoException.
                finished = true;
                return cipher.doFinal();
            }
            return null;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }
}
