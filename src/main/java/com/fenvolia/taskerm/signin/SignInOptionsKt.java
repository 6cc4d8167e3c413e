/*
 * Builds one basic GoogleSignInOptions from a SignInArgs with default values, lazily on first
 * access. Every later call through getSignInOptionsBasic2 returns that same cached instance.
 */
package com.fenvolia.taskerm.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SignInOptionsKt {
  static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property0((new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(SignInOptionsKt.class, "Tasker(6.6.18)_marketNoTrialRelease"), "signInOptionsBasic", "getSignInOptionsBasic()Lcom/google/android/gms/auth/api/signin/GoogleSignInOptions;")))};
  /**
   * Kotlin's lazy runs this initializer once, even when several threads ask at the same time, and
   * keeps its result.
   */
  private static final Lazy signInOptionsBasicValue = LazyKt.lazy(new Function0() {
    @Override
    public Object invoke() {
      return (new SignInArgs((String) null, (String) null, false, (String[]) null, null, false, 63, null)).toGoogleSignInOptions();
    }
  });

  public static final GoogleSignInOptions getSignInOptionsBasic2() {
    return readSignInOptionsBasic();
  }

  private static final GoogleSignInOptions readSignInOptionsBasic() {
    Lazy optionsValue = signInOptionsBasicValue;
    KProperty property = delegatedProperties[0];
    return (GoogleSignInOptions) optionsValue.getValue();
  }
}
