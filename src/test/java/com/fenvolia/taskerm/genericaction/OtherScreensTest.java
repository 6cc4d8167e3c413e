/*
 * Drives real screens under Robolectric and checks what each one hands back or changes. Most tests
 * start an action on the shared GenericActionRunner. pickOnScreen then checks that the intent the
 * runner launched targets the expected screen, builds that screen from the same intent, lets a
 * lambda tap its views, and passes the finished screen's result code and intent to runner.answer.
 * The views and clickRow helpers find widgets by walking the decor view tree. The animation, HTTP
 * authentication and AI settings tests build or resolve their screen directly and check what it
 * starts, posts or stores.
 */
package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvolia.oldtaskercompat.ai.settings.AiSettings;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.location.ActivityPickLocation;
import com.fenvolia.taskerm.location.LocationPicker;
import com.fenvolia.taskerm.location.LocationValue;
import com.fenvolia.taskerm.location.PickLocationArgs;
import com.fenvolia.taskerm.net.auth.ActivityHttpAuthentication;
import com.fenvolia.taskerm.net.auth.ConflictResolution;
import com.fenvolia.taskerm.rx.EventBusRx;
import com.fenvolia.taskerm.settings.AppSettingsKt;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ixletro.android.taskerm.AppSelect;
import net.ixletro.android.taskerm.FileSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screens that the code starts: each opens from its start and does its job. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * JUnit 4 creates a new test instance for each test method, so each test gets its own runner
     * and nothing it holds carries over to the next test.
     */
    private final GenericActionRunner runner = new GenericActionRunner();

    /** Opens the screen that the runner started for a result, lets the user act on it, and hands its result back. */
    private SimpleResult pickOnScreen(Class<? extends Activity> screenClass, java.util.function.Consumer<Activity> user) {
        // The runner must already have been started. The screen is built from the very intent the
        // action launched, so it sees exactly the extras the action put in.
        Intent picker = runner.pickerIntent().intent;
        // Fails early if the action launched a different screen from the one the test is about to
        // drive.
        assertEquals(screenClass.getName(), picker.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its views exist before the
        // user lambda touches them.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, picker).setup();
        user.accept(screen.get());
        // The user's taps must have made the screen finish itself, so the result read next is the
        // one the screen set.
        assertTrue(screen.get().isFinishing());
        // The shadow exposes the code and intent the screen passed to setResult. answer turns
        // them, together with the original picker intent, into the SimpleResult the test inspects.
        return runner.answer(picker, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
    }

    /**
     * Collects every view of the given type in the subtree, the root included, in depth-first
     * pre-order. get(0) on the result is therefore the first such view in layout order, and an
     * empty list makes get(0) throw.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Clicks each row of the first ListView on the screen whose adapter item equals text. Items
     * that are not equal Strings are skipped, and when nothing matches, nothing is clicked and
     * nothing fails.
     */
    private static void clickRow(Activity screen, String text) {
        ListView list = views(screen.getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < list.getCount(); i++) {
            // No row view is passed and the position doubles as the id, so the list's listener
            // gets only the position and id.
            if (text.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
    }

    @Test
    public void fileSelectHandsThePickedFileToItsPicker() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        // The mkdirs result is ignored because the directory may already exist.
        dir.mkdirs();
        // createNewFile returns false when the file already exists, so these asserts also fail on
        // leftover files.
        assertTrue(new File(dir, "notes.txt").createNewFile());
        assertTrue(new File(dir, "photo.jpg").createNewFile());
        runner.start(new GenericActionActivitySelectFile("*.txt", false));
        SimpleResult result = pickOnScreen(FileSelect.class, screen -> {
            ListView list = views(screen.getWindow().getDecorView(), ListView.class).get(0);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) rows.add(list.getItemAtPosition(i));
            // The "*.txt" pattern must list notes.txt and hide photo.jpg. rows.toString() serves
            // as the failure message and shows what was listed.
            assertTrue(rows.toString(), rows.contains("notes.txt") && !rows.contains("photo.jpg"));
            clickRow(screen, "notes.txt");
        });
        assertTrue(result.getErrorMessage(), result.isSuccess());
        // The payload is the absolute path string of the tapped file, not a Uri.
        assertEquals(new File(dir, "notes.txt").getAbsolutePath(), ((TaskResult<?, ?>) result).getPayload());
    }

    /**
     * Makes a package both installed and launchable. nonLocalizedLabel is the name shown in the
     * picker's list, and clickRow matches on it.
     */
    private void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(runner.app.getPackageManager()).installPackage(info);
        // As the app does when packages change: AppSelect loads the apps afresh.
        AppSelect.reinitStaticData();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        // Registered for a MAIN/LAUNCHER intent limited to this package, so a lookup for that
        // package's launcher activity finds this entry.
        shadowOf(runner.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    @Test
    public void appPickerOpensAppSelectAndHandsBackTheTappedApp() throws Exception {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        // Limits the picker to the two installed packages.
        runner.start(DialogHelper.pickApp(runner.app, null, Arrays.asList("com.example.mail", "com.example.maps"), false, null));
        SimpleResult result = pickOnScreen(AppSelect.class, screen -> {
            // Ticks the row labelled Maps. The first button in tree order then confirms the
            // choice.
            clickRow(screen, "Maps");
            views(screen.getWindow().getDecorView(), Button.class).get(0).performClick();
        });
        assertTrue(result.getErrorMessage(), result.isSuccess());
        // The payload is the ticked app's package name, not its label.
        assertEquals("com.example.maps", ((TaskResult<?, ?>) result).getPayload());
    }

    // OK with no app ticked: the picker reports that it got none.
    @Test
    public void appPickerWithNothingTickedGetsNoApp() throws Exception {
        installApp("com.example.mail", "Mail");
        runner.start(DialogHelper.pickApp(runner.app, null, Arrays.asList("com.example.mail"), false, null));
        // Confirms at once, without ticking any row.
        SimpleResult result = pickOnScreen(AppSelect.class, screen -> views(screen.getWindow().getDecorView(), Button.class).get(0).performClick());
        assertEquals("Couldn't get app", result.getErrorMessage());
    }

    @Test
    public void pickLocationScreenHandsBackTheStartPlaceWithTheTypedRadius() throws Exception {
        // The start place is given as a "latitude,longitude" string.
        runner.start(LocationPicker.pick(runner.app, new PickLocationArgs("52.5,13.4", true, null, null)));
        SimpleResult result = pickOnScreen(ActivityPickLocation.class, screen -> {
            // The first EditText is taken as the radius field. The typed "75" comes back as the
            // Integer 75.
            views(screen.getWindow().getDecorView(), EditText.class).get(0).setText("75");
            Button ok = null;
            // Buttons are matched on the localized OK text, not on position. If several match, the
            // last one wins; if none does, ok stays null.
            for (Button button : views(screen.getWindow().getDecorView(), Button.class)) {
                if (screen.getString(android.R.string.ok).equals(button.getText().toString())) ok = button;
            }
            ok.performClick();
        });
        LocationValue picked = (LocationValue) ((TaskResult<?, ?>) result).getPayload();
        // With no tap on the map, the start place 52.5,13.4 comes back unchanged, compared within
        // 1e-9.
        assertEquals(52.5, picked.getLatitude(), 1e-9);
        assertEquals(13.4, picked.getLongitude(), 1e-9);
        assertEquals(Integer.valueOf(75), picked.getRadius());
    }

    // The animation runner turns activity transitions on, so the intent starts with a scene transition.
    @Test
    public void animationRunnerStartsTheIntentWithASceneTransition() throws Exception {
        Intent target = new Intent(runner.app, AppSelect.class);
        Activity screen = runner.start(new GenericActionActivityAnimation(target));
        // start returns the activity the runner created for the action, and that activity must be
        // the animation runner.
        assertEquals(ActivityGenericActionForAnimation.class, screen.getClass());
        // The start-for-result is not recorded as soon as start returns, so the test polls for it.
        GenericActionRunner.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // getNext removes the recorded start, whereas the peek above leaves it in place.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AppSelect.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.options.getInt("android:activity.animType")); // ANIM_SCENE_TRANSITION
        // The action succeeds without any result being fed back from AppSelect.
        assertTrue(runner.result().isSuccess());
    }

    @Test
    public void httpAuthenticationHandsOnTheRedirectAndCloses() {
        // A custom-scheme redirect with code=4711 in its query. BROWSABLE is the category a
        // browser-opened link carries.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("net.ixletro.android.taskerm:/oauth2redirect?code=4711"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest routes this redirect to
        // the authentication screen.
        ResolveInfo target = runner.app.getPackageManager().resolveActivity(redirect, 0);
        assertEquals(ActivityHttpAuthentication.class.getName(), target.activityInfo.name);
        // The observer subscribes before the screen is built, so it captures events posted while
        // setup runs.
        TestObserver<Object> posted = EventBusRx.observeEvents().filter(it -> it instanceof ConflictResolution).test();
        Activity screen = Robolectric.buildActivity(ActivityHttpAuthentication.class, redirect).setup().get();
        // The first ConflictResolution posted carries the redirect Uri, and its code parameter
        // must arrive unchanged.
        assertEquals("4711", ((ConflictResolution) posted.values().get(0)).getData().getQueryParameter("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aiSettingsOpenedForConfiguringTurnsAiGenerationOff() {
        // As the Java Code editor opens it when no AI provider is set up.
        Intent aiIntent = new Intent(runner.app, AiSettings.class).putExtra("EXTRA_JUST_CONFIGURING", true);
        // Checks that the manifest resolves the explicit intent to AiSettings.
        assertEquals(AiSettings.class.getName(), runner.app.getPackageManager().resolveActivity(aiIntent, 0).activityInfo.name);
        ActivityController<AiSettings> screen = Robolectric.buildActivity(AiSettings.class, aiIntent).setup();
        // The first checkbox in the layout is taken as the AI generation switch, and it must start
        // checked.
        CheckBox enabled = views(screen.get().getWindow().getDecorView(), CheckBox.class).get(0);
        assertTrue(enabled.isChecked());
        // The switch is unticked before finish(), and the setting is read only after the screen
        // finishes.
        enabled.performClick();
        screen.get().finish();
        assertFalse(AppSettingsKt.isAiGenerationEnabled(runner.app));
        // Even though the switch was turned off, the screen still reports RESULT_OK to whoever
        // opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
    }
}
