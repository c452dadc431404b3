/*
 * Wraps a callback so that calling it does nothing when skip is true.
 */
package app.homework.ui

class ConditionalCallback(
    private val skip:Boolean,
    private val callback:()->Unit,
):()->Unit{
    override fun invoke(){
        if(!skip)callback()
    }
}
