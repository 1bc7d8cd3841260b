/*
 * Keeps one process-wide long-poll connection to the push server and passes the lines it streams
 * on as notices. keepAlive queues a job on a single-thread executor, so attempts run one at a
 * time. The job fills PushParams from preferences when a value is empty, opens an OkHttp call to
 * the buildConnectUrl address and feeds each response line to PacketParser, whose listener hands
 * each json string to replyMsg. Results reach the caller's callback on the main thread as a
 * PushInfo type. disconnect cancels the stored call from another thread, and releaseInstance
 * retires the instance.
 */
package com.melverel.proxy.push.connection;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.push.event.PushInfo;
import com.melverel.proxy.push.event.RetryEvent;
import com.melverel.proxy.push.model.PushParams;
import com.melverel.proxy.push.service.ChatPushAlarmService;
import com.melverel.proxy.push.util.PacketParser;
import com.melverel.proxy.push.util.PushLogger;
import com.melverel.proxy.push.util.PushNoticeHandler;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.PrettyLog;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class KeepAliveConnection {

    /**
     * volatile so that getInstance's unlocked check sees a fully built instance once another
     * thread has published it.
     */
    private static volatile KeepAliveConnection instance;

    /**
     * One parser is reused for every connection; keepAlive clears it and sets a new listener
     * before each stream.
     */
    private PacketParser dispatcher = new PacketParser();

    /**
     * Start time in milliseconds of the latest keepAlive job, and 0 before the first one.
     */
    private AtomicLong aliveTime = new AtomicLong(0);

    /**
     * There is one worker thread, so a second keepAlive waits until the stream of the previous job
     * has ended.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Callbacks go through this handler so the service receives them on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushNoticeHandler messageHandler;
    // restarts itself on every finish
    private CountDownTimer aliveTimer = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            KeepAliveConnection.this.aliveTimer.start();
        }
    };

    /** The long poll under way, kept so that disconnect can cancel it from another thread. */
    private volatile Call call;

    {
        // The instance initializer runs before the constructor body, so each instance starts its
        // timer and hands it to its handler when it is created.
        aliveTimer.start();
        messageHandler= new PushNoticeHandler(aliveTimer);
    }

    private KeepAliveConnection() {

    }

    /**
     * The first check skips the lock once an instance exists; the second, inside the lock, stops
     * two racing threads from each building one.
     */
    public static KeepAliveConnection getInstance() {
        if (instance == null) {
            synchronized (KeepAliveConnection.class) {
                if (instance == null) {
                    instance = new KeepAliveConnection();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the shared reference and stops this instance's executor and timer; the next
     * getInstance builds a fresh instance with its own executor, timer and handler.
     */
    public void releaseInstance() {
        instance = null;
        executor.shutdown();
        aliveTimer.cancel();
    }

    public long getAliveTime() {
        if (aliveTime == null) {
            aliveTime = new AtomicLong(0);
        }
        return aliveTime.get();
    }

    public void setAliveTime(long aliveTime) {
        if (this.aliveTime == null) {
            this.aliveTime = new AtomicLong(aliveTime);
        } else {
            this.aliveTime.set(aliveTime);
        }

    }

    /**
     * Returns at once, because the work runs on the executor thread; callback may be null, and
     * then nothing is reported.
     */
    public void keepAlive(ChatPushAlarmService.ConnectionCallback callback) {
        // A released instance takes no more work; the service still calling it has been replaced.
        if (executor.isShutdown()) {
            return;
        }
        executor.submit(() -> {
            PrettyLog.debug("keep current thread=" + Thread.currentThread().getId());
            PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG,"KeepAliveConnection: keepAliveConnection run aliveTime=" + getAliveTime() + "\n");

            long currentTime = System.currentTimeMillis();

            // Stamps the start of this attempt, so getAliveTime tells when the latest connection
            // began.
            setAliveTime(currentTime);

            PushInfo pushInfo = new PushInfo();

            // All three values are reloaded when any one is empty; the next check then decides
            // whether a connection can be made at all.
            if (TextUtils.isEmpty(PushParams.server) || TextUtils.isEmpty(PushParams.sessionId) || TextUtils.isEmpty(PushParams.userId)) {
                PushParams.server = AppPreferences.getInstance().getServerAddress();
                PushParams.sessionId = AppPreferences.getInstance().getSessionId();
                PushParams.userId = ProxyApplication.getInstance().getAccount().getUserId();
            }

            if (!TextUtils.isEmpty(PushParams.server) &&
                    !TextUtils.isEmpty(PushParams.sessionId) &&
                    !TextUtils.isEmpty(PushParams.userId)) {

                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Only the connect timeout is set; the read timeout stays at the client
                    // default.
                    okHttpClient.setConnectTimeout(20000, TimeUnit.MILLISECONDS);
                    Request request = new Request.Builder().url(new URL(buildConnectUrl(PushParams.userId
                            , PushParams.server, PushParams.sessionId))).header("User-Agent"
                            , "okhttp/2.3.0").header("Accept-Language", "zh-CN").header("Connection", "Keep-Alive").build();
                    // Stored before execute blocks, so disconnect can cancel this exact call while
                    // it is being read.
                    call = okHttpClient.newCall(request);
                    Response response = call.execute();

                    // isSuccessful means a status from 200 to 299; only then is the body read as a
                    // stream of lines.
                    if (response.isSuccessful()) {
                        RetryEvent event = new RetryEvent();
                        event.setReconnect(true);
                        EventBus.getDefault().post(event);
                        // The session id is replaced by *** in both log lines, so it is never
                        // written out.
                        PrettyLog.debug("KeepAliveConnection: " + response.code() + ":" + response.message() + " url=" + new URL(buildConnectUrl(PushParams.userId
                                , PushParams.server, "***")) + "\n");
                        PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG,"KeepAliveConnection: " + response.code() + ":" + response.message() + " url=" + new URL(buildConnectUrl(PushParams.userId
                                , PushParams.server, "***")) + "\n");
                        // The shared parser is cleared and given this job's listener before any
                        // line of the new stream is read.
                        dispatcher.reset();
                        dispatcher.setListener(json -> {
                            PrettyLog.debug("KeepAliveConnection broadcast json=" + json);
                            replyMsg(json);
                        });

                        PrettyLog.debug("KeepAliveConnection responseBody start");

                        InputStream inputStream = response.body().byteStream();
                        Scanner scanner = new Scanner(inputStream);

                        // Each line goes to the parser; the loop runs until the stream ends or the
                        // call is cancelled.
                        while (scanner.hasNext()) {
                            String nextLine = scanner.nextLine();
                               dispatcher.parse(nextLine);
                        }

                        PrettyLog.debug("KeepAliveConnection responseBody end");

                        // Scanner.hasNext returns false on an I/O error and keeps the exception,
                        // so it is rethrown below to reach the catch and be reported as type -1.
                        inputStream.close();

                        if (scanner.ioException() != null) {
                            throw scanner.ioException();
                        }

                        // After a normal end, requestConnect is posted first and the PushInfo from
                        // the finally block second, so the main thread runs them in that order.
                        if (callback != null) {
                            mainHandler.post(ReconnectRunnable.wrap(callback));
                            PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG,"KeepAliveConnection: reconnect");
                        }

                        // Result types: 0 stream ended, 2 when response.isSuccessful() is false, -1
                        // exception, -2 missing parameters.
                        pushInfo.setType((byte) 0);

                    } else {
                        // Pairs are joined with no separator; headers A:1 and B:2 give "A:1B:2".
                        Headers headers = response.headers();
                        String headerInfo = "";
                        for (int i = 0, count = headers.size(); i < count; i++) {
                            headerInfo = headerInfo + (headers.name(i) + ":" + headers.value(i));
                        }
                        PrettyLog.debug("KeepAliveConnection: " + response.code() + ":" + response.message() + " url=" + new URL(buildConnectUrl(PushParams.userId
                                , PushParams.server, "***")) + "\n");
                        // resolveIp does a DNS lookup on this worker thread and yields an empty
                        // string if the host is unknown.
                        PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG,"KeepAliveConnection: " + response.code() + ":" + response.message() + " url=" + new URL(buildConnectUrl(PushParams.userId
                                , PushParams.server, "***")) + "\n,Headers=" + headerInfo + ",ip=" + resolveIp(PushParams.server));
                        response.body().close();
                        pushInfo.setType((byte) 2);
                    }

                } catch (Exception e) {
                    // Every exception lands here, including the one execute or the read throws
                    // after disconnect cancels the call, and it is reported as type -1 with its
                    // message as extra.
                    PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG,"KeepAliveConnection: exception " + e.getMessage());
                    pushInfo.setType((byte) -1);
                    pushInfo.setExtra(e.getMessage());
                } finally {
                    // finally runs after success, an error status and an exception alike, so a
                    // non-null callback gets exactly one PushInfo for each attempt.
                    if (callback != null) {
                        mainHandler.post(() -> callback.onPushEvent(pushInfo));
                    }
                }
            } else {
                // Nothing is opened in this branch; only the callback learns of it.
                pushInfo.setType((byte) -2);
                PrettyLog.debug("KeepAliveConnection: session_id is empty, stop service \n");
                PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG,"KeepAliveConnection: session_id is empty, stop service \n");
                if (callback != null) {
                    mainHandler.post(() -> callback.onPushEvent(pushInfo));
                }
            }
        });
    }

    /**
     * For server s, session x and user 7, the text is the https resource followed by
     * s/chat/r?c=b2&s=x&u=7&VER=2&app_ver=3.0.2; no value is URL-encoded.
     */
    public String buildConnectUrl(String uid, String forumServer, String sessionId) {
        StringBuilder sb = new StringBuilder();
        sb.append(ProxyApplication.getInstance().getString(R.string.https));
        sb.append(forumServer).append("/chat/r?c=b2");
        sb.append("&s=").append(sessionId).append("&u=").append(uid).append("&VER=2");
        sb.append("&app_ver=").append("3.0.2");
        return sb.toString();
    }

    public void disconnect(){
        // Cancelling closes the call's socket, which ends the read loop above. Closing the stream
        // instead would read the rest of the body while the loop reads it (OkHttp throws there).
        new Thread(() -> {
            // call holds the most recent call, so after a stream has ended this cancels a call
            // that has already finished.
            try{
                if(call != null){
                    PrettyLog.debug("signout disconnect ");
                    call.cancel();
                }
            }catch (Exception e){
                PrettyLog.debug("signout disconnect Exception e="+e.getMessage());
            }
        }).start();
    }

    /**
     * synchronized, so notices are handled one at a time; an exception from the handler is caught
     * here and does not reach the caller.
     */
    public synchronized void replyMsg(String msg) {
        try {
            PrettyLog.debug("replyMsg test json=" + msg);
            messageHandler.handleNoticeData(msg);
        } catch (Exception e) {
            logMessage(msg,"keepaliveconnection");
        }
    }

    private void logMessage(String msg,String type) {
    }

    /**
     * getByName blocks for the lookup, so this is only called from the executor thread.
     */
    private String resolveIp(String server) {
        String hostAddress = "";
        try {
            InetAddress address = InetAddress.getByName(server);
            hostAddress = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return hostAddress;
    }

}
