package com.dalvovio.feature.auth.data;

import app.account.store.LearningCloudApi;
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
public final class AuthNetworkModule_ProvideLearningCloudApiFactory implements Factory<LearningCloudApi> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  private AuthNetworkModule_ProvideLearningCloudApiFactory(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public LearningCloudApi get() {
    return provideLearningCloudApi(clientProvider.get(), moshiProvider.get());
  }

  public static AuthNetworkModule_ProvideLearningCloudApiFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    return new AuthNetworkModule_ProvideLearningCloudApiFactory(clientProvider, moshiProvider);
  }

  public static LearningCloudApi provideLearningCloudApi(OkHttpClient client, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.provideLearningCloudApi(client, moshi));
  }
}
