package ralretor.probe

import java.util.UUID

/**
 * Identity of this app's diagnosis requests: one id per process, sent with every request so the
 * service can group the samples of a run.
 */
class DiagnosisProbe {
    val probeId: String = UUID.randomUUID().toString()
}
