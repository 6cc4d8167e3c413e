/*
 * Tests sign-in through the helpers its callers use, on a device whose one Google account has the
 * address GoogleSignIn.ACCOUNT. The first test goes through DriveApi: asking for the email signs
 * in silently, and a token request then succeeds. The second test subscribes to an interactive
 * sign-in and builds the activity it starts. It answers that activity's sign-in request with the
 * account and waits for the activity to finish and the caller to get a result. waitFor drives the
 * main looper so these asynchronous steps can complete.
 */
package com.fenvolia.taskerm.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenvolia.taskerm.google.drive.DriveApi;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.reactivex.observers.TestObserver;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Sign-in as its callers ask for it, against the sign-in stand-in (a device with one Google account). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Drive asks for the account: the silent sign-in signs the device's account in, and a token for it follows.
    @Test
    public void driveSignsTheDeviceAccountInSilently() {
        // The email request is what performs the silent sign-in; isSignedIn afterwards shows that
        // it took effect.
        assertEquals(GoogleSignIn.ACCOUNT, DriveApi.HELPER.getAccountEmail(app).blockingGet());
        assertTrue(SignInHelper.isSignedIn(app));
        // Only that the token is non-empty is checked, not its value.
        assertTrue(DriveApi.HELPER.getAccessToken(app, GoogleSignIn.ACCOUNT).blockingGet().length() > 0);
    }

    // Interactive sign-in (as the data share asks for it): the chooser's answer is the signed-in account.
    @Test
    public void interactiveSignInHandsBackTheChosenAccount() {
        // test() subscribes now, so the sign-in starts and its result is collected for the checks
        // below.
        TestObserver<GoogleSignInAccount> caller = SignInHelper.Companion.signIn(app, false, new SignInArgs()).test();
        // A started activity is only recorded, so the test builds it from the recorded intent to
        // let it run.
        Intent started = waitFor(() -> shadowOf(app).getNextStartedActivity());
        ActivityController<? extends Activity> runner = Robolectric.buildActivity(runnerClass(started), started).setup();
        ShadowActivity.IntentForResult chooser = waitFor(() -> shadowOf(runner.get()).getNextStartedActivityForResult());
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", chooser.intent.getAction());
        // The result returned to the activity carries the chosen account under the
        // googleSignInAccount extra.
        shadowOf(runner.get()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", GoogleSignIn.ACCOUNT));
        // The activity finishes itself after handling the result; the test then takes it through
        // pause, stop and destroy.
        waitFor(() -> runner.get().isFinishing() ? runner : null).pause().stop().destroy();
        // Waits for either a value or an error, so a failed sign-in is reported by assertNoErrors
        // instead of a timeout.
        waitFor(() -> caller.valueCount() + caller.errorCount() > 0 ? caller : null);
        caller.assertNoErrors();
        GoogleSignInAccount account = caller.values().get(0);
        assertEquals(GoogleSignIn.ACCOUNT, account.getEmail());
        // After the sign-in, the helper also gives the account's email on its own.
        assertEquals(GoogleSignIn.ACCOUNT, SignInHelper.Companion.getAccountEmail(app));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> runnerClass(Intent started) {
        try {
            return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls for up to 15 seconds, idling the main looper before each try and sleeping 20 ms
     * between tries. It returns the first non-null value, or fails with timed out; an interruption
     * also fails the test.
     */
    private static <T> T waitFor(Supplier<T> value) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            T got = value.get();
            if (got != null) return got;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
