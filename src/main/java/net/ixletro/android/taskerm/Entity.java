package net.ixletro.android.taskerm;

/** The kinds of entity that a profile or task is built from, each with the label used in keys and logs. */
public final class Entity {
    private Entity() {
    }

    public enum Type {
        Action("action"), Event("event"), State("state");

        private final String label;

        Type(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
