/*
 * Runs on a fixed 360 by 640 dp xhdpi screen with native graphics, so the PNGs show real drawing.
 */
package cn.brirovo.host;

import android.app.Activity;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (not a test): `mvn test -Dtest=StartApp` starts the launcher activity
 * with the server stand-in running, lets it hand over to the main screen, and writes
 * target/screens/start.png, then taps each tab and writes tab1.png to tab3.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() {
        Activity main = Host.launch();
        System.out.println("Started " + main.getClass().getName() + ", screen: " + Host.png(main, "start"));
        int[] tabs = { R.id.tabbutton_apk, R.id.tabbutton_tools, R.id.tabbutton_rush };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Host.settle();
            System.out.println("Tab " + (i + 1) + ": " + Host.png(main, "tab" + (i + 1)));
        }
    }
}
