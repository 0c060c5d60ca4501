package com.qualavik.ighcompact3.diy.bt

/**
 * Top-level const, so any file in the package can use it without a BluetoothManager2 instance.
 */
const val TAG = "BTM_MANAGER"
const val TAG_CALLBACK = "BTM_CALLBACKS"
