package com.dalvovio.feature.ads

import androidx.lifecycle.ViewModel
import app.rewardads.SplashAdManager

/** Holds the app's splash-ad manager for the activity's start-up code. */
class GroMoreSplashViewModel(
    val repository: SplashAdManager,
) : ViewModel()
