/*
 * Main screen with two tabs: a ViewPager fed by MainPagerAdapter and a MainNavigationBar that
 * follows it, plus event-bus handlers for card counts, pushes, unread counts and forced logouts.
 * onCreate registers on EventBusUtils2, builds the pager, then starts location, cookie sync,
 * job-parameter sync, the keep-alive push service if it is not already running, and an upgrade
 * check. onDestroy unregisters and stops the keep-alive service. Tab fragments, the current tab
 * and the card count go into the instance Bundle and are read back on recreation. The status bar
 * style follows the tab: tab 0 resets it and other tabs get black.
 */
package com.melverel.proxy.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.LocationHelper;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.main.adapter.MainPagerAdapter;
import com.melverel.proxy.main.event.ContentEvent;
import com.melverel.proxy.main.event.CountEvent;
import com.melverel.proxy.main.event.FlagEvent;
import com.melverel.proxy.main.event.MessageEvent;
import com.melverel.proxy.main.service2.SynchronizeJobParamsService;
import com.melverel.proxy.push.manager.KeepAliveManager;
import com.melverel.proxy.push.model.PushNotification;
import com.melverel.proxy.push.util.NotificationHelper;
import com.melverel.proxy.ticket.event.PositionEvent;
import com.melverel.proxy.upgrade.UpgradeChecker;
import com.melverel.proxy.util.AppHelper;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.PrettyLog;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.MainNavigationBar;

public class MainActivity extends BaseActivity {

    private MainPagerAdapter pagerAdapter;

    @BindView(R.id.ptr_viewpager)
    ViewPager viewPager;

    @BindView(R.id.navigation)
    MainNavigationBar mNavigationBar;

    /**
     * Last value received from a PositionEvent, kept across recreation under could_card_count.
     */
    private int cardCount;
    /**
     * Not saved in the Bundle, so a recreated activity checks again on its next PositionEvent.
     */
    private boolean needsCardCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils2.register(this);
        initViewPager(savedInstanceState);
        if (savedInstanceState != null) {
            // The same key is read again in onRestoreInstanceState.
            cardCount=savedInstanceState.getInt("could_card_count");
        }
        LocationHelper.start(this, null);

        AppHelper.syncCookies("service.example");

        SynchronizeJobParamsService.start(this);

        setStatusBarDark(false);

        // The application context is passed so the keep-alive service does not hold this activity.
        if (!KeepAliveManager.getInstance().isRunning()) {
            initPush(ProxyApplication.getInstance().getApplicationContext());
        }

