package net.ixletro.android.taskerm;

/** Something a user picks in the editor, as its kind; each kind has its own help pages. */
public final class Element {
    private Element() {
    }

    public enum Kind {
        Action("ah_"), Event("eh_"), State("sh_");

        private final String helpPrefix;

        Kind(String helpPrefix) {
            this.helpPrefix = helpPrefix;
        }

        /** The prefix of the kind's help pages, followed by the element's code. */
        public String getHelpPrefix() {
            return helpPrefix;
        }
    }
}
