package app.pdftools.ui

import app.qrcode.AnalyticsHolder

import com.dalvovio.feature.pdftools.PdfToolsViewModel

class PdfToolsClickAction(private val viewModel: PdfToolsViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // 0: build PDF from images, 1/2: keep or remove the selected pages, otherwise: build PDF from edited pages
        when (this.kind) {
            0 -> {
                // When no eventLogger is set, the event is skipped and the PDF task still starts.
                // The view model marks itself processing while the PDF is written.
                AnalyticsHolder.eventLogger?.invoke("pdf_generate_image_click", emptyMap())
                this.viewModel.createPdf()
            }
            // Kinds 1 and 2 only choose whether the selected pages are kept or removed, with no
            // analytics event and no progress task.
            1 -> this.viewModel.setPageMode(PageSelectionMode.KEEP)
            2 -> this.viewModel.setPageMode(PageSelectionMode.REMOVE)
            else -> {
                AnalyticsHolder.eventLogger?.invoke("pdf_generate_page_result_click", emptyMap())
                this.viewModel.exportSelectedPages()
            }
        }
    }
}
