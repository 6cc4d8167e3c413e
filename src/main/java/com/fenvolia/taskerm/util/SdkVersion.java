/*
 * Answers Android version questions. Most checks compare sdkInt, the device's
 * Build.VERSION.SDK_INT, against a fixed API number. The Context-taking checks go through
 * ForegroundServiceKt and compare the level ContextUtils.getTargetApi reports, and the combined
 * checks need both levels. SdkVersionChecks holds the logic, shared as checks and its alias
 * Companion, and the static methods and boolean fields of SdkVersion forward to it. It also picks
 * overlay window types and maps API levels to display names.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.R;

public final class SdkVersion {
    /**
     * Declared ahead of the boolean fields below, whose initializers call checks; since static
     * fields initialize in textual order, moving checks after them would leave it null at that
     * point.
     */
    public static final SdkVersionChecks checks = new SdkVersionChecks(null);
    public static final SdkVersionChecks Companion = checks;
    /**
     * Read once at class initialization; every check here compares against this copy.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;

    // The same checks as fields, for Kotlin callers that read them as properties.
    public static final boolean isBeforeMarshmallow = checks.isBeforeMarshmallow();
    public static final boolean isBeforeTiramisu = checks.isBeforeTiramisu();
    public static final boolean isTiramisu = checks.isTiramisu();
    public static final boolean isS = checks.isAndroid12();
    public static final boolean isR = checks.isR();
    /**
     * These two are the negations of isR and isAndroid12, so with sdkInt 30 isBelowR is false and
     * isBelowS is true.
     */
    public static final boolean isBelowR = !checks.isR();
    public static final boolean isBelowS = !checks.isAndroid12();
    public static final boolean isBeforeApi34 = checks.isBeforeApi34();
    public static final boolean isBeforeApi29 = checks.isBeforeApi29();
    /** Before Marshmallow overlays are granted at install, so no permission is asked for through ADB. */
    public static final boolean skipsAdbPermissions = checks.isBeforeMarshmallow();

    /**
     * These four read sdkInt directly, not through checks; VERSION_CODES.M, N and O are 23, 24 and
     * 26.
     */
    public static boolean isAtLeastMarshmallow() {
        return sdkInt >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougat() {
        return sdkInt >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastOreo() {
        return sdkInt >= Build.VERSION_CODES.O;
    }

    public static boolean isBeforeApi(int api) {
        return sdkInt < api;
    }

    /** Checks of the running device's API level. */
    public static final class RuntimeFlags {
        /** From Nougat on, a dead system process reaches the app as a DeadObjectException while it is torn down. */
        public static final boolean isEnabled = sdkInt >= Build.VERSION_CODES.N;

        public static boolean isAtLeast(int api) {
            return sdkInt >= api;
        }
    }

   /**
    * Each static method from here on forwards to the matching method of checks, so both forms give
    * the same answer.
    */
   public static final int overlayWindowType(boolean addAccsby) {
      return checks.overlayWindowType(addAccsby);
   }

   public static final boolean isBeforeMarshmallow() {
      return checks.isBeforeMarshmallow();
   }

   public static final boolean isSdkBelow(int version) {
      return checks.isSdkBelow(version);
   }

   public static final boolean isQAndApi29OrLater(Context context) {
      return checks.isQAndApi29OrLater(context);
   }

   public static final int nonAccessibilityWindowType(boolean addAccsby) {
      return checks.nonAccessibilityWindowType(addAccsby);
   }

   public static final String versionName(int apiLevel) {
      return checks.versionName(apiLevel);
   }

   public static final String getVersionName(int apiLevel) {
      return versionName(apiLevel);
   }

   public static final boolean isBeforeNougat() {
      return checks.isBeforeNougat();
   }

   public static final boolean isBelowApi29(Context context) {
      return checks.isBelowApi29(context);
   }

   public static final boolean isBeforeTiramisu() {
      return checks.isBeforeTiramisu();
   }

   public static final boolean isBelowApi33(Context context) {
      return checks.isBelowApi33(context);
   }

   public static final boolean isPie() {
      return checks.isPie();
   }

   public static final boolean isQ() {
      return checks.isQ();
   }

   /**
    * Same test as the isS field: sdkInt of at least 31.
    */
   public static final boolean isS() {
      return checks.isAndroid12();
   }

   public static final boolean isTiramisu() {
      return checks.isTiramisu();
   }

   public static final boolean isR() {
      return checks.isR();
   }

   public static final boolean needsAllFilesAccess() {
      return checks.needsAllFilesAccess();
   }

   public static final boolean isBeforeApi34() {
      return checks.isBeforeApi34();
   }

   public static final boolean isBeforeApi33() {
      return checks.isBeforeApi33();
   }

   public static final boolean isBeforeApi31() {
      return checks.isBeforeApi31();
   }

   public static final boolean isBeforeApi30() {
      return checks.isBeforeApi30();
   }

   public static final boolean isBeforeApi28() {
      return checks.isBeforeApi28();
   }

   public static final boolean isBeforeApi29() {
      return checks.isBeforeApi29();
   }

   public static final boolean isBeforeOreo() {
      return checks.isBeforeOreo();
   }

   public static final boolean isMarshmallowOrLater() {
      return checks.isMarshmallowOrLater();
   }

   public static final boolean isOreoOrLater() {
      return checks.isOreoOrLater();
   }

   public static final boolean isNougatOrLater() {
      return checks.isNougatOrLater();
   }

   public static final boolean isApi36OrLater() {
      return checks.isApi36OrLater();
   }

    /**
     * Holds no state of its own; every answer comes from sdkInt, Build.VERSION.CODENAME, the
     * accessibility service state, or a Context that is passed in or fetched.
     */
    public static final class SdkVersionChecks {
        private SdkVersionChecks() {
        }

        /**
         * The marker argument is ignored; this public constructor is how SdkVersion creates its
         * instance while the no-argument one stays private.
         */
        public SdkVersionChecks(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /** Runtime permissions, which the missing-permission notice's security icon stands for, came with Marshmallow. */
        public final boolean hasHardwareSecurity() {
            return isSdkAtLeast(23);
        }

        /** Bundled notifications with a group summary came with Nougat. */
        public final boolean isSecondaryNotificationSupported() {
            return isSdkAtLeast(24);
        }

        /**
         * The four comparisons differ only at the boundary: with sdkInt 30, isSdkAtLeast(30) and
         * isSdkAtMost(30) are true, and isSdkBelow(30) and isSdkAbove(30) are false.
         */
        public final boolean isSdkAtLeast(int target) {
            return sdkInt >= target;
        }

        public final boolean isSdkAtMost(int target) {
            return sdkInt <= target;
        }

        public final boolean isSdkBelow(int target) {
            return sdkInt < target;
        }

        public final boolean isSdkAbove(int target) {
            return sdkInt > target;
        }

        /** Whether this device is below the minimum API level that a feature needs. */
        public final boolean isBlocked(int minApi) {
            return isSdkBelow(minApi);
        }

        /**
         * Gives the same answer as isNewerVersion: API 21 or later.
         */
        public final boolean isLollipop() {
            return isSdkAtLeast(21);
        }

        public final boolean isLollipopMr1() {
            return isSdkAtLeast(22);
        }

        public final boolean isBeforeLollipopMr1() {
            return isSdkBelow(22);
        }

        public final boolean isBeforeMarshmallow() {
            return isSdkBelow(23);
        }

        public final boolean isBeforeNougat() {
            return isSdkBelow(24);
        }

        public final boolean isBeforeTiramisu() {
            return isSdkBelow(33);
        }

        public final boolean isPie() {
            return isSdkAtLeast(28);
        }

        public final boolean isQ() {
            return isSdkAtLeast(29);
        }

        public final boolean isAtMostQ() {
            return isSdkAtMost(29);
        }

        public final boolean isAndroid12() {
            return isSdkAtLeast(31);
        }

        /** Lollipop or later, where small notification icons are drawn as plain silhouettes. */
        public final boolean isNewerVersion() {
            return isSdkAtLeast(21);
        }

        /**
         * Same test as isAndroid12.
         */
        public final boolean isApi31OrLater() {
            return isSdkAtLeast(31);
        }

        public final boolean isTiramisu() {
            return isSdkAtLeast(33);
        }

        /**
         * Also true below 34 when Build.VERSION.CODENAME equals UpsideDownCake;
         * Intrinsics.areEqual compares without throwing on a null codename.
         */
        public final boolean isUpsideDownCakeOrLater() {
            return (isSdkAtLeast(34) || Intrinsics.areEqual((Object) Build.VERSION.CODENAME, (Object) "UpsideDownCake"));
        }

        /**
         * The Context-taking checks compare the level ContextUtils.getTargetApi reports for the
         * context, not sdkInt.
         */
        public final boolean isApi29OrLater(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return ForegroundServiceKt.isApiAtLeast(context, 29);
        }

        public final boolean isApi35OrLater(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return ForegroundServiceKt.isApiAtLeast(context, 35);
        }

        public final boolean isApi30OrLater(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return ForegroundServiceKt.isApiAtLeast(context, 30);
        }

        public final boolean isApi34OrLater(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return ForegroundServiceKt.isApiAtLeast(context, 34);
        }

        /**
         * Combined checks need both levels: an API 29 device with 28 reported for the context
         * gives false.
         */
        public final boolean isQAndApi29OrLater(final Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (isQ() && isApi29OrLater(context));
        }

        public final boolean isRAndApi30OrLater(final Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (isR() && isApi30OrLater(context));
        }

        public final boolean isUpsideDownAndApi34OrLater(final Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (isUpsideDownCakeOrLater() && isApi34OrLater(context));
        }

        /**
         * The first call is the no-argument isApi35OrLater on sdkInt, and the second is the
         * Context overload.
         */
        public final boolean isAndroid15AndApi35OrLater(final Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (isApi35OrLater() && isApi35OrLater(context));
        }

        public final boolean isR() {
            return isSdkAtLeast(30);
        }

        /** All-files access (MANAGE_EXTERNAL_STORAGE) exists from Android 11 (R) on. */
        public final boolean supportsManageExternalStorage() {
            return isR();
        }

        /**
         * The Context comes from ContextHelpersKt.requireContext with a label instead of a
         * parameter; isR is tested first, so below API 30 requireContext is never called.
         */
        public final boolean needsAllFilesAccess() {
            return (isR() && isApi30OrLater(ContextHelpersKt.requireContext("needsManageExternalStoragePermission")));
        }

        public final boolean isBeforeApi34() {
            return isSdkBelow(34);
        }

        public final boolean isBeforeApi33() {
            return isSdkBelow(33);
        }

        public final boolean isBeforeApi31() {
            return isSdkBelow(31);
        }

        public final boolean isBeforeApi30() {
            return isSdkBelow(30);
        }

        public final boolean isBeforeApi28() {
            return isSdkBelow(28);
        }

        public final boolean isBeforeApi29() {
            return isSdkBelow(29);
        }

        /**
         * Always the negation of isApi29OrLater for the same context.
         */
        public final boolean isBelowApi29(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return ForegroundServiceKt.isApiBelow(context, 29);
        }

        public final boolean isBelowApi33(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return ForegroundServiceKt.isApiBelow(context, 33);
        }

        public final boolean isBeforeOreo() {
            return isSdkBelow(26);
        }

        /** CompanionDeviceManager, and so device association, exists only from Oreo (API 26). */
        public final boolean isDeviceAssociationNotNeeded() {
            return isBeforeOreo();
        }

        public final boolean isBeforeOreoMr1() {
            return isSdkBelow(27);
        }

        public final boolean isMarshmallowOrLater() {
            return isSdkAtLeast(23);
        }

        public final boolean isOreoOrLater() {
            return isSdkAtLeast(26);
        }

        public final boolean isOreoMr1OrLater() {
            return isSdkAtLeast(27);
        }

        /**
         * Same test as isSdkAtLeast.
         */
        public final boolean isAtLeast(int api) {
            return isSdkAtLeast(api);
        }

        /** API 27 or later, where an activity can turn the screen on itself. */
        public final boolean isEnabled() {
            return isOreoMr1OrLater();
        }

        public final boolean isNougatOrLater() {
            return isSdkAtLeast(24);
        }

        public final boolean isApi35OrLater() {
            return isSdkAtLeast(35);
        }

        public final boolean isApi36OrLater() {
            return isSdkAtLeast(36);
        }

        /** WifiManager's own access point switch (setWifiApEnabled) serves apps only before Oreo. */
        public final boolean hasTetherApi() {
            return isSdkBelow(26);
        }

        /** Below Android 14 (API 34) the shell has no "cmd audio set-ringer-mode". */
        public final boolean isBelowShellRingerModeSdk() {
            return isSdkBelow(34);
        }

        /** Location.hasSpeedAccuracy and getSpeedAccuracyMetersPerSecond exist from Oreo (API 26) on. */
        public final boolean hasSpeedAccuracy() {
            return isOreoOrLater();
        }

        /**
         * The context is only null-checked and sdk is never compared with sdkInt: sdk 28 on an API
         * 26 device gives true, and sdk 25 gives false on any device.
         */
        public final boolean isOreoAndSdkAtLeast(final Context context, int sdk) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (sdk >= 26 && SdkVersion.sdkInt >= 26);
        }

        /**
         * Fills the tip_need_min_api resource with versionName(api), so an unlisted level appears
         * as Unknown in the text.
         */
        public final String describeMinApi(final Context context, int api) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return ResourceStrings.getString(R.string.tip_need_min_api, context, new Object[]{SdkVersion.checks.versionName(api)});
        }

        // The accessibility overlay; before Oreo a system alert or system overlay, else an application overlay
        private final int resolveWindowType(boolean isOverlay, boolean alwaysUseAccessibility) {
            // The accessibility overlay needs the flag, an active MyAccessibilityService and
            // sdkInt above 21, so API 22 or later; otherwise the Oreo check decides. For example,
            // on API 30 with the flag false, TYPE_APPLICATION_OVERLAY is returned.
            if (alwaysUseAccessibility && MyAccessibilityService.isActive() && isSdkAbove(21)) {
                return WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            } else if (isBeforeOreo()) {
                return isOverlay ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            } else {
                return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }

        // Kotlin default-argument bridge: bit 1 of mask takes false for the flag
        public static int overlayWindowType$default(SdkVersionChecks checks, boolean alwaysUseAccessibilityServiceIfActive, int mask, Object marker) {
            // For example, mask 1 gives overlayWindowType(false) whatever flag value was passed.
            return checks.overlayWindowType((mask & 1) != 0 ? false : alwaysUseAccessibilityServiceIfActive);
        }

        /**
         * Before Oreo this returns TYPE_SYSTEM_ALERT, while nonAccessibilityWindowType returns
         * TYPE_SYSTEM_OVERLAY; from Oreo on, both return TYPE_APPLICATION_OVERLAY unless the
         * accessibility overlay applies.
         */
        public final int overlayWindowType(boolean alwaysUseAccessibilityServiceIfActive) {
            return resolveWindowType(true, alwaysUseAccessibilityServiceIfActive);
        }

        public final int nonAccessibilityWindowType(boolean alwaysUseAccessibilityServiceIfActive) {
            return resolveWindowType(false, alwaysUseAccessibilityServiceIfActive);
        }

        /**
         * Only the listed levels have names; any other level, such as 6, 10, 32 or 36, returns
         * Unknown. From 29 on, the name is just the version number.
         */
        public final String versionName(int apiLevel) {
            String name;
            switch (apiLevel) {
                case 4:
                    name = "Donut";
                    break;
                case 5:
                    name = "Eclair (2.0)";
                    break;
                case 7:
                    name = "Eclair (2.1)";
                    break;
                case 8:
                    name = "Froyo (2.2.x)";
                    break;
                case 9:
                    name = "Gingerbread (2.3 - 2.3.7)";
                    break;
                case 11:
                    name = "Honeycomb (3.0)";
                    break;
                case 14:
                    name = "Ice Cream Sandwich (4.0.1 - 4.0.4)";
                    break;
                case 16:
                    name = "Jelly Bean (4.1.x)";
                    break;
                case 17:
                    name = "Jelly Bean (4.2.x)";
                    break;
                case 18:
                    name = "Jelly Bean (4.3.x)";
                    break;
                case 19:
                    name = "KitKat (4.4 - 4.4.4)";
                    break;
                case 21:
                    name = "Lollipop (5.0)";
                    break;
                case 22:
                    name = "Lollipop (5.1)";
                    break;
                case 23:
                    name = "Marshmallow (6.0)";
                    break;
                case 24:
                    name = "Nougat (7.0)";
                    break;
                case 25:
                    name = "Nougat (7.1)";
                    break;
                case 26:
                    name = "Oreo (8.0)";
                    break;
                case 27:
                    name = "Oreo (8.1)";
                    break;
                case 28:
                    name = "P (9.0)";
                    break;
                case 29:
                    name = "10";
                    break;
                case 30:
                    name = "11";
                    break;
                case 31:
                    name = "12";
                    break;
                case 33:
                    name = "13";
                    break;
                case 34:
                    name = "14";
                    break;
                case 35:
                    name = "15";
                    break;
                default:
                    name = "Unknown";
                    break;
            }
            return name;
        }
    }
}
