package com.dalvovio.feature.monitor.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.probe.engine.ProbeFlows
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import monitor.ui.MonitorUiState
import monitor.ui.isProbeServiceEnabled

/**
 * Monitor screen: the activity probe's current result and history from [ProbeFlows], and whether
 * the probe service is switched on.
 */
class MonitorViewModel(
    private val context: Context,
) : ViewModel() {
    private val probeEnabled = MutableStateFlow(isProbeServiceEnabled(context))

    val uiState: StateFlow<MonitorUiState> = combine(ProbeFlows.current, ProbeFlows.records, probeEnabled, ProbeFlows.running) { current, records, enabled, running ->
        MonitorUiState(current, enabled || running, records.asReversed())
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MonitorUiState(isProbeEnabled = probeEnabled.value))

    /** Re-reads the accessibility setting, for example after returning from the settings screen. */
    fun checkProbeStatus() {
        probeEnabled.value = isProbeServiceEnabled(context)
    }
}
