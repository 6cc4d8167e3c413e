/*
 * Sends a request to an external settings app's service and turns its reply into a SimpleResult.
 * runExternalTasker builds an Intent for the service and attaches a PluginResultReceiver. It then
 * either binds to the service, for bindable newer versions, or starts it. Replies from both paths
 * go through one result callback into a SingleSubject, using the private readers that pull logs,
 * needed permissions, error text, a new boolean state and a JSON payload out of the reply bundle.
 * When no service matches or the installed version is too old, a notification is shown instead and
 * an error result is returned.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcelable;

import com.fenvolia.taskerm.notification.FunctionalityNotWorkingAction;
import com.fenvolia.taskerm.notification.IconSource;
import com.fenvolia.taskerm.notification.MarketDetailsAction;
import com.fenvolia.taskerm.notification.NotificationChannelInfo;
import com.fenvolia.taskerm.notification.NotificationConfig;
import com.fenvolia.taskerm.notification.NotificationDrawableIcon;
import com.fenvolia.taskerm.notification.NotificationInfo2;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.Logger2;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.SuccessResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.SingleSubject;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerLog;

public final class ExternalTaskerKt {
   /**
    * Created on first use by HandlerFactory; its handler runs the receiver's replies and its
    * scheduler delivers the final result.
    */
   private static final Lazy handlerExternalTaskerService$delegate = LazyKt.lazy(HandlerFactory.INSTANCE);

   /**
    * These public wrappers only forward to the private readers below, which hold the parsing
    * rules.
    */
   public static final SimpleResult resultForCode(int resultCode) {
      return codeToResult(resultCode);
   }

   public static final SimpleResultError permissionsError(Bundle bundle, String packageName, String appName) {
      return buildPermissionsError(bundle, packageName, appName);
   }

   public static final Object getPayload(Bundle bundle, Class payloadClass) {
      return readPayload(bundle, payloadClass);
   }

   public static final String[] getLogs(Bundle bundle) {
      return readLogs(bundle);
   }

   public static final SimpleResult getResult(Bundle bundle) {
      return readResult(bundle);
   }

   public static final Boolean getNewState(Bundle bundle) {
      return readNewState(bundle);
   }

   /**
    * The returned Single emits one SimpleResult. On the service paths a timeout or stream error is
    * turned into an error result rather than left as an error.
    */
   public static final Single<SimpleResult> runExternalTasker(final ExternalAppRequest input) {
      TaskerLog.info("ExternalApp", "Running External Tasker service -" + input.getAppName() + " - " + input.getFunctionalityName() + " - can bind: " + input.getCanBind());
      final ComponentName componentName = new ComponentName(input.getPackageName(), input.getServiceClassName());
      // Completed by ResultCallback from either the receiver or the bound connection; the returned
      // Single waits on it.
      final SingleSubject<SimpleResult> resultProvider = SingleSubject.create();

      // Shared completion step for both reply paths: it logs any lines the service reported,
      // decides the final result from the bundle and code, and completes resultProvider.
      final class ResultCallback extends Lambda implements Function2 {
         ResultCallback() {
            super(2);
         }

         public final void invoke(Bundle bundle, int resultCode) {
            TaskerLog.info("ExternalApp", "Finished running external Tasker service");
            String[] logs = ExternalTaskerKt.getLogs(bundle);
            if (logs != null) {
               for (String log : logs) {
                  TaskerLog.info("ExternalApp", log);
               }
            }

            SimpleResultError permissionsError = ExternalTaskerKt.permissionsError(bundle, input.getPackageName(), input.getAppName());
            SimpleResult bundleResult = ExternalTaskerKt.getResult(bundle);
            SimpleResult result = ExternalTaskerKt.resultForCode(resultCode);
            Boolean newState = ExternalTaskerKt.getNewState(bundle);
            // Precedence rises from result code to bundle result to needed permissions. Example:
            // RESULT_OK with a bundle listing permissions gives the permissions error; code 0 with
            // a non-null bundle lacking an error extra gives success, because readResult never
            // returns null.
            if (permissionsError != null) {
               bundleResult = (SimpleResult) permissionsError;
            }

            if (bundleResult != null) {
               result = bundleResult;
            }

            TaskerLog.info("ExternalApp", "result: " + result.isSuccess());
            if (result.isSuccess() && ExternalTaskerKt.getNewState(bundle) != null) {
               // A success is refined: a reported new state becomes the TaskResult value, and a
               // parsed payload below then replaces it, so the payload wins when both are present.
               result = new TaskResult<>(true, newState, null);
            }

            if (result.isSuccess()) {
               Object payload = ExternalTaskerKt.getPayload(bundle, input.getPayloadClass());
               if (payload != null) {
                  result = new TaskResult<>(true, payload, null);
               }
            }

            // SingleSubject keeps only its first value, so the later of a receiver reply and a
            // bound reply is ignored.
            resultProvider.onSuccess(result);
         }

         @Override
         public Object invoke(Object bundle, Object resultCode) {
            this.invoke((Bundle) bundle, ((Number) resultCode).intValue());
            return Unit.INSTANCE;
         }
      }

      final ResultCallback resultCallback = new ResultCallback();
      Intent intent = new Intent();
      intent.setComponent(componentName);

      // Adapts the receiver's (code, bundle) argument order to ResultCallback's (bundle, code).
      final class ReceiverCallback extends Lambda implements Function2 {
         ReceiverCallback() {
            super(2);
         }

         public final void invoke(int resultCode, Bundle bundle) {
            resultCallback.invoke(bundle, resultCode);
         }

         @Override
         public Object invoke(Object resultCode, Object bundle) {
            this.invoke(((Number) resultCode).intValue(), (Bundle) bundle);
            return Unit.INSTANCE;
         }
      }

      // The receiver travels in the intent so the service can send its reply back; replies are
      // handled on the shared Logger2's handler.
      intent.putExtra("com.examplevendor.taskersettings.EXTRA_PLUGIN_RECEIVER", (Parcelable) (new PluginResultReceiver(getHandlerExternalTaskerService().getHandler(), new ReceiverCallback())));
      // Runs after the receiver extra is added, so the request's configurator sees the whole
      // intent; the bind path later copies these extras.
      input.getIntentConfigurator().invoke(intent);

      final class FailureNotifier extends Lambda implements Function1 {
         FailureNotifier() {
            super(1);
         }

         /**
          * Logs errorLog, shows a notification whose text and tap action depend on where the app
          * comes from (a store page for GooglePlay, a contact-the-developer action otherwise), and
          * maps the shown notification to an error result.
          */
         public final Single<SimpleResult> notifyFailure(String errorLog) {
            String text;
            if (input.getSource() == AppSource.GooglePlay) {
               text = "Please click here to install the '" + input.getAppName() + "' app to " + input.getPurpose();
            } else {
               text = "Please click here to contact the developer about this issue. The developer can help. Long click notification to disable it.";
            }

            NotificationConfig action;
            if (input.getSource() == AppSource.GooglePlay) {
               action = new MarketDetailsAction(input.getContext(), input.getPackageName());
            } else {
               action = new FunctionalityNotWorkingAction(input.getContext(), "Please let me know how I can get " + input.getFunctionalityName() + " working again.");
            }

            TaskerLog.error("ExternalApp", errorLog);
            IconSource icon = new NotificationDrawableIcon(R.drawable.mw_hardware_security);
            NotificationChannelInfo channel = new NotificationChannelInfo("ExternalApp", "Tasker Settings", "Notifications related to the use of Tasker Settings to be able to run some actions in Tasker", 5, null, null, null, false, null, false, null, null, 4080, null);
            NotificationInfo2 notificationInfo = new NotificationInfo2(input.getContext(), input.getNotificationTitle(), (CharSequence) text, null, null, null, false, icon, null, "taskerexternalapp" + input.getPackageName(), null, 0, 0L, action, false, false, null, null, null, channel, null, false, false, null, null, 33021304, null);
            // Lets the request adjust or record the notification before show() is called.
            input.getNotificationHandler().invoke(notificationInfo);
            // Whatever Notification show() emits, the result is an error that names the
            // notification title and points the user to it.
            Single single = notificationInfo.show().map((Function) new Function() {
               @Override
               public Object apply(Object notification) {
                  return this.toResult((Notification) notification);
               }

               public final SimpleResult toResult(Notification notification) {
                  return ResultFactory.error(input.getNotificationTitle() + ". Check notification.");
               }
            });
            return single;
         }

         @Override
         public Object invoke(Object errorLog) {
            return this.notifyFailure((String) errorLog);
         }
      }

      FailureNotifier failureNotifier = new FailureNotifier();
      // No service matching the intent's component means the app is missing or lacks this service,
      // so the user is notified and nothing is started.
      if (input.getContext().getPackageManager().queryIntentServices(intent, 0).size() == 0) {
         return failureNotifier.notifyFailure("Need newer version (or missing?) Tasker Settings app. Please contact developer (check your notifications).");
      } else {
         Context context = input.getContext();
         String packageName = input.getPackageName();
         Integer versionCode = null;
         // A null version code, when the package info can't be read, takes the same failure path
         // as a version that is too old.
         PackageInfo packageInfo = ContextUtils.getPackageInfo$default(context, packageName, 0, 2, null);
         if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
         }

         // Example with a minimum version of 5: installed 12 with canBind binds, 8 starts the
         // service, 3 or an unknown version notifies the user.
         if (versionCode != null && versionCode.intValue() >= input.getMinVersionCode()) {
            // Versions above 9 of the settings app can be bound to instead of started
            if (input.getCanBind() && versionCode.intValue() > 9) {
               // Feeds the bound service's reply into the same ResultCallback; -1 equals
               // Activity.RESULT_OK, so codeToResult gives success unless the bundle says
               // otherwise.
               final class BoundResultCallback extends Lambda implements Function1 {
                  BoundResultCallback() {
                     super(1);
                  }

                  public final void invoke(Bundle bundle) {
                     // A bound service reports no result code, so -1 (the default) is used
                     resultCallback.invoke(bundle, -1);
                  }

                  @Override
                  public Object invoke(Object bundle) {
                     this.invoke((Bundle) bundle);
                     return Unit.INSTANCE;
                  }
               }

               // The extras hold the receiver plus anything the configurator added; an empty
               // Bundle is passed when the intent has none.
               Bundle extras = intent.getExtras();
               new SettingsServiceConnection(input.getContext(), extras == null ? new Bundle() : extras, new BoundResultCallback()).bindToService(componentName);
            } else {
               TaskerLog.info("ExternalApp", "Starting service " + input.getServiceClassName() + " (version " + versionCode + ")");
               // A started service replies through the PluginResultReceiver placed in the intent.
               input.getContext().startService(intent);
            }

            // If nothing completes the subject within getTimeoutSeconds, timeout signals an error
            // that ErrorResultMapper turns into a SimpleResultError, so this Single succeeds
            // either way; delivery then moves to the shared scheduler.
            return resultProvider.timeout(input.getTimeoutSeconds(), TimeUnit.SECONDS).onErrorResumeNext((Function) ErrorResultMapper.INSTANCE).observeOn(getHandlerExternalTaskerService().getScheduler());
         } else {
            // The app is installed but its version is below the minimum or unknown.
            return failureNotifier.notifyFailure("Need newer version (or missing?) Tasker Settings app. Please contact developer (check your notifications).");
         }
      }
   }

   /**
    * A null bundle counts as an error; otherwise the presence of the error extra decides, with its
    * text as the message, so an empty bundle yields success.
    */
   private static final SimpleResult readResult(Bundle bundle) {
      if (bundle == null) {
         return (SimpleResult) ResultFactory.error("Null result");
      } else {
         String error = bundle.getString("com.examplevendor.taskersettings.EXTRA_ERROR");
         return error != null ? (SimpleResult) ResultFactory.error(error) : (SimpleResult) (new SuccessResult());
      }
   }

   /**
    * Null when the bundle is null or carries no log array.
    */
   private static final String[] readLogs(Bundle bundle) {
      String[] logs;
      if (bundle != null) {
         logs = bundle.getStringArray("com.examplevendor.taskersettings.EXTRA_LOGS");
      } else {
         logs = null;
      }

      return logs;
   }

   /**
    * Null unless the bundle lists needed permissions. Example: app "X", permissions [a, b],
    * package p gives "X needs permissions: a, b." and a line asking to enable them for package
    * name p; the -1 limit means the list is never truncated.
    */
   private static final SimpleResultError buildPermissionsError(Bundle bundle, String packageName, String appName) {
      SimpleResultError error = null;
      if (bundle != null) {
         String[] permissions = bundle.getStringArray("com.examplevendor.taskersettings.EXTRA_NEEDED_PERMISSIONS");
         if (permissions != null) {
            error = new SimpleResultError(appName + " needs permissions: " + ArraysKt.joinToString(permissions, ", ", "", "", -1, "...", null) + ".\nEnable these permissions for package name " + packageName);
         }
      }

      return error;
   }

   /**
    * Every code other than Activity.RESULT_OK becomes the same generic error.
    */
   private static final SimpleResult codeToResult(int resultCode) {
      SimpleResult result;
      if (resultCode == Activity.RESULT_OK) {
         result = new SuccessResult();
      } else {
         result = new SimpleResultError("Unknown error setting");
      }

      return result;
   }

   /**
    * Null means no state was reported; containsKey is checked first because getBoolean returns
    * false for a missing key, which would look like a real false state.
    */
   private static final Boolean readNewState(Bundle bundle) {
      Boolean newState;
      if (bundle != null) {
         if (bundle.containsKey("com.examplevendor.taskersettings.EXTRA_NEW_STATE")) {
            newState = Boolean.valueOf(bundle.getBoolean("com.examplevendor.taskersettings.EXTRA_NEW_STATE"));
         } else {
            newState = null;
         }
      } else {
         newState = null;
      }

      return newState;
   }

   /**
    * Null when no payload class is requested, the bundle is null or there is no JSON; otherwise
    * StringUtils.fromJson parses the JSON into payloadClass.
    */
   private static final <T> T readPayload(Bundle bundle, Class<T> payloadClass) {
      Object payload = null;
      if (payloadClass != null && bundle != null) {
         String json = bundle.getString("com.examplevendor.taskersettings.EXTRA_PAYLOAD_JSON");
         if (json != null) {
            payload = StringUtils.fromJson(json, payloadClass);
         }
      }

      return (T) payload;
   }

   /**
    * The lazy delegate builds the Logger2 once and returns that same instance to the receiver's
    * handler and the result scheduler.
    */
   private static final Logger2 getHandlerExternalTaskerService() {
      Lazy delegate = handlerExternalTaskerService$delegate;
      return (Logger2) delegate.getValue();
   }
}
