/*
 * Shows the registration screen: a looping carousel of six title-and-image pages with a circle
 * indicator, and sign-in and sign-up buttons that open SignInActivity or SignUpActivity for a
 * result. Each button calls signIn or signUp, which pass their own request code to
 * safeStartActivityForResult. onActivityResult closes the host activity when either one returns
 * RESULT_OK. The carousel uses CustomPagerAdapterAdapter, which reports a huge page count and maps
 * each page back to one of the six fragments by remainder, so swiping seems endless in both
 * directions.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.viewpagerindicator.LoopingCirclePageIndicator;
import com.viewpagerindicator.LoopingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegistrationFragment extends BaseFragment {

    public static final String TAG = "RegistrationFragment";

    /**
     * Request codes that let onActivityResult tell which started activity is returning; either one
     * finishes the host on RESULT_OK.
     */
    public static final int SIGN_IN_REQUEST = 1;
    public static final int SIGN_UP_REQUEST = 2;

    /**
     *  ViewPager and layout items
     */
    ViewPager viewPager;
    ViewGroup mFrameLayout;
    CustomPagerAdapterAdapter mAdapter;

    private void signIn() {
        Intent intent = new Intent(getContext(), SignInActivity.class);
        safeStartActivityForResult(this, intent, SIGN_IN_REQUEST);
    }

    private void signUp() {
        Intent intent = new Intent(getContext(), SignUpActivity.class);
        safeStartActivityForResult(this, intent, SIGN_UP_REQUEST);
    }

    /**
     * Other request codes and any non-OK result leave the screen open, so backing out of sign-in
     * or sign-up returns the user to the carousel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If "finish" was indicated, close the window.
        if (resultCode == Activity.RESULT_OK && (requestCode == SIGN_IN_REQUEST || requestCode == SIGN_UP_REQUEST)) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_registration, container, false);

        // Set up the buttons
        Button signInButton = (Button) view.findViewById(R.id.registration_sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        Button signUpButton = (Button) view.findViewById(R.id.registration_sign_up_button);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.registration_view_pager);
        mFrameLayout = (ViewGroup) view.findViewById(R.id.pagesContainer);

        // List order is page order; both the adapter's remainder mapping and the starting page
        // depend on the size of this list.
        List<Fragment> mFrags = new ArrayList<>();
        mFrags.add(ContentFragment.newInstance(R.string.registration_pager_title_1, R.drawable._image_registration_pager_1));
        mFrags.add(ContentFragment.newInstance(R.string.registration_pager_title_2, R.drawable._image_registration_pager_2));
        mFrags.add(ContentFragment.newInstance(R.string.registration_pager_title_3, R.drawable._image_registration_pager_3));
        mFrags.add(ContentFragment.newInstance(R.string.registration_pager_title_4, R.drawable._image_registration_pager_4));
        mFrags.add(ContentFragment.newInstance(R.string.registration_pager_title_5, R.drawable._image_registration_pager_5));
        mFrags.add(ContentFragment.newInstance(R.string.registration_pager_title_6, R.drawable._image_registration_pager_6));

        // Create an adapter with the fragments we show on the ViewPager
        mAdapter = new CustomPagerAdapterAdapter(getChildFragmentManager(), mFrags);
        viewPager.setAdapter(mAdapter);
        // Starting at page 12 (6 fragments × 2) rather than 0 leaves pages to swipe to on the
        // left, and 12 % 6 = 0, so the first page shown is still the first fragment.
        viewPager.setCurrentItem(mFrags.size() * 2);
        // The indicator is built in code and attached to the pager so it follows page changes,
        // then placed inside the pagesContainer view.
        LoopingCirclePageIndicator pageIndicator = new LoopingCirclePageIndicator(getContext(), false);
        pageIndicator.setViewPager(viewPager);
        mFrameLayout.addView(pageIndicator);

        return view;
    }

    /**
     * Logs the call and starts the activity for a result, unless the intent is null.
     */
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Presents a fixed list of fragments as a very long run of virtual pages, where each virtual
     * position reuses the fragment at position modulo the list size.
     */
    static class CustomPagerAdapterAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter {
        List<Fragment> mFrags = new ArrayList<Fragment>();

        public CustomPagerAdapterAdapter(FragmentManager fm, List<Fragment> frags) {
            super(fm);
            mFrags = frags;
        }

        @Override
        public Fragment getItem(int position) {
            // With 6 fragments, position 13 gives 13 % 6 = 1, the second page; the list must not
            // be empty, since a remainder by zero throws ArithmeticException.
            int realPosition = position % mFrags.size();
            return mFrags.get(realPosition);
        }

        @Override
        public int getRealCount() {
            // Exposes the real number of pages through LoopingPagerAdapter, separate from the
            // virtual count that getCount returns.
            return mFrags.size();
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE virtual pages put the end of the pager practically out of reach,
            // which is what lets the carousel appear to loop.
            return Integer.MAX_VALUE;
        }
    }
}
