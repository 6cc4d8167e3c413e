/*
 * Starts the launcher activity that the package's launch intent names, then checks what the first
 * screen and the licence flow show. The first test writes the addresses of local servers into the
 * app's preferences and stores a project with a task. It then starts the launcher and gathers
 * every shown text from the window's view tree. Finally it lays the window out at 480 by 800 and
 * saves it as a PNG. The second test polls for a dialog, checks its text, presses its positive
 * button and waits for Main to finish. ShadowLooper runs the work posted to the main thread
 * between the checks.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolia.taskerm.util.TaskerApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, as the README's start command runs it: the host creates TaskerApp and the launcher
 * activity from the manifest; the first screen's texts are printed and it is drawn to
 * target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The class name comes from the launch intent's component, so the activity started is the one
     * the manifest marks as launcher. asSubclass throws ClassCastException unless it is Main or a
     * subclass, and a package with no launch intent fails the assertNotNull first. setup() takes
     * the activity through create, start and resume until it is visible.
     */
    private Main startLauncher() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Class<? extends Main> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Main.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Walks the tree depth first and adds one line per TextView. isShown also needs every ancestor
     * to be visible, so texts in hidden branches are left out. Buttons extend TextView, so their
     * labels are gathered as well.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void mainShowsTheStoredProjectAndTask() throws Exception {
        // Fails at once if the application Robolectric built from the manifest is not TaskerApp.
        assertTrue(app instanceof TaskerApp);
        // Google's servers as this machine has them: the Drive replacement and the text-to-speech stand-in (stubs/googleapis).
        googleapis.DriveServer drive = new googleapis.DriveServer(0);
        googleapis.TextToSpeechServer speech = new googleapis.TextToSpeechServer(0);
        // commit writes the preferences synchronously, unlike apply, so the addresses are stored
        // before the launcher is built.
        com.fenvolia.taskerm.dialog.DialogRunner.getPreferencesSettings(app).edit().putString("googleDriveAddress", drive.address()).putString("textToSpeechAddress", speech.address()).commit();
        System.out.println("Google Drive at " + drive.address() + ", text-to-speech at " + speech.address());
        // The data share server's replacement (stubs/datashareserver), which the app's test-server setting points at.
        datashareserver.DataShareServer shares = new datashareserver.DataShareServer(0);
        // Same pattern for the share server: its port is read back from the running server and
        // stored with the test-server flag set to true.
        com.fenvolia.taskerm.dialog.DialogRunner.getPreferencesSettings(app).edit().putBoolean("PREF_IS_USING_TEST_SERVER", true).putInt("PREF_TEST_SERVER_PORT", shares.getPort()).commit();
        System.out.println("Data share server at 127.0.0.1:" + shares.getPort());
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Home"));
        Task task = ProjectData.createTask();
        task.setName("Backup Photos");
        data.addTask(task, 0);
        // save must report success, or the test stops before Main is started with data it would
        // not find.
        assertTrue(data.save(app));

        Main main = startLauncher();
        // Runs everything Main posted to the main looper during setup, so views filled in later
        // are there before the texts are gathered.
        ShadowLooper.idleMainLooper();
        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("First screen:\n" + texts);
        // The gathered text is the failure message, so a failing check prints everything that was
        // on screen.
        assertTrue(texts.toString(), texts.toString().contains("Home"));
        assertTrue(texts.toString(), texts.toString().contains("Backup Photos"));

        // Drawing needs a measured and laid-out view, so the decor view is sized by hand at
        // exactly 480 by 800 pixels to match the bitmap; NATIVE graphics mode makes draw produce
        // real pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen drawn to " + png.getAbsolutePath());
        drive.close();
        speech.close();
        shares.close();
    }

    @Test
    public void licenceRefusalShowsTheDialogAndClosesMain() throws Exception {
        Main main = startLauncher();
        Dialog dialog = null;
        // Polls at most 200 times with 50 ms sleeps, about ten seconds. Each round idles the main
        // looper so a posted dialog gets shown, and the sleep gives other threads time to post it.
        for (int i = 0; i < 200 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog == null) Thread.sleep(50);
        }
        assertNotNull("no licence dialog", dialog);
        StringBuilder texts = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        // The dialog must show the not-licensed status text from resources, which ties this test
        // to the refusal path rather than to any dialog.
        assertTrue(texts.toString(), texts.toString().contains(app.getString(R.string.licence_status_not_licensed)));

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the positive button should end Main; the same 200 by 50 ms bound, about ten
        // seconds, applies while isFinishing is false.
        for (int i = 0; i < 200 && !main.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(main.isFinishing());
    }
}
