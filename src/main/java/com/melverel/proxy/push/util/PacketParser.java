/*
 * Splits a text stream into packets framed by a six-character base-36 length header and hands each
 * body to the listener. buffer keeps unconsumed text, always starting at a header, and
 * pendingLength keeps that header's decoded length, so input can arrive in any pieces.
 */
package com.melverel.proxy.push.util;

import android.text.TextUtils;

import com.melverel.proxy.util.PrettyLog;

/**
 * 数据解析类
 */
public class PacketParser {

    private final String tag = "KeepAliveDataParse";
    private final int HEADER_LENGTH = 6;

    public interface PacketListener {
        void onPacket(String packet);
    }


    private String buffer = "";
    /**
     * Zero means the header at the start of buffer has not been decoded yet.
     */
    private int pendingLength = 0;
    private PacketListener listener;

    public PacketParser() {

    }

    public void setListener(PacketListener listener) {
        this.listener = listener;
    }

    public synchronized void parse(String input) {
        log("dataParse input=" + input + "," + buffer + "," + pendingLength);
        if (TextUtils.isEmpty(input)) return;
        buffer += input;
        String content = "";
        int headsize = HEADER_LENGTH;
        if (pendingLength == 0) {
            if (buffer.length() < headsize) {
                //包头数据不够通过下轮补充
                log("dataParse header is not enough=" + buffer);
                return;
            }
            // 包头从缓冲区开头读取，可能含有上轮留下的部分包头
            pendingLength = (int) Base36Decoder.parseBase36(buffer.substring(0, headsize).trim());
            if (pendingLength < 0) {
                log("dataParse invalid length=" + pendingLength);
                reset();
                return;
            }
        }
        int buflen = buffer.length();
        log("dataParse input len=" + pendingLength + "," + buflen);
        // The body is complete once the buffer holds the header plus pendingLength characters;
        // otherwise buffer and pendingLength wait for the next call.
        if (buflen - headsize >= pendingLength) {
            int prevlen = 0;
            int conlen = 0;
            // Trace with "000003abc000002x": "abc" is emitted and the next header gives 2, but
            // only one body character remains, so buffer becomes "000002x" with pendingLength 2
            // and the loop breaks.
            while (prevlen < buflen) {
                conlen = prevlen + headsize;
                content = buffer.substring(conlen, conlen + pendingLength);
                if (null != listener) {
                    log("dataParse broadcast=" + content);
                    listener.onPacket(content);
                }
                prevlen = conlen + pendingLength;
                pendingLength = 0;
                if (prevlen + headsize > buflen) {
                    buffer = buffer.substring(prevlen, buffer.length());
                    //包头数据不够通过下轮补充
                    log("dataParse length is not enough=" + prevlen + "," + buffer);
                    break;
                }

                pendingLength = (int) Base36Decoder.parseBase36(buffer.substring(prevlen, prevlen + headsize).trim());
                if (pendingLength < 0) {
                    log("dataParse invalid length=" + pendingLength);
                    reset();
                    break;
                }
                // 接收的数据仍然不够，保留包头等待下轮补充
                if (pendingLength > buflen - prevlen - headsize) {
                    buffer = buffer.substring(prevlen, buffer.length());
                    log("dataParse package is not enough=" + prevlen + "," + pendingLength + "," + buffer);
                    break;
                }
                log("dataParse continue package");

            }
        } else {
            log("dataParse buflen returen");
        }
    }

    /**
     * After a reset, the next input is read as if it starts with a header.
     */
    public void reset() {
        pendingLength = 0;
        buffer = "";
    }

    private void log(String info) {
        PrettyLog.debug(tag, info);
    }
}
