/*
 * Plain value for one diagnosis-path row: its label, its detail text and whether the step passed.
 */
package ralretor.ui

data class DiagnosisPathStep(
    val title: String,
    val detail: String,
    val passed: Boolean,
)
