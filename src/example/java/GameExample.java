/*
 * Drives CustomActivity under Robolectric the way the game would: it requests a banner, requests a
 * native ad for a band of the screen and shows it, then pauses and resumes. Delayed ad work runs
 * only when run idles the paused main looper, so each run(n) lets n seconds of it happen. At the
 * end it prints the Unity-tagged log lines and walks the view tree depth-first, listing shown
 * views that are not framework classes.
 */
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches CustomActivity on a tall phone screen, plays the game's part with the
 * activity's public calls, and prints what the game received and which ad views show.
 * Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GameExample {
    @Test
    public void play() {
        // setup() takes the activity through create, start and resume, and the controller is kept
        // so the pause and resume below can be replayed.
        ActivityController<CustomActivity> launch = Robolectric.buildActivity(CustomActivity.class).setup();
        CustomActivity game = launch.get();
        // Idling one second lets the consent answer and the SDK starts posted at launch finish
        // before the game's calls.
        run(1);

        game.startRequestBanner(true);
        DisplayMetrics screen = game.getResources().getDisplayMetrics();
        game.requestNativeAds(screen.heightPixels / 8, screen.heightPixels / 3);
        game.showNativeAds1();
        run(10);

        launch.pause();
        run(5);
        launch.resume();
        run(40);

        System.out.println("The game received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  " + item.msg);
        }
        System.out.println("Ad views that show:");
        print(game.getWindow().getDecorView());
    }

    private static void run(int seconds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void print(View view) {
        String name = view.getClass().getName();
        if (view.isShown() && !name.startsWith("android.") && !name.startsWith("com.android.")) {
            // getTop is relative to the parent, not the window, so a nested view prints its offset
            // within its container.
            System.out.println("  " + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                    + " px at y " + view.getTop());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
