package chipset

/** One entry of the SoC table: marketed name, vendor and model of a platform code name. */
data class SocSpec(
    val name: String,
    val vendor: String,
    val model: String,
) {
    companion object {
        /** Adds the spec for the platform code name [key] to [table]. */
        @JvmStatic
        fun put(table: MutableMap<String, SocSpec>, key: String, name: String, vendor: String, model: String) {
            table[key] = SocSpec(name, vendor, model)
        }
    }
}
