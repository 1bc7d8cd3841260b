package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.activity.MediaChoiceForCompanyActivity;
import com.melverel.proxy.util.ActivityStack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Feedback, opened by the help page's goToFeedBack: the text kept as a draft, photos from the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        // The activity stack is static: screens of this test must not be seen by the next.
        ActivityStack.getInstance().finishAll();
    }

    @Test
    public void draftIsKeptAndPhotosComeFromThePicker() throws Exception {
        AppRunner runner = new AppRunner();
        HelpAndFeedBackH5Activity help = (HelpAndFeedBackH5Activity)
                WebBrowserActivityTest.openFromMeTab(runner, R.id.ll_customer_service);
        WebBrowserActivityTest.bridge(help).goToFeedBack("http://q.test-host.example/feedback/add");
        Intent intent = WebBrowserActivityTest.nextStarted();

        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        ((EditText) first.get().findViewById(R.id.content_edit)).setText("The renewal list is slow");
        first.get().onBackPressed();
        SettingActivityTest.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals("The renewal list is slow",
                ((EditText) again.findViewById(R.id.content_edit)).getText().toString());
        again.findViewById(R.id.iv_pick_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaChoiceForCompanyActivity.class.getName(),
                WebBrowserActivityTest.nextStarted().getComponent().getClassName());
    }
}
