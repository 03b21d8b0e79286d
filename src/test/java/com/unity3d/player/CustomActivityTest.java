package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    @Test
    public void launchShowsTheGameUnderAHiddenNativeAdLayer() {
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        assertSame(activity.mUnityPlayer, activity.frameLayout.getChildAt(0));
        assertSame(activity.nativeAdContainer, activity.frameLayout.getChildAt(1));
        assertEquals(View.GONE, activity.nativeAdContainer.getVisibility());
    }
}
