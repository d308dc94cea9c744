/*
 * Follows the first screens of a start with no account created. The splash starts the registration
 * activity, whose view pager holds six pages with their titles, and whose two buttons start
 * sign-in and sign-up. Each next screen is built from the intent that the previous one started,
 * read back through Robolectric's shadow.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.host.HostDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void theSplashOpensTheRegistrationPagesWithSignInAndSignUp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity hands back, and removes from the queue, the intent that the
        // splash passed to startActivity during setup.
        Intent registration = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());

        // Building the activity with that intent gives it the same extras and action the splash
        // sent.
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        ViewPager pages = screen.findViewById(R.id.registration_view_pager);
        RegistrationFragment.CustomPagerAdapterAdapter adapter = (RegistrationFragment.CustomPagerAdapterAdapter) pages.getAdapter();
        // getRealCount, not getCount, is asserted to be 6, so the number of pages is checked apart
        // from whatever count the pager itself is given.
        assertEquals(6, adapter.getRealCount());
        // The titles are checked from the starting item onward as first + i, so the test holds
        // whatever position the pager opens at.
        int first = pages.getCurrentItem();
        int[] titles = {R.string.registration_pager_title_1, R.string.registration_pager_title_2, R.string.registration_pager_title_3,
                R.string.registration_pager_title_4, R.string.registration_pager_title_5, R.string.registration_pager_title_6};
        for (int i = 0; i < titles.length; i++) {
            pages.setCurrentItem(first + i, false);
            // smoothScroll is off and the looper is idled, so the page's fragment has its view
            // before requireView reads it.
            shadowOf(Looper.getMainLooper()).idle();
            TextView title = adapter.getItem(first + i).requireView().findViewById(R.id.registration_content_title);
            assertEquals(app.getString(titles[i]), title.getText().toString());
        }

        Button signIn = screen.findViewById(R.id.registration_sign_in_button);
        assertEquals(app.getString(R.string.sign_in), signIn.getText().toString());
        signIn.performClick();
        // The intent is taken off the queue here, so the sign-up check below sees only the intent
        // from its own click.
        assertEquals(SignInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Button signUp = screen.findViewById(R.id.registration_sign_up_button);
        assertEquals(app.getString(R.string.create_account), signUp.getText().toString());
        signUp.performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
