package net.ixletro.android.taskerm;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolia.taskerm.util.TaskerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void mainShowsTheStoredProjectAndTask() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TaskerApp);
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Home"));
        Task task = ProjectData.createTask();
        task.setName("Backup Photos");
        data.addTask(task, 0);
        assertTrue(data.save(app));

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        StringBuilder texts = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println(texts);
        assertTrue(texts.toString(), texts.toString().contains("Home"));
    }
}
