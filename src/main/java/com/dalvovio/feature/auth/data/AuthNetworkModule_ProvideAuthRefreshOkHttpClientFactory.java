package com.dalvovio.feature.auth.data;

import okhttp3.OkHttpClient;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.dalvovio.feature.auth.data.AuthRefreshClient")
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AuthNetworkModule_ProvideAuthRefreshOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideAuthRefreshOkHttpClient();
  }

  public static AuthNetworkModule_ProvideAuthRefreshOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideAuthRefreshOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.provideAuthRefreshOkHttpClient());
  }

  private static final class InstanceHolder {
    static final AuthNetworkModule_ProvideAuthRefreshOkHttpClientFactory INSTANCE = new AuthNetworkModule_ProvideAuthRefreshOkHttpClientFactory();
  }
}
