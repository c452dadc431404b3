/*
 * Immutable record of a transfer's outcome: how many items succeeded out of the total, stamped
 * with the wall-clock time at which the record was built.
 */
package app.quicktransfer.ui;

public final class TransferResultUi {
    public final long eventTime;
    public final int successCount;
    public final int totalCount;

    public TransferResultUi(int i, int i2) {
        // The time is taken here, and equals compares it too. So (3, 5) built twice a moment apart
        // gives two unequal results.
        long currentTimeMillis = System.currentTimeMillis();
        this.successCount = i;
        this.totalCount = i2;
        this.eventTime = currentTimeMillis;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransferResultUi)) {
            return false;
        }
        TransferResultUi transferResultUi = (TransferResultUi) obj;
        return this.successCount == transferResultUi.successCount && this.totalCount == transferResultUi.totalCount && this.eventTime == transferResultUi.eventTime;
    }

    public int hashCode() {
        // Combines all three fields with the usual multiplier of 31, matching the fields that
        // equals compares.
        return (((Integer.hashCode(this.successCount) * 31) + Integer.hashCode(this.totalCount)) * 31) + Long.hashCode(this.eventTime);
    }

    public String toString() {
        return "TransferResultUi(successCount=" + this.successCount + ", totalCount=" + this.totalCount + ", eventTime=" + this.eventTime + ")";
    }
}
