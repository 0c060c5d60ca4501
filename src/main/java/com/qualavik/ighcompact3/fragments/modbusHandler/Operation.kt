/*
 * Four comparison kinds: equal, greater than, less than, not equal.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

enum class Operation {
    Equal,
    GreaterThan,
    LessThan,
    NotEqual
}
