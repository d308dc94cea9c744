package com.dalnotia.golfshot2.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the account tests do as the user and the device would: run a screen to its end while the
 * web calls go on, see what opens next, find and press a dialog's button.
 */
public final class AccountTries {

    private AccountTries() {
    }

    /**
     * Runs the create account screen, as the sign up screen starts it, to its end.
     *
     * @return the screen's result
     */
    public static int createAccount(Application app, String email, String password) {
        String name = email.substring(0, email.indexOf('@'));
        return shadowOf(runToEnd(CreateAccountProgressActivity.getIntent(app, name, "", email, password))).getResultCode();
    }

    public static Activity runToEnd(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) classOf(intent);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        runUntil(activity::isFinishing);
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the web calls run until the condition holds (20 s at most). */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void assertOpened(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    public static DialogFragment shownDialog(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MessageDialog.TAG);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    /** Presses the dialog's first shown button that has a label, as the user would. */
    public static void clickShownButton(DialogFragment dialog) {
        View root = dialog.getDialog().getWindow().getDecorView();
        for (int id : new int[] {R.id.positive_red, R.id.positive_filled, R.id.positive, R.id.neutral, R.id.negative}) {
            TextView button = root.findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("the dialog shows no button");
    }

    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger down and up on the view, which is where a setting row takes its taps. */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
