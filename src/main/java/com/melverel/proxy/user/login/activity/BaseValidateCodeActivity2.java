/*
 * Base screen for entering an SMS validation code that runs a resend countdown and fills in codes
 * that arrive by SMS. onCreate reads a "has_send_message" extra, registers an SmsCodeReceiver
 * whose codes go to fillCode, and builds a CountDownTimer whose ticks and finish go to
 * startCountdown and onCountdownFinished. The timer starts at once only when that extra is true;
 * otherwise a subclass starts it through startTimer. onDestroy unregisters the receiver and
 * cancels the timer.
 */
package com.melverel.proxy.user.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.user.sms.SmsCodeReceiver;

public abstract class BaseValidateCodeActivity2 extends BaseActivity {
    private boolean hasSentMessage;
    private SmsCodeReceiver smsReceiver;
    protected CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockEnabled = false;

        // Defaults to false, so a plain launch without setHasSentMessage shows no running
        // countdown.
        hasSentMessage = getIntent().getBooleanExtra("has_send_message", false);

        initCountdown();
    }

    private void initCountdown() {
        registerSmsReceiver();

        // The resource is passed to CountDownTimer as milliseconds, and ticks fire every 1000 ms.
        int time = getResources().getInteger(R.integer.validate_code_interval_time);
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds left, e.g. 59400 ms left gives 59.
                startCountdown((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                onCountdownFinished();
            }
        };
        // When false, the timer exists but is idle until startTimer is called.
        if (hasSentMessage) timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSmsReceiver();
        if (timer != null) {
            timer.cancel();
            // Setting this to null means startTimer must not be called after onDestroy.
            timer = null;
        }
    }

    private void registerSmsReceiver() {
        // The null check keeps a second call from registering a second receiver.
        if (smsReceiver == null) {
            smsReceiver = new SmsCodeReceiver(this);
            smsReceiver.setListener(s -> fillCode(s));
            smsReceiver.register();
        }
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            smsReceiver.unregister();
            smsReceiver = null;
        }
    }

    /**
     * Writes the same extra key that onCreate reads; a null intent is ignored.
     */
    protected static void setHasSentMessage(Intent intent, boolean hasSendMessage) {
        if (intent != null) intent.putExtra("has_send_message", hasSendMessage);
    }

    protected void startTimer() {
        timer.start();
    }

    protected abstract void startCountdown(int second);

    protected abstract void fillCode(String code);

    protected abstract void onCountdownFinished();
}
