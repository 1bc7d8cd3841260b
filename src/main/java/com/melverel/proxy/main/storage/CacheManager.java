/*
 * Reads and writes response strings through ActiveAndroid, keyed by URL together with the current
 * user's id. When no account is logged in, reads return an empty string and writes are skipped.
 */
package com.melverel.proxy.main.storage;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.model.CacheModel;

public class CacheManager {

    public String getCachedContent(String url) {
        // Lookup is scoped to URL and current user. Returns "" when no account is logged in
        // or no row matches.
        if(ProxyApplication.getInstance().getAccount() == null)
            return "";
        // executeSingle yields one matching row or null, and null becomes the empty string below.
        CacheModel model = new Select().from(CacheModel.class).where("url = ? and userID = ?", url, ProxyApplication.getInstance().getAccount().getUserId()).executeSingle();
        return model!=null?model.getResponseString():"";
    }

    public void saveCache(String url, String responseString)
    {
        if(ProxyApplication.getInstance().getAccount() == null)
            return;

        // setTransactionSuccessful is reached only if save does not throw. On an exception,
        // endTransaction closes the transaction without marking it successful, and the error is
        // printed rather than rethrown.
        ActiveAndroid.beginTransaction();
        try
        {
            CacheModel model = new CacheModel();
            model.setResponseString(responseString);
            model.setUrl(url);
            model.setUserID(ProxyApplication.getInstance().getAccount().getUserId());
            model.save();
            ActiveAndroid.setTransactionSuccessful();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            ActiveAndroid.endTransaction();
        }
    }
}
