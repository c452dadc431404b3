/*
 * Reads the value field of filter or sort enums; other argument types fail the cast.
 */
package signature.ui

/** 枚举 → 取值映射（静态单例，作为 SegmentedOptions 的 valueGetter）。 */
internal fun interface EnumValueGetter : (Any) -> Any {
    companion object {
        val separatorValueGetter = EnumValueGetter { (it as AppFilterState).value }
        val letterCaseValueGetter = EnumValueGetter { (it as AppSortState).value }
    }
}
