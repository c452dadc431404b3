/*
 * Each function returns a no-argument lambda that calls onCopy with a fixed label and the captured
 * text.
 */
package app.qrcode.ui

private fun TextResultCallback(onCopy: (String, String) -> Unit, text: String): () -> Unit = {
    onCopy("二维码文本", text)
}

private fun ScanResultCallback(onCopy: (String, String) -> Unit, text: String): () -> Unit = {
    onCopy("识别结果", text)
}
