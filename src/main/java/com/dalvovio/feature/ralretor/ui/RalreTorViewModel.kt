package com.dalvovio.feature.ralretor.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralretor.probe.DiagnosisDetail
import ralretor.probe.DiagnosisService
import ralretor.ui.RalreTorUiState
import ralretor.ui.RunDiagnosisCoroutine

/**
 * Network diagnosis screen: shows the current network at once and runs a full diagnosis through
 * [diagnoser] on demand. Only one run is active at a time.
 */
class RalreTorViewModel(
    val diagnoser: DiagnosisService,
) : ViewModel() {
    val mutableUiState = MutableStateFlow(RalreTorUiState())
    val state: StateFlow<RalreTorUiState> = mutableUiState.asStateFlow()

    private var runJob: Job? = null

    init {
        viewModelScope.launch {
            val request = withContext(Dispatchers.IO) { diagnoser.currentRequest() }
            val wifi = withContext(Dispatchers.IO) { diagnoser.wifi() }
            val localIp = withContext(Dispatchers.IO) { DiagnosisService.localIpInfo().ipv4.firstOrNull() }
            mutableUiState.update {
                it.copy(transportType = request.transportType, isConnected = request.isConnected, localIpv4 = localIp, wifiSignal = it.wifiSignal ?: wifi)
            }
        }
    }

    fun start() {
        if (runJob?.isActive == true) return
        runJob = viewModelScope.launch { RunDiagnosisCoroutine(this@RalreTorViewModel) }
    }

    /** A cancelled run keeps the last result; only the running flag and stage are reset. */
    fun cancel() {
        runJob?.cancel()
        runJob = null
        mutableUiState.update { it.copy(isRunning = false, stage = DiagnosisDetail.Idle) }
    }

    fun startDiagnosis() = start()

    fun cancelDiagnosis() = cancel()

    fun clearMessage() {
        mutableUiState.update { it.copy(message = null) }
    }
}
