/*
 * Lookups keyed by an N5.f name for a class, a function and members, plus three whole-set
 * accessors.
 */
package app.dispatch;

import java.util.Collection;
import java.util.Set;

public interface SymbolIndex {
   v5.A findClass(N5.f name);

   v5.u_2 findFunction(N5.f name);

   Collection findMembers(N5.f name);

   Set classes();

   Set packages();

   Set keys();
}
