package app.inspector.model

/**
 * How sensitive a permission category is. The declaration order runs from least to most sensitive,
 * and screens pick colours by ordinal, so keep NORMAL, FOCUS, SENSITIVE in this order.
 */
enum class RiskLevel {
    NORMAL,
    FOCUS,
    SENSITIVE,
}
