/*
 * Holds the PackageSignatureAnalyzer that VerifySignatureFlow reads signature data through.
 */
package certsignature

class SignatureVerifier(val signatureAnalyzer: PackageSignatureAnalyzer)
