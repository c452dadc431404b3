package app.pdftools.ui

import app.qrcode.AnalyticsHolder

import com.dalvovio.feature.pdftools.PdfToolsViewModel

class PdfToolsClickAction(private val viewModel: PdfToolsViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // 0: build PDF from images, 1/2: preview decision, otherwise: build PDF from edited pages
        when (this.kind) {
            0 -> {
                // When no eventLogger is set, the event is skipped and the PDF task still starts.
                AnalyticsHolder.eventLogger?.invoke("pdf_generate_image_click", emptyMap())
                this.viewModel.launchWithProgress("\u6b63\u5728\u751f\u6210 PDF…", GenerateImagePdfTask(this.viewModel, null))
            }
            // Kinds 1 and 2 only apply a preview decision, with no analytics event and no progress
            // task.
            1 -> this.viewModel.applyPreviewDecision(PreviewDecision.KEEP)
            2 -> this.viewModel.applyPreviewDecision(PreviewDecision.REMOVE)
            else -> {
                AnalyticsHolder.eventLogger?.invoke("pdf_generate_page_result_click", emptyMap())
                this.viewModel.launchWithProgress("\u6b63\u5728\u751f\u6210新 PDF…", GeneratePagePdfTask(this.viewModel, null))
            }
        }
    }
}
