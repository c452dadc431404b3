package com.dalvovio.feature.ralretor.data

/**
 * Public-IP lookup answer of the diagnosis service. Every field may be missing; ip is the address
 * the request came from, ipv4/ipv6 the addresses the service saw per family.
 */
data class IpInfoDto(
    val ip: String? = null,
    val ipv4: String? = null,
    val ipv6: String? = null,
    val country: String? = null,
    val province: String? = null,
    val city: String? = null,
    val isp: String? = null,
    val provider: String? = null,
)
