package com.fenvolia.taskerm.windowmanager;

/**
 * The system window manager service (an IWindowManager proxy) that
 * WindowManagerGlobal.getWindowManagerService returns, kept for reflective calls on it.
 */
public final class WindowManagerService {
    private final Object service;

    public WindowManagerService(Object service) {
        this.service = service;
    }

    public final Object getService() {
        return this.service;
    }
}
