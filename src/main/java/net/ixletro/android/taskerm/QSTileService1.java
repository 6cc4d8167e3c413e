package net.ixletro.android.taskerm;

/** Quick-settings tile 1; QSTileService reads the number from the class name. */
public class QSTileService1 extends QSTileService {
}
