package net.ixletro.android.taskerm;

/** Quick-settings tile 2; QSTileService reads the number from the class name. */
public class QSTileService2 extends QSTileService {
}
