/*
 * Opens feedback the way the help page does: it calls the page's JsBridge goToFeedBack and takes
 * the Intent that call asked to start. FeedbackActivity is then built from that Intent twice. The
 * first instance gets text and is closed with back and a confirm. The second must show the same
 * text, so the draft outlives the destroyed activity, and its photo button must start the media
 * picker.
 */
package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.activity.MediaChoiceForCompanyActivity;

import org.junit.Rule;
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

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void draftIsKeptAndPhotosComeFromThePicker() throws Exception {
        HelpAndFeedBackH5Activity help = (HelpAndFeedBackH5Activity)
                runner.openFromMeTab(R.id.ll_customer_service);
        // nextStarted takes the Intent without running the activity, so the test can build it
        // under its own controller.
        WebBrowserActivityTest.bridge(help).goToFeedBack("http://q.test-host.example/feedback/add");
        Intent intent = WebBrowserActivityTest.nextStarted();

        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        ((EditText) first.get().findViewById(R.id.content_edit)).setText("The renewal list is slow");
        first.get().onBackPressed();
        // Back with text typed opens a dialog; its positive button finishes the screen, and the
        // text is still kept as the draft.
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(first.get().isFinishing());
        // Running the first instance through to destroy makes the second one read the draft on its
        // own, not from the first object.
        first.pause().stop().destroy();

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals("The renewal list is slow",
                ((EditText) again.findViewById(R.id.content_edit)).getText().toString());
        again.findViewById(R.id.iv_pick_pic).performClick();
        // Idling the main looper lets the click's posted work run before the started Intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaChoiceForCompanyActivity.class.getName(),
                WebBrowserActivityTest.nextStarted().getComponent().getClassName());
    }
}
