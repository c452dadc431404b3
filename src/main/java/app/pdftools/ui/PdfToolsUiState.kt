package app.pdftools.ui

import android.net.Uri
import java.io.File

/**
 * Which tool is open: merging images into one PDF, or removing pages from a PDF.
 */
enum class PdfScenario { IMAGE_TO_PDF, DELETE_PAGES }

/**
 * Whether the selected pages are the ones removed or the ones kept.
 */
enum class PageSelectionMode { REMOVE, KEEP }

/**
 * Step of the page tools: a document is open for organizing, or the generated files are shown.
 */
enum class PdfStage { ORGANIZE, RESULT }

/**
 * The PDF opened for page removal: its working copy, shown name and number of pages.
 */
data class OrganizerDocument(
    val sourceFile: File,
    val sourceName: String,
    val pageCount: Int,
) {
    val file: File get() = sourceFile
}

typealias PdfDocument = OrganizerDocument

/**
 * State of the PDF tools screen.
 *
 * Maps and sets of images are keyed by the uri string: excluded holds images that cannot be
 * read, excludedByText those still being checked. selectedPages are 1-based page numbers of the
 * organizer document. outputs are the generated files, newest first.
 */
data class PdfToolsUiState(
    val scenario: PdfScenario? = null,
    val sourceUris: List<Uri> = emptyList(),
    val rotations: Map<String, Int> = emptyMap(),
    val excluded: Set<String> = emptySet(),
    val excludedByText: Set<String> = emptySet(),
    val isProcessing: Boolean = false,
    val organizer: OrganizerDocument? = null,
    val pageMode: PageSelectionMode = PageSelectionMode.REMOVE,
    val selectedPages: Set<Int> = emptySet(),
    val outputs: List<File> = emptyList(),
    val stage: PdfStage? = null,
    val status: String? = null,
    val error: String? = null,
)

typealias PdfToolsState = PdfToolsUiState
