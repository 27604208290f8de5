/*
 * Opens the about screen, entry 6 of the tools list, and checks that its back icon finishes it.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.brirovo.ui.fragment.ToolsFragmentTest;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void backButtonClosesAbout() {
        Activity about = ToolsFragmentTest.openEntry(6);
        about.findViewById(R.id.back_icon).performClick();
        assertTrue(about.isFinishing());
    }
}
