/*
 * Sets up the app's libraries at process start and holds the logged-in account. onCreate runs the
 * base class setup, publishes the instance for getInstance, installs the crash log handler,
 * initializes the database, creates the cache, starts crash reporting and refreshes HTTP cookies.
 * getAccount loads the account from storage on first use. setAccount adds the account's cookie to
 * the HTTP client, and logout clears the cookie and removes the client's cookies.
 */
package com.melverel.proxy.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.activeandroid.ActiveAndroid;
import com.tencent.bugly.crashreport.CrashReport;
import com.melverel.proxy.cache.CacheHolder;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.storage.DbAccountStore;
import com.melverel.proxy.util.HttpHelper;

public class ProxyApplication extends BaseApplication {

    private Account account;  //登录账户

    private static ProxyApplication instance;

    private CacheHolder cacheHolder;
    private int mode;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library setup below, so code reached from those calls can already use
        // getInstance; before onCreate, getInstance returns null.
        instance = this;
        initLibraries();
        initCache();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel("3.0.2");
        strategy.setAppReportDelay(5000L);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
        HttpHelper.getInstance().refreshCookies();
    }

    /**
     * 初始化 初始化第三方基础库
     */
    private void initLibraries() {
        CrashLogHandler exceptionHandler = new CrashLogHandler(getApplicationContext());
        exceptionHandler.install();
        ActiveAndroid.initialize(this);
    }

    /**
     * 初始化缓存
     */
    private void initCache(){
        cacheHolder = new CacheHolder();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    public static ProxyApplication getInstance(){
        return instance;
    }

    /**
     * 账户设置
     */
    public void setAccount(Account account) {
        this.account = account;
        if (account != null && account.getCookie() != null) {
            HttpHelper.getHttpClient().addHeader("Cookie", this.account.getCookie());
        }
    }

    public Account getAccount(){
        if (account == null){
            // If storage returns null, account stays null and the next call queries storage again.
            setAccount(DbAccountStore.getInstance().loadAccount(null));
        }
        return account;
    }

    /**
     * 用户登出
     */
    public void logout(){
        if (account != null){
            // The account object stays cached with a null cookie, so getAccount returns it without
            // reloading.
            account.setCookie(null);
        }
        HttpHelper.removeCookies();
    }

    public String getVersionName() {
        return "3.0.2";
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
