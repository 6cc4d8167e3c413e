package net.ixletro.android.taskerm;

/** Quick-settings tile 0; QSTileService reads the number from the class name. */
public class QSTileService0 extends QSTileService {
}
