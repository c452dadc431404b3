/*
 * Describes one diagnosed problem with severity, text and a suggested action.
 */
package app.network.diagnosis

data class RalreTorIssue(
    val severity: IssueSeverity,
    val title: String,
    val detail: String,
    val action: IssueActionType,
    val actionLabel: String,
) {
    /**
     * Short form with Warning severity, no action and an empty label.
     */
    constructor(title: String, detail: String) : this(
        IssueSeverity.Warning, title, detail, IssueActionType.None, ""
    )
}
