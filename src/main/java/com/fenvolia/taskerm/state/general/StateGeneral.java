/*
 * Implements a state that holds while one Android setting equals a configured string. The checker
 * resolves the table name to a SecureSettingType, reads the setting through that type's getter and
 * compares it. The monitor registers one content observer on the system, secure and global
 * settings URIs. Any change posts this state's code so the checker runs again, and stopMonitoring
 * removes the observer. SettingInput carries the three arguments, and createValue starts each of
 * them as null.
 */
package com.fenvolia.taskerm.state.general;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;
import com.fenvolia.taskerm.securesettings.SecureSettingType;
import com.fenvolia.taskerm.state.StateBase;
import com.fenvolia.taskerm.state.StateChecker;
import com.fenvolia.taskerm.state.StateMonitor;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.StateContext;
import net.ixletro.android.taskerm.StateSpec;

/**
 * The Setting state: holds while an Android setting (table system, secure or global; by name)
 * has the given value.
 */
public final class StateGeneral extends StateBase {

    /** The state's arguments, in argument order: the settings table, the setting's name, the value. */
    public static final class SettingInput {
        private String table;
        private String name;
        private String value;

        @TaskerInputField(argNo = 0)
        public String getTable() {
            return table;
        }

        public void setTable(String table) {
            this.table = table;
        }

        @TaskerInputField(argNo = 1)
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @TaskerInputField(argNo = 2)
        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    private final StateChecker checker = new StateChecker(this) {
        @Override
        public boolean check(MonitorService service, Object input, StateContext context) {
            SettingInput setting = (SettingInput) input;
            // With no setting name there is nothing to read, so the state does not hold.
            if (setting.getName() == null) return false;
            String table = setting.getTable() == null ? "system" : setting.getTable();
            SecureSettingType type = SecureSettingType.System;
            // Table names match ignoring case, so "GLOBAL" and "global" pick the same type. A null
            // table was already read as "system", and a name that matches no type keeps System.
            for (SecureSettingType candidate : SecureSettingType.values()) if (candidate.getTableName().equalsIgnoreCase(table)) type = candidate;
            // The getter receives the service and its content resolver, so the read goes through
            // the monitor service's own context.
            String current = type.getGetter().invoke(service, service.getContentResolver(), setting.getName());
            // The match is an exact, case-sensitive string comparison. An unset setting (null) or
            // a null wanted value never holds.
            return current != null && current.equals(setting.getValue());
        }
    };

    /** Any change of a setting has the monitor service check this state again. */
    private final StateMonitor monitor = new StateMonitor("Setting", this) {
        private ContentObserver observer;

        @Override
        public boolean isSatisfied(MonitorService service) {
            // An observer already registered means monitoring is running; returning here keeps
            // repeated calls from registering it a second time.
            if (observer != null) return true;
            // The main looper's handler delivers onChange on the main thread.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    postStateCode(service);
                }
            };
            // Descendants are included, so a change to any single setting under these tables
            // reaches onChange.
            service.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
            service.getContentResolver().registerContentObserver(Settings.Secure.CONTENT_URI, true, observer);
            service.getContentResolver().registerContentObserver(Settings.Global.CONTENT_URI, true, observer);
            return true;
        }

        @Override
        public void stopMonitoring(MonitorService service) {
            if (observer != null) service.getContentResolver().unregisterContentObserver(observer);
            // Cleared so that the next isSatisfied registers a new observer.
            observer = null;
        }
    };

    public StateGeneral() {
        super(new StateSpec(191, R.string.sn_setting, 72, (String) null, (String) null, "setting"));
    }

    @Override
    public Object createValue() {
        // Every field starts null, so the table reads as system and the state does not hold until
        // a name is set.
        return new SettingInput();
    }

    @Override
    public StateChecker getStateCheckerBase() {
        return checker;
    }

    @Override
    public StateMonitor getMonitorBase() {
        return monitor;
    }
}
