/*
 * Names three kinds of action: Click, Delete and ChangeName.
 */
package com.qualavik.ighcompact3.views

enum class Type {
    Click,
    Delete,
    ChangeName
}
