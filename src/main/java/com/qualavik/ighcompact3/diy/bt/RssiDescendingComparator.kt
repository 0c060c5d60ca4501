/*
 * Orders ScanResults by signal strength, strongest first; for example, -40 sorts before -70.
 */
package com.qualavik.ighcompact3.diy.bt

import android.bluetooth.le.ScanResult

class RssiDescendingComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return ((second as ScanResult).rssi).compareTo((first as ScanResult).rssi)

    }
}
