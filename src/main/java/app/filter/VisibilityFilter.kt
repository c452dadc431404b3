/*
 * Implements the k_2 callbacks b, c and i, and each one branches on the state fixed by the
 * constructor used. In state 0, b keeps the first element that passes the predicate in a shared
 * Ref, c reports whether nothing is kept yet, and i returns the kept element. In state 1, c runs
 * the predicate and sets a one-slot flag on the first match. In state 2, c maps each element to a
 * signature and looks it up in three sets of o_2. In states 0 and 2, c returns true until a result
 * is recorded; in state 1 it returns false from the first match on.
 */
package app.filter

import X2.A0_2
import kotlin.jvm.internal.Ref
import n6.k_2
import o5.j_2
import o5.o_2
import p5.e

// One handler class for three traversals; `state` selects which one this instance performs.
@Suppress("UNCHECKED_CAST")
class VisibilityFilter : k_2<Any, Any?> {
    val payload: Any
    val holder: Any
    val state: Int

    /**
     * State 2: payload is the descriptor passed to A0_2.a, and holder is the Ref that receives a
     * j_2 status.
     */
    constructor(descriptor: String, result: Ref.ObjectRef<*>) : super() {
        this.state = 2
        this.payload = descriptor
        this.holder = result
    }

    /**
     * State 0: holder and payload swap roles compared with the other constructors, so the casts in
     * each branch must follow this assignment.
     */
    constructor(result: Ref.ObjectRef<*>, predicate: Function1<*, *>) : super() {
        this.state = 0
        this.holder = result
        this.payload = predicate
    }

    /**
     * State 1: only index 0 of found is read or written.
     */
    constructor(predicate: Function1<*, *>, found: BooleanArray) : super() {
        this.state = 1
        this.holder = predicate
        this.payload = found
    }

    override fun b(o: Any) {
        when (this.state) {
            0 -> {
                val result = this.holder as Ref.ObjectRef<Any?>
                // The null check runs first, so the first match is kept and the predicate is not
                // called again once a result exists.
                if (result.element == null && (this.payload as Function1<Any, Boolean>).invoke(o)) {
                    result.element = o
                }
                return
            }

            else -> return
        }
    }

    override fun c(o: Any): Boolean {
        when (this.state) {
            0 -> {
                return (this.holder as Ref.ObjectRef<*>).element == null
            }

            1 -> {
                val matched = (this.holder as Function1<Any, Boolean>).invoke(o)
                val found = this.payload as BooleanArray
                if (matched) {
                    found[0] = true
                }
                // found[0] never goes back to false, so c returns false for this call and for
                // every later one, even when later elements do not match.
                return !found[0]
            }

            else -> {
                val signature = A0_2.a(o as e, this.payload as String)
                val result = this.holder as Ref.ObjectRef<Any?>
                // The order of the checks decides precedence: a signature present in both o_2.b
                // and o_2.c yields HIDDEN.
                if (o_2.b.contains(signature)) {
                    result.element = j_2.HIDDEN
                } else if (o_2.c.contains(signature)) {
                    result.element = j_2.VISIBLE
                } else if (o_2.a.contains(signature)) {
                    result.element = j_2.DROP
                }
                // A later matching call can overwrite the stored status, but c returns false
                // whenever any status is stored.
                return result.element == null
            }
        }
    }

    override fun i(): Any? {
        return when (this.state) {
            0 -> (this.holder as Ref.ObjectRef<*>).element

            1 -> (this.payload as BooleanArray)[0]

            else -> {
                // If no signature matched any set, the result falls back to NOT_CONSIDERED rather
                // than null.
                val status = (this.holder as Ref.ObjectRef<*>).element as j_2?
                status ?: j_2.NOT_CONSIDERED
            }
        }
    }
}
