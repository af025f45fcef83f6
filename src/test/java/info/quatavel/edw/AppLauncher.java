package info.quatavel.edw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.quatavel.edw.ui.SplashActivity;
import server.BackendServer;

/**
 * Starts the app in its host: the server stand-in on loopback, then the Application and the
 * launcher screen under Robolectric; prints what the launcher shows and the screen it opens.
 */
public final class AppLauncher {

    public static void main(String[] args) throws Exception {
        // The property is set before the runner is built, so the runner sees it when it loads
        // classes.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        RunNotifier notifier = new RunNotifier();
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failure.getException().printStackTrace();
                // Exiting inside the listener stops at the first failure, and status 1 is returned
                // to the shell.
                System.exit(1);
            }
        });
        new RobolectricTestRunner(Host.class).run(notifier);
        // This line is reached only if the listener has not already exited.
        System.exit(0);
    }

    /** The app inside Robolectric's Android. */
    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            BackendServer server = new BackendServer();
            server.start(0);
            AppConstants.BASE_URL = server.baseUrl();
            System.out.println("server stand-in: " + AppConstants.BASE_URL);
            Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            print(splash);
            // The shadow only records the started intent and never runs it, so the next screen is
            // built by hand from the intent's component class name.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                // asSubclass throws if the named class is not an Activity.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                print(Robolectric.buildActivity(screen, next).setup().get());
            }
            server.stop();
        }

        private static void print(Activity screen) {
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }

        private static void print(View view) {
            // An invisible view skips its whole subtree, including children that are visible
            // themselves.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // TextViews print their text, and other views fall back to their content description,
            // so an image button with a description still shows up.
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            if (text != null && text.length() > 0) {
                // Clickable items are bracketed: a Button labelled OK prints "  [OK]", while a
                // plain label prints "  OK".
                boolean button = view instanceof Button || view.hasOnClickListeners();
                System.out.println((button ? "  [" + text + "]" : "  " + text));
            }
            // The walk is depth-first pre-order, so a parent prints before its children, in child
            // index order.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
