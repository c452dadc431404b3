package com.dalvovio.feature.auth.data;

import com.squareup.moshi.Moshi;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.dalvovio.feature.auth.data.AuthJson")
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AuthNetworkModule_ProvideAuthMoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return provideAuthMoshi();
  }

  public static AuthNetworkModule_ProvideAuthMoshiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Moshi provideAuthMoshi() {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.provideAuthMoshi());
  }

  private static final class InstanceHolder {
    static final AuthNetworkModule_ProvideAuthMoshiFactory INSTANCE = new AuthNetworkModule_ProvideAuthMoshiFactory();
  }
}
