/*
 * Gives process-wide lazy access, through reflection, to the platform WindowManagerGlobal class
 * and to the window manager service obtained from it. Two static Lazy values hold them;
 * WindowManagerHolder reads both, and the service loader gets the class through the holder, so the
 * first getWindowManagerService call resolves the class before invoking the looked-up method.
 * Failures are rethrown unchanged, and WindowManagerException signals a missing class or method. A
 * Kotlin lazy whose initializer throws stays uninitialized, so each later access tries again.
 */
package com.fenvolia.taskerm.windowmanager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.fenvolia.taskerm.util.MethodAnnotationScanner;
import com.fenvolia.taskerm.util.ReflectionCall;

public final class WindowManagers {
    public static final WindowManagerHolder companion = new WindowManagerHolder(null);
    private static final Lazy windowManagerGlobalClassLazy = LazyKt.lazy(WindowManagerGlobalLoader.instance);
    private static final Lazy windowManagerServiceLazy = LazyKt.lazy(WindowManagerServiceLoader.instance);

    public static final Lazy getWindowManagerGlobalClassLazy() {
        return windowManagerGlobalClassLazy;
    }

    public static final Lazy getWindowManagerServiceLazy() {
        return windowManagerServiceLazy;
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final class WindowManagerServiceLoader extends Lambda<WindowManagerService> implements Function0<WindowManagerService> {
        public static final WindowManagerServiceLoader instance = new WindowManagerServiceLoader();

        WindowManagerServiceLoader() {
            super(0);
        }

        @Override
        public final WindowManagerService invoke() {
            try {
                // The class has its own lazy, so once found it is not looked up again even when
                // the service lookup is retried.
                Class globalClass = WindowManagerHolder.access$getWindowManagerGlobalClass$p(WindowManagers.companion);
                if (globalClass != null) {
                    ReflectionCall method = MethodAnnotationScanner.findMethod(globalClass, "getWindowManagerService", "window manager");
                    if (method != null) {
                        Object service = method.invoke();
                        return new WindowManagerService(service);
                    }
                }
                // Reached when either the class or the method lookup gave null.
                throw new WindowManagerException("Window Manager Service doesn't exist");
            } catch (Throwable e) {
                // The WindowManagerException above is caught here too and rethrown as is.
                throw sneakyThrow(e);
            }
        }
    }

    static final class WindowManagerGlobalLoader extends Lambda<Class<?>> implements Function0<Class<?>> {
        public static final WindowManagerGlobalLoader instance = new WindowManagerGlobalLoader();

        WindowManagerGlobalLoader() {
            super(0);
        }

        @Override
        public final Class<?> invoke() {
            try {
                // Throws ClassNotFoundException where the platform lacks this class; it reaches
                // the caller of getValue unchanged.
                return Class.forName("android.view.WindowManagerGlobal");
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    public static final class WindowManagerHolder {
        /**
         * Property metadata indexed by the two getters; the values themselves come only from the
         * Lazy fields of WindowManagers.
         */
        static final KProperty[] properties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WindowManagerHolder.class), "windowManagerGlobalClass", "getWindowManagerGlobalClass()Ljava/lang/Class;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WindowManagerHolder.class), "windowManagerService", "getWindowManagerService()Lcom/fenvolia/taskerm/windowmanager/WindowManagerService;"))};

        private WindowManagerHolder() {
        }

        public WindowManagerHolder(DefaultConstructorMarker marker) {
            this();
        }

        private final Class<?> getWindowManagerGlobalClass() {
            Lazy windowManagerGlobalClassLazy = WindowManagers.getWindowManagerGlobalClassLazy();
            KProperty kProperty = properties[0];
            return (Class) windowManagerGlobalClassLazy.getValue();
        }

        public final WindowManagerService getWindowManagerService() {
            Lazy windowManagerServiceLazy = WindowManagers.getWindowManagerServiceLazy();
            KProperty kProperty = properties[1];
            return (WindowManagerService) windowManagerServiceLazy.getValue();
        }

        /**
         * Lets the loader, a separate class, call the private getter.
         */
        public static final Class access$getWindowManagerGlobalClass$p(WindowManagerHolder $this) {
            return $this.getWindowManagerGlobalClass();
        }
    }
}
