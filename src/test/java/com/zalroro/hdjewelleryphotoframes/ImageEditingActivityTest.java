package com.zalroro.hdjewelleryphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import com.zalroro.hdjewelleryphotoframes.utils.AdRequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {

    @Test
    public void startsFromLauncherWithDefaultFrame() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent start = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(ImageEditingActivity.class.getName())) {
                start = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        assertNotNull(start);
        ImageEditingActivity activity = Robolectric.buildActivity(ImageEditingActivity.class, start).setup().get();
        ImageView frame = activity.findViewById(R.id.image_frame);
        assertEquals(AdRequestFactory.frameResources[0], shadowOf(frame.getBackground()).getCreatedFromResId());
    }
}
