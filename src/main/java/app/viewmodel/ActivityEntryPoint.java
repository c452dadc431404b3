/*
 * Declares no members of its own and only extends ViewModelEntryPoint.
 */
package app.viewmodel;

public interface ActivityEntryPoint extends ViewModelEntryPoint {
}
