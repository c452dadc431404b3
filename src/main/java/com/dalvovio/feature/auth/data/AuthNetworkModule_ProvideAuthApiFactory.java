package com.dalvovio.feature.auth.data;


import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.dalvovio.feature.auth.data.AuthClient",
    "com.dalvovio.feature.auth.data.AuthJson"
})
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AuthNetworkModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  private AuthNetworkModule_ProvideAuthApiFactory(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public AuthApi get() {
    return provideAuthApi(clientProvider.get(), moshiProvider.get());
  }

  public static AuthNetworkModule_ProvideAuthApiFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    return new AuthNetworkModule_ProvideAuthApiFactory(clientProvider, moshiProvider);
  }

  public static AuthApi provideAuthApi(OkHttpClient client, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.provideAuthApi(client, moshi));
  }
}
