/*
 * Constraint filter driven by a single enabled flag: accept ignores the given size and, like
 * isActive, just returns the flag, which is false after the no-argument constructor.
 */
package analytics;

import constraints.ConstraintSize;

import filters.ConstraintFilter;

public final class ReportPolicy implements ConstraintFilter {
    public boolean enabled;

    public ReportPolicy() {
    }

    public ReportPolicy(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean accept(ConstraintSize size) {
        return this.enabled;
    }

    @Override
    public boolean isActive() {
        return this.enabled;
    }
}
