/*
 * Provides nine argument-less lambdas that do nothing when invoked, for filling action parameters.
 */
package app.qrcode.ui

private object NoopActionLambdas {
    val noopAction0: () -> Unit = {}
    val noopAction1: () -> Unit = {}
    val noopAction2: () -> Unit = {}
    val noopAction3: () -> Unit = {}
    val noopAction4: () -> Unit = {}
    val noopAction5: () -> Unit = {}
    val noopAction6: () -> Unit = {}
    val noopAction7: () -> Unit = {}
    val noopAction8: () -> Unit = {}
}
