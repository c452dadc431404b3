package app.homework.ui

/** State of the print sheet. */
typealias PrintUiState = app.homework.printer.LearningPrintUiState
