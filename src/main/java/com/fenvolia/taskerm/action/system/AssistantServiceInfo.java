/*
 * Describes one installed app as a candidate digital assistant: its ASSIST activity, its
 * `VoiceInteractionService`, and the component names of its interaction and recognition services.
 * Each of these is a Kotlin lazy value, computed on first access and then cached. Later values
 * build on earlier ones: `applicationInfo` and both service names read `interactionServiceInfo`,
 * and the interaction name also falls back to `assistActivity`. Comparisons with
 * `DigitalAssistantStatus` tell whether the app is the current default assistant and voice
 * interaction app, and `execute` uses `DigitalAssistantApp`'s default implementation.
 */
package com.fenvolia.taskerm.action.system;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;

import com.fenvolia.taskerm.util.AppBasic;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.XmlAttributeReader;

import io.reactivex.Single;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class AssistantServiceInfo extends AppBasic implements DigitalAssistantApp {
    /**
     * The getters read entries 0 to 4 in this order, so the array must stay aligned with the five
     * delegates below.
     */
    static final KProperty[] lazyProperties = new KProperty[]{
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AssistantServiceInfo.class), "assistActivity", "getAssistActivity()Landroid/content/pm/ActivityInfo;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AssistantServiceInfo.class), "interactionServiceInfo", "getInteractionServiceInfo()Landroid/content/pm/ServiceInfo;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AssistantServiceInfo.class), "applicationInfo", "getApplicationInfo()Landroid/content/pm/ApplicationInfo;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AssistantServiceInfo.class), "interactionServiceName", "getInteractionServiceName()Ljava/lang/String;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AssistantServiceInfo.class), "recognitionServiceName", "getRecognitionServiceName()Ljava/lang/String;"))};
    private final Lazy assistActivity$delegate;
    private final Lazy interactionServiceInfo$delegate;
    private final Lazy applicationInfo$delegate;
    private final Lazy interactionServiceName$delegate;
    private final Lazy recognitionServiceName$delegate;

    /**
     * True when either a `VoiceInteractionService` or, failing that, an ASSIST activity was found,
     * because the name falls back to the activity's class.
     */
    public final boolean hasInteractionService() {
        return getInteractionServiceName() != null;
    }

    public final boolean isDefaultAssistant() {
        return Objects.equals(DigitalAssistantStatus.getAssistantPackage(getContext()), getPackageName());
    }

    public final boolean isDefaultVoiceInteraction() {
        // Requires both settings to name this package; being the default voice interaction app
        // without also being the default assistant returns false.
        return isDefaultAssistant() && Objects.equals(DigitalAssistantStatus.getVoiceInteractionPackage(getContext()), getPackageName());
    }

    @Override
    public Single<SimpleResult> execute(Context context) {
        return DigitalAssistantApp.DefaultImpls.execute(this, context);
    }

    public final ActivityInfo getAssistActivity() {
        Lazy lazy = this.assistActivity$delegate;
        KProperty kProperty = lazyProperties[0];
        // The first call runs `AssistActivityLookup`; Kotlin's default lazy is synchronized, so
        // concurrent first calls still query only once.
        return (ActivityInfo) lazy.getValue();
    }

    public final ServiceInfo getInteractionServiceInfo() {
        Lazy lazy = this.interactionServiceInfo$delegate;
        KProperty kProperty = lazyProperties[1];
        return (ServiceInfo) lazy.getValue();
    }

    public final ApplicationInfo getApplicationInfo() {
        Lazy lazy = this.applicationInfo$delegate;
        KProperty kProperty = lazyProperties[2];
        // Null whenever no `VoiceInteractionService` is found, even when the app has an ASSIST
        // activity.
        return (ApplicationInfo) lazy.getValue();
    }

    @Override
    public String getInteractionServiceName() {
        Lazy lazy = this.interactionServiceName$delegate;
        KProperty kProperty = lazyProperties[3];
        return (String) lazy.getValue();
    }

    @Override
    public String getRecognitionServiceName() {
        Lazy lazy = this.recognitionServiceName$delegate;
        KProperty kProperty = lazyProperties[4];
        return (String) lazy.getValue();
    }

    public AssistantServiceInfo(Context context, String packageName) {
        super(context, packageName);
        // The first two delegates query the package manager directly; the later ones are local
        // classes that call back into this object's getters and therefore chain onto these.
        this.assistActivity$delegate = LazyKt.lazy((Function0) new AssistActivityLookup(context, packageName));
        this.interactionServiceInfo$delegate = LazyKt.lazy((Function0) new InteractionServiceLookup(context, packageName));
        final class ApplicationInfoLookup extends Lambda implements Function0 {

            @Override
            public final Object invoke() {
                return resolveApplicationInfo();
            }

            public final ApplicationInfo resolveApplicationInfo() {
                ServiceInfo interactionServiceInfo = AssistantServiceInfo.this.getInteractionServiceInfo();
                return interactionServiceInfo != null ? interactionServiceInfo.applicationInfo : null;
            }

            ApplicationInfoLookup() {
                super(0);
            }
        }
        this.applicationInfo$delegate = LazyKt.lazy((Function0) new ApplicationInfoLookup());
        final class InteractionServiceNameLookup extends Lambda implements Function0 {

            @Override
            public final Object invoke() {
                return resolveInteractionServiceName();
            }

            public final String resolveInteractionServiceName() {
                ServiceInfo interactionServiceInfo = AssistantServiceInfo.this.getInteractionServiceInfo();
                String str2 = null;
                // The service's class name wins; the ASSIST activity's class name is used only
                // when no service exists, so an app with just an assist activity still gets a
                // name.
                String str3 = interactionServiceInfo != null ? interactionServiceInfo.name : null;
                if (str3 != null) {
                    str2 = str3;
                } else {
                    ActivityInfo assistActivity = AssistantServiceInfo.this.getAssistActivity();
                    if (assistActivity != null) {
                        str2 = assistActivity.name;
                    }
                }
                return str2 != null ? componentNameOf(packageName, str2) : null;
            }

            InteractionServiceNameLookup() {
                super(0);
            }
        }
        this.interactionServiceName$delegate = LazyKt.lazy((Function0) new InteractionServiceNameLookup());
        final class RecognitionServiceNameLookup extends Lambda implements Function0 {

            @Override
            public final Object invoke() {
                return resolveRecognitionServiceName();
            }

            public final String resolveRecognitionServiceName() {
                String recognitionServiceName = null;
                try {
                    ServiceInfo interactionServiceInfo = AssistantServiceInfo.this.getInteractionServiceInfo();
                    // Without a `VoiceInteractionService` there is no metadata XML to read, so the
                    // recognition name is null.
                    if (interactionServiceInfo == null) {
                        return null;
                    }
                    ApplicationInfo applicationInfo = AssistantServiceInfo.this.getApplicationInfo();
                    if (applicationInfo == null) {
                        return null;
                    }
                    // The other app's resources are needed because the metadata resource id points
                    // into that package, not this one.
                    Resources resourcesForApplication = context.getPackageManager().getResourcesForApplication(applicationInfo);
                    // The recognition service is declared in the voice interaction service's metadata XML
                    String recognitionService = new XmlAttributeReader((Function0) new VoiceInteractionXmlSupplier(resourcesForApplication, interactionServiceInfo))
                            .readAttributes("voice-interaction-service").get("recognitionService");
                    // An absent or empty `recognitionService` attribute gives null rather than a
                    // component name with an empty class.
                    if (recognitionService == null || recognitionService.length() == 0) {
                        return null;
                    }
                    recognitionServiceName = componentNameOf(packageName, recognitionService);
                } catch (Throwable unused) {
                }
                // Any Throwable raised above, such as a package that cannot be resolved or
                // unreadable metadata, leaves this null. The lazy then caches null and does not
                // retry.
                return recognitionServiceName;
            }

            RecognitionServiceNameLookup() {
                super(0);
            }
        }
        this.recognitionServiceName$delegate = LazyKt.lazy((Function0) new RecognitionServiceNameLookup());
    }

    private final String componentNameOf(String str, String str2) {
        // Builds package/class and removes every occurrence of the package from the class. For
        // example, com.example.app with com.example.app.Voice gives com.example.app/.Voice, while
        // com.other.Voice stays whole after the slash.
        return str + "/" + StringsKt.replace(str2, str, "", false);
    }
}
