package valvono

/**
 * The service graph's name (app/core/ServiceFactory.kt, slot 40, next to the watermark repository
 * and database) for the privacy-watermark settings store.
 */
typealias Analytics = app.watermark.WatermarkSettingsStore
