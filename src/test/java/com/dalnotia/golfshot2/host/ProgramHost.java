package com.dalnotia.golfshot2.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part for {@link Start}: the device (a Google account, the web service's
 * replacement on a loopback port, the server setting pointing at it), then the activity, the
 * main looper run past the splash delay, and a print of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramHost {

    /** Longer than the launch screen's 3 s splash delay. */
    private static final Duration RUN_FOR = Duration.ofSeconds(5);

    @Test
    public void run() throws Exception {
        runScreen();
    }

    static void runScreen() throws Exception {
        String joined = System.getProperty("golfshot.start.args", "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0001");
        Application app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);

        Intent intent;
        String name;
        if (args.length == 0) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            name = found.get(0).activityInfo.name;
        } else {
            name = args[0];
            intent = new Intent();
            for (int i = 1; i < args.length; i++) {
                putExtra(intent, args[i]);
            }
        }
        intent.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(RUN_FOR);
        Activity activity = controller.get();
        System.out.println("== screen: " + name);
        print(activity.getWindow().getDecorView(), "  ");
        printDialogs(activity);
        controller.pause().stop().destroy();
        HostDevice.tearDown();
    }

    private static void putExtra(Intent intent, String arg) {
        int eq = arg.indexOf('=');
        String key = arg.substring(0, eq);
        String value = arg.substring(eq + 1);
        if (value.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("long:")) {
            intent.putExtra(key, Long.parseLong(value.substring(5)));
        } else if (value.startsWith("bool:")) {
            intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        } else {
            intent.putExtra(key, value);
        }
    }

    private static void printDialogs(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    System.out.println("== dialog: " + f.getClass().getSimpleName());
                    print(((DialogFragment) f).getDialog().getWindow().getDecorView(), "  ");
                    return;
                }
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            } else if (((TextView) view).getHint() != null) {
                System.out.println(indent + "[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
