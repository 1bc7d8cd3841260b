package com.melverel.proxy.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.base.ApiRequest;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.util.HttpHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The response cache behind base.ApiRequest: a GET that sets notifyOnError keeps its last body
 * (KeyValueProxy, CacheManager, CacheModel) and, when the network fails, replays it before the
 * error; a URL never answered has nothing to replay.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCacheTest {

    /** A GET of the Me tab's url_proxy that asks for the cache, as SubaccountComplexListRequest does. */
    static class CachedGet extends ApiRequest {
        final List<String> bodies = new CopyOnWriteArrayList<>();
        final List<String> errors = new CopyOnWriteArrayList<>();

        CachedGet(Context context) {
            super(context);
            setNotifyOnError(true);
        }

        @Override
        public String getUrl() {
            return HttpHelper.buildApiUrl(R.string.url_proxy);
        }

        @Override
        public void onSuccess(int statusCode, String response) {
            bodies.add(response);
        }

        @Override
        public void onError(int statusCode, String message) {
            errors.add(message);
        }
    }

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void replaysLastBodyWhenNetworkFails() throws Exception {
        runner.loginToMain("13800000001", "agent123");
        Context context = RuntimeEnvironment.getApplication();
        CachedGet live = new CachedGet(context);
        live.request(BaseRequest.RequestMethod.Get);
        runner.until(() -> !live.bodies.isEmpty());
        assertTrue(live.bodies.get(0).contains("Zhang Wei"));

        BackendServer.stop();
        CachedGet offline = new CachedGet(context);
        offline.request(BaseRequest.RequestMethod.Get);
        runner.until(() -> !offline.errors.isEmpty());
        assertEquals(live.bodies, offline.bodies);
        assertEquals(1, offline.errors.size());

        CachedGet other = new CachedGet(context);
        other.setParam("start", "20");
        other.request(BaseRequest.RequestMethod.Get);
        runner.until(() -> !other.errors.isEmpty());
        assertTrue(other.bodies.isEmpty());
    }
}
