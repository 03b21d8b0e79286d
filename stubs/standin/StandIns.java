// Not part of any SDK: what the ad SDK stand-ins in stubs/ share. Their answers come later on the
// main looper, as the real SDKs' do.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.HashSet;
import java.util.Set;

public final class StandIns {
    /**
     * The switch that only tests set: names the stand-ins whose loads fail ("admob", "yandex",
     * "max", "consent"). Nothing in src/main touches it.
     */
    public static final Set<String> FAILING = new HashSet<>();

    private StandIns() {
    }

    public static void later(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    /** Answers a load later: fills, or fails when the network is switched to failing. */
    public static void load(String network, Runnable fill, Runnable fail) {
        later(() -> (FAILING.contains(network) ? fail : fill).run());
    }

    /** Gives a banner view the size of the blank banner it is filled with. */
    public static void fill(View banner, int widthDp, int heightDp) {
        DisplayMetrics metrics = banner.getResources().getDisplayMetrics();
        banner.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, metrics));
        banner.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, metrics));
    }

    /** An AdMob full-screen ad's show: reported shown, then the reward step if any, then closed. */
    public static void show(FullScreenContentCallback callback, Runnable reward) {
        FullScreenContentCallback c = callback != null ? callback : new FullScreenContentCallback() {
        };
        later(() -> {
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
        });
        if (reward != null) {
            later(reward);
        }
        later(c::onAdDismissedFullScreenContent);
    }
}
