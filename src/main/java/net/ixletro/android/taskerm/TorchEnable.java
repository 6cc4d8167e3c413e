package net.ixletro.android.taskerm;

/** An on/off/toggle setting argument, as a number: 0 off, 1 on, 2 toggle. */
public interface TorchEnable {
    boolean isOn();

    boolean isToggle();

    /** 0 off, 1 on, 2 toggle. */
    int toInt();
}
