package ads.text;

/**
 * Declares no members; everything comes from the parent interface.
 */
public interface Provider extends core.DiagnosisScreenDefaults {
}
