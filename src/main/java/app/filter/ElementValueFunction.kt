/*
 * Function object that maps a j_2 to the value its e_4() returns.
 */
package app.filter

import p5.j_2

object ElementValueFunction : (j_2) -> Any? {
    override fun invoke(p0: j_2): Any? {
        return p0.e_4()
    }
}
