/*
 * Submits the feedback form from tools entry 5 and checks what the stub server received. It also
 * checks that an empty form is refused with a toast and sends nothing. The sending test waits on
 * the thank-you toast before reading the server's record, because the post finishes after the
 * click returns.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import cn.brirovo.download.service.Await;
import cn.brirovo.host.Host;
import cn.brirovo.server.StubServer;
import cn.brirovo.ui.fragment.ToolsFragmentTest;

import com.qitu.vr.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VrFeedbackActivityTest {

    @Test
    public void feedbackReachesTheServer() throws Exception {
        Activity feedback = ToolsFragmentTest.openEntry(5);
        // Feedback checkbox 02 must arrive as type id 2 in the posted typeIds array.
        feedback.findViewById(R.id.vr_cb_feedback_02).performClick();
        ((EditText) feedback.findViewById(R.id.vr_et_content)).setText("下载到一半停了");
        ((EditText) feedback.findViewById(R.id.vr_et_email)).setText("user@example.com");
        feedback.findViewById(R.id.vr_img_commit).performClick();
        // Polls until the thanks toast is the latest one. Only then is the post known to have
        // reached the stub server.
        Await.until(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));

        // posted lists the bodies received for "feedback"; this test sends one, at index 0.
        JSONObject sent = StubServer.posted("feedback").get(0);
        assertEquals(2, sent.getJSONArray("typeIds").getInt(0));
        assertEquals("下载到一半停了", sent.getString("content"));
        assertEquals("user@example.com", sent.getString("contact"));
        // The form is cleared for the next one.
        assertEquals("", ((EditText) feedback.findViewById(R.id.vr_et_content)).getText().toString());
    }

    @Test
    public void emptyFormIsRefused() {
        Activity feedback = ToolsFragmentTest.openEntry(5);
        feedback.findViewById(R.id.vr_img_commit).performClick();
        // Settling lets the click's work run before the toast is read.
        Host.settle();
        assertEquals("您还没写东西呢", ShadowToast.getTextOfLatestToast());
        // No request at all, so the empty form is refused before anything is sent.
        assertEquals(0, StubServer.posted("feedback").size());
    }
}
