package app.imagegrid.model

/**
 * What a recent project last ended with.
 */
enum class ExportOutcome { DEFAULT, DRAFT, EXPORTED, PARTIAL, FAILED }
