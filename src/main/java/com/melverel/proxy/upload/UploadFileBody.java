/*
 * Streams a file's bytes as a binary content body for a multipart request, and reports the running
 * byte count to a ProgressNotifier after each chunk it writes. Bodies made with the offset
 * constructor go through writeFile, which reads through a RandomAccessFile and starts its count at
 * the given offset. The other bodies count from zero. setCancelled sets a flag that both copy
 * loops check before each chunk is written. If that flag is set when a copy finishes, the status
 * becomes cancelled.
 */
package com.melverel.proxy.upload;

import com.melverel.proxy.upload2.ProgressNotifier;

import org.apache.http.entity.mime.content.AbstractContentBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class UploadFileBody extends AbstractContentBody {
    private static final int STATUS_NORMAL = 0;
    /**
     * 被取消状态
     */
    private static final int STATUS_CANCELLED = 1;

    /**
     * progress notifier
     */
    private ProgressNotifier progressListener;
    /**
     * the file content of this body
     */
    private final File file;
    /**
     * the file name of this body
     */
    private final String fileName;
    /**
     * the character set of the file name
     */
    private final String charset;

    /**
     * current status int 正常/被取消
     */
    private int status = STATUS_NORMAL;
    /**
     * whether the body was cancelled in progress
     */
    private boolean cancelled;
    /**
     * This is the byte count the progress starts from in writeFile. For example, with offset 1000
     * and a first chunk of 1094 bytes, the first value notified is 2094.
     */
    private long offset;
    /**
     * Only the offset constructor sets this flag, and it makes writeTo use writeFile instead of
     * the FileInputStream loop.
     */
    private boolean useOffset;


    /**
     * @param f        The File
     * @param filename The file's name
     * @param mimeType eg: "image/jpeg", "application/pdf", null
     * @param charset  eg:UTF-8, GBK
     */
    public UploadFileBody(File f, String filename, final String mimeType, final String charset) {
        super(mimeType);
        if (f == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = f;
        // A null name falls back to the file's own name, so /sdcard/a.jpg gives "a.jpg".
        if (filename != null) {
            this.fileName = filename;
        } else {
            this.fileName = file.getName();
        }
        this.charset = charset;
    }

    /**
     * Bodies built with this constructor are sent as application/octet-stream with no charset.
     */
    public UploadFileBody(ProgressNotifier notifier, File f, String filename) {
        this(f, filename, "application/octet-stream", null);
        this.progressListener = notifier;
    }

    public UploadFileBody(ProgressNotifier notifier, File f, String filename, long offset) {
        this(notifier, f, filename);
        this.useOffset = true;
        this.offset = offset;
    }

    /**
     * 实际上的文件写入
     */
    public void writeFile(OutputStream output) throws IOException {
        // The "rwd" mode needs write access to the file. The finally block closes the file even
        // when a write throws.
        RandomAccessFile raf = new RandomAccessFile(file, "rwd");
        long total = offset;//last offset
        try {
            byte[] tmp = new byte[1094];
            int l;//字节读取大小
            // Cancellation is checked after a chunk is read but before it is written. A chunk
            // already read is dropped, and the notifier gets no value for it.
            while ((l = raf.read(tmp)) != -1) {
                if (cancelled) {
                    break;
                }
                output.write(tmp, 0, l);
                total += l;
                this.progressListener.notifyProgress(total);
            }
            // The stream is flushed whether the loop ended at end of file or on cancel.
            output.flush();
            if (cancelled) {
                status = STATUS_CANCELLED;
            }
        } finally {
            raf.close();
        }
    }

    @Override
    public void writeTo(final OutputStream output) throws IOException {
        if (output == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        // With an offset, progress counts on from bytes already sent. Otherwise it counts this
        // file's bytes from zero.
        if (useOffset) {
            writeFile(output);
        } else {
            InputStream in = new FileInputStream(this.file);
            long total = 0;
            try {
                byte[] tmp = new byte[1024];
                int l;
                while ((l = in.read(tmp)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    output.write(tmp, 0, l);
                    total += l; //读取的字节数
                    this.progressListener.notifyProgress(total);
                }
                output.flush();
                if (cancelled) {
                    status = STATUS_CANCELLED;
                }
            } finally {
                in.close();
            }
        }
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public String getCharset() {
        return this.charset;
    }

    @Override
    public long getContentLength() {
        // This is always the whole file's length, even when an offset is set.
        return this.file.length();
    }

    @Override
    public String getFilename() {
        return this.fileName;
    }

    /**
     * The write loops check this flag once per chunk, so setting it stops the copy at the next
     * chunk read.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}
