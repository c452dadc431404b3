/*
 * Home screen state: a loading flag, the recent records, a camera Intent waiting to be used, and
 * one message.
 */
package app.valvono.screen

import session.WatermarkRecord

import android.content.Intent

data class DocumentScanHomeUiState(
    val isLoading: Boolean = false,
    val recentScans: List<WatermarkRecord> = emptyList(),
    val pendingCameraIntent: Intent? = null,
    val message: String? = null
)
