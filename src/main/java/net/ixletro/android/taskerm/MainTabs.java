package net.ixletro.android.taskerm;

/** The kinds of entity that Main lists for a project. */
public final class MainTabs {
    private MainTabs() {
    }

    public enum Tab {
        Profile,
        Task,
        Scene,
        Variable
    }
}
