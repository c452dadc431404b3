/*
 * A type with no members; forActivity passes it to EntryPoints.get as the entry-point class.
 */
package app.viewmodel;

interface ViewModelEntryPoint {
}
