/*
 * Pairs a DNS name with a password as one immutable value.
 */
package com.qualavik.ighcompact3.diy.viewmodels

data class QrScanResult(
    val dnsName: String,
    val password: String
)
