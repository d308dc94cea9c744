/*
 * One Robolectric test: it clicks the FAQ entry of AboutActivity and checks that the next started
 * activity is an ACTION_VIEW intent whose data is the about_faq_address string.
 */
package com.dalnotia.golfshot2.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalnotia.golfshot2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void theAboutScreenOpensTheFrequentlyAskedQuestions() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.faq).performClick();

        // getNextStartedActivity returns the intent that the click recorded; Robolectric starts no
        // real activity.
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(app.getString(R.string.about_faq_address), opened.getDataString());
    }
}
