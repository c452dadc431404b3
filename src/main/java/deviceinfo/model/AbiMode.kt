package deviceinfo.model

/** CPU architecture support of the device, with the label shown on the badge. */
enum class AbiMode(val label: String) {
    Pure64Bit("纯 64 位"),
    Dual32And64Bit("32/64 位兼容"),
    X86("x86 架构"),
    Limited("仅 32 位"),
}
