package com.dalvovio.feature.auth.data;

import okhttp3.OkHttpClient;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.dalvovio.feature.auth.data.AuthClient")
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AuthNetworkModule_ProvideAuthOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthTokenInterceptor> tokenInterceptorProvider;

  private final Provider<AuthAuthenticator> authenticatorProvider;

  private AuthNetworkModule_ProvideAuthOkHttpClientFactory(
      Provider<AuthTokenInterceptor> tokenInterceptorProvider,
      Provider<AuthAuthenticator> authenticatorProvider) {
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideAuthOkHttpClient(tokenInterceptorProvider.get(), authenticatorProvider.get());
  }

  public static AuthNetworkModule_ProvideAuthOkHttpClientFactory create(
      Provider<AuthTokenInterceptor> tokenInterceptorProvider,
      Provider<AuthAuthenticator> authenticatorProvider) {
    return new AuthNetworkModule_ProvideAuthOkHttpClientFactory(tokenInterceptorProvider, authenticatorProvider);
  }

  public static OkHttpClient provideAuthOkHttpClient(AuthTokenInterceptor tokenInterceptor,
      AuthAuthenticator authenticator) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.provideAuthOkHttpClient(tokenInterceptor, authenticator));
  }
}
