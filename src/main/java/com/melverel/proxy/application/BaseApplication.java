/*
 * Tracks when the app leaves the screen and arms a pattern lock for the next time a lockable
 * activity starts. A trim-memory call at the hidden-UI or complete level posts resetLockTask, and
 * so does a screen-off broadcast while inBackground is false; the task sets lockPending.
 * onActivityStarted then copies the activity's lockEnabled and, if the lock is armed, a pattern is
 * stored and no lock screen is marked shown, starts CheckLockPatternActivity; otherwise it removes
 * any queued reset. It also turns connectivity broadcasts into StatusEvent posts and exposes
 * public fields for form, location and ticket data.
 */
package com.melverel.proxy.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.main.event.StatusEvent;
import com.melverel.proxy.setting.activity.CheckLockPatternActivity;
import com.melverel.proxy.ticket.model.Category;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.LockPatternPrefs;
import com.melverel.proxy.util.PrettyLog;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Created when the class loads, using that thread's Looper; resetLockTask is posted and
     * removed only through this one instance, so removeCallbacks cancels exactly those posts.
     */
    public static Handler handler = new Handler();

    public boolean needsLock = false;
    public String longitude;
    public String latitude;
    public String address;
    public String formRemark;
    public String formUserId;
    public String formUserIdConfirm;
    public String formName;
    public String formLocation;

    public int cardCount;
    // Read by SubAccountEditFragment's check; nothing in the tree sets it yet.
    public int royaltyRatio;
    public int[] selection;

    public Category ticketInfo;

    protected boolean foreground;
    /**
     * Armed by resetLockTask and read in onActivityStarted to decide whether to start the lock
     * screen; setLockPending lets other code set or clear it.
     */
    private boolean lockPending = false;
    /**
     * True from a background trim-memory call until resetLockTask runs; while it is true, a
     * screen-off broadcast posts no second reset.
     */
    private boolean inBackground = false;
    private boolean lockEnabled = true;
    protected boolean lockShown = false;

    private IntentFilter screenFilter;


    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(screenReceiver, screenFilter);
    }

    public boolean getLockEnabled() {
        return lockEnabled;
    }

    public void setLockPending(boolean lockPending) {
        this.lockPending = lockPending;
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    public void setLocation(String longitude, String latitude, String address) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //    TRIM_MEMORY_UI_HIDDEN , that happens when the user navigates away from your UI
        if (TRIM_MEMORY_UI_HIDDEN == level || TRIM_MEMORY_COMPLETE == level) {
            PrettyLog.debug("onAppForegroundStateChange new state :background");
            foreground = false;
            inBackground = true;
            // A delay of 0 still queues the task, so it runs after the current message on the
            // handler's thread, and an activity start handled before then can remove it.
            handler.postDelayed(resetLockTask, 0);
        }
    }



    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PrettyLog.debug("activity name is :" + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof BaseActivity) {
            BaseActivity activity1 = (BaseActivity) activity;
            PrettyLog.debug(">>>>>>>>>>>>>>>>>>>LockPattern", "activity=" + activity + ",Lock=" + activity1.lockEnabled);
            // The most recently started BaseActivity decides the flag, and onActivityDestroyed
            // puts it back to true when any activity is destroyed.
            setLockEnabled(activity1.lockEnabled);//是否需要密码锁屏
            if (!activity1.lockEnabled) {
                // Removes a reset still queued on the handler, so a pending background or
                // screen-off signal does not arm the lock.
                handler.removeCallbacks(resetLockTask);
            } else {
                foreground = true;
                // All four conditions must hold, for example after a screen-off reset has run:
                // lockPending is true, no lock screen is marked shown, a pattern is stored and the
                // activity allows locking.
                if (!lockShown && lockPending && LockPatternPrefs.hasPattern(activity) && getLockEnabled()) {
                    PrettyLog.debug("onAppForegroundStateChange new state :forground and lock");
                    PrettyLog.debug(">>>>>>>>>>>>>>>>>>>LockPattern", "startLockPattern(activity)");
                    CheckLockPatternActivity.start(activity);//跳转到密码锁屏
                } else {
                    PrettyLog.debug("onAppForegroundStateChange new state :forground and unlock");
                    handler.removeCallbacks(resetLockTask);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PrettyLog.debug("onAppForegroundStateChange new state :onActivityDestroyed::" + activity);
        setLockEnabled(true);
    }

    //收到屏幕开关的消息
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                PrettyLog.debug("-----------------screen is on...");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                PrettyLog.debug("----------------- screen is off..." + inBackground);
                // A screen-off while already in the background posts nothing, since the
                // trim-memory path has already queued a reset.
                if (!inBackground) {//               屏幕关闭不是后台
                    handler.postDelayed(resetLockTask, 0);
                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {//网络状态变化
                // Posts the current availability on every connectivity broadcast, whether or not
                // it changed since the last post.
                StatusEvent.post(AccountValidator.isNetworkAvailable(getApplicationContext()));
            }
        }
    };
    //设置程序状态
    private Runnable resetLockTask = () -> {
        // Runs on the handler's thread, the same thread where onActivityStarted removes it, and
        // clearing inBackground lets the next screen-off arm the lock again.
        lockPending = true;
        inBackground = false;
    };

    public void setCardCount(int i) {
        // Writes to cardCount are serialized on this application object.
        synchronized (this) {
            cardCount = i;
        }
    }
}