        UpgradeChecker.checkUpdate(this, true, null, false);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pagerAdapter != null) {
            pagerAdapter.saveFragments(outState, getSupportFragmentManager());
        }

        if (viewPager != null) {
            outState.putInt("currentItem", viewPager.getCurrentItem());
        }

        outState.putInt("could_card_count",cardCount);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the activity and
        // its event subscriptions stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cardCount=savedInstanceState.getInt("could_card_count");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils2.unregister(this);
        System.out.println("Stop polling service...");
        // Destroying this screen also stops the keep-alive push service.
        KeepAliveManager.getInstance().stop();
    }

    private void initViewPager(Bundle savedInstanceState) {

        // Stays 0 on a fresh start, so the pager opens on the first tab.
        int currentItem = 0;
        viewPager = (ViewPager) findViewById(R.id.ptr_viewpager);
        // The limit equals the tab count (2), so both tab fragments stay attached while the other
        // tab is shown.
        viewPager.setOffscreenPageLimit(MainPagerAdapter.tabTitleIds.length);

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

        // A fresh start creates new fragments; after recreation the adapter looks up the instances
        // saved under TabFragment:i so it does not create duplicates.
        if (savedInstanceState == null) {
            pagerAdapter.addDefaultFragments();

        } else {
            pagerAdapter.restoreFragments(savedInstanceState, getSupportFragmentManager());
            currentItem = savedInstanceState.getInt("currentItem");
        }

        viewPager.setAdapter(pagerAdapter);
        mNavigationBar.setViewPager(viewPager);

        // Only a non-zero index needs a jump, done without animation.
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem, false);
        }

        mNavigationBar.setOnNavigationTabTouchListener(new MainNavigationBar.TabTouchListener() {
            @Override
            public void onTabTouched(int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabClicked(MainNavigationBar.Tab tab, int position) {
                switch (position) {
                    case 0:

                        break;
                    case 1:

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabDoubleClicked(MainNavigationBar.Tab tab, int position) {
                // The adapter passes the double tap on to the tab's fragment if that fragment
                // implements the listener; the switch then triggers the tab-specific reload.
                if (pagerAdapter != null) {
                    pagerAdapter.onTabDoubleClicked(tab, position);
                }

                switch (position) {
                    case 0:
                        // Index 0 is the ticket tab and index 1 the me tab, matching the order in
                        // MainPagerAdapter.
                        pagerAdapter.getTicketFragment().refresh();
                        break;
                    case 1:
                        pagerAdapter.getMeFragment().reload();
                        break;
                    default:
                        break;
                }
            }
        });

        mNavigationBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setStatusBarVisible(false);

                if (position == 0) {
                    resetStatusBar();
                } else {
                    setStatusBarColorRes(R.color.black);
                }

                // The badge on tab 1 is hidden while tab 1 is the visible page.
                mNavigationBar.getTab(1).setBadgeHidden(viewPager.getCurrentItem() == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only tab 0 gets the reset status bar; any other tab, or a missing pager, uses the
        // default style.
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            resetStatusBar();
        } else {
            useDefaultStatusBar();
        }
    }


    @Override
    @TargetApi(21)
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On tab 1 the black status bar is applied 200 ms later and the action bar is hidden
        // without animation; every other tab resets the status bar at once.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            new Handler().postDelayed(() -> setStatusBarColorRes(R.color.black), 200);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setShowHideAnimationEnabled(false);
                getSupportActionBar().hide();
            }
        } else {
            resetStatusBar();
        }
    }

    /**
     * 初始化推送
     */
    private void initPush(Context context) {
        KeepAliveManager.getInstance().setContext(context);
        KeepAliveManager.getInstance().start();
    }

    /***
     * Card count event; on the first one, prompts when no card is left
     * @param event count event
     */
    public void onEventMainThread(PositionEvent event) {
        // The event position is stored as the card count both app-wide and in this activity.
        ProxyApplication.getInstance().setCardCount(event.getPosition());
        cardCount=event.getPosition();
        if (needsCardCheck) {
            PrettyLog.debug("MainActivity", "currentnum=" + cardCount + ",isSailer=" + ProxyApplication.getInstance().getAccount().isSaler());
            // A count below 1 shows the no-card dialog, but only on the first event since
            // creation.
            if (cardCount < 1) {
                LoginHelper.showNoCarDialog(MainActivity.this);
            }
            needsCardCheck = false;
        }
    }

    /***
     * Push Event
     * @param event 推送消息
     */
    public void onEventMainThread(PushNotification event) {
        if (event != null) {
            NotificationHelper.notifyPush(MainActivity.this, event);
        }
    }

    /***
     * Count Event
     * @param event Event Count
     */
    public void onEventMainThread(CountEvent event) {
        if (event != null) {
            updateNavigationBadge(event.getCount());
            // A count of zero also clears every shown notification.
            if (event.getCount() == 0) {
                NotificationHelper.cancelAllNotifications(this);
            }
        }
    }

    public void updateNavigationBadge(int count) {
        if (mNavigationBar != null) {
            // The first argument tells the tab whether it is currently selected.
            mNavigationBar.getTab(1).setBadgeCount(viewPager.getCurrentItem() == 1, count);
        }
    }

    /***
     * Flag Event
     * @param event
     */
    public void onEventMainThread(FlagEvent event) {
        // An invisible flag shows the reset-login message; otherwise the message depends on
        // getActive; every branch then logs out.
        if (!event.getVisible()) {
            ToastUtils.showTypedToast(this, getString(R.string.sub_account_reset_login), 2);
        } else {
            ToastUtils.showTypedToast(this, (event.getActive()) ? getString(R.string.account_has_stop) : getString(R.string.sub_account_has_stop), 2);
        }
        LoginHelper.logout(this);
    }

    /***
     * Message Event
     * @param event
     */
    public void onEventMainThread(MessageEvent event) {
        // The message carries a device id; any id other than this device's shows the
        // login-elsewhere toast and logs out.
        if (!event.getMessage().equals(AppUtils.getDeviceId(this))) {
            ToastUtils.showTypedToast(this, getString(R.string.account_login_not_same), 2);
            LoginHelper.logout(this);
        }
    }

    /***
     * Content Event
     * @param event
     */
    public void onEventMainThread(ContentEvent event) {
        if (event != null) {
            // The server-supplied text is shown before the logout.
            ToastUtils.showTypedToast(this, event.getContent(), 2);
            LoginHelper.logout(this);
        }
    }

}
