/*
 * Names three view modes: users, links and APIs.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

enum class UserViewMode {
    Users,
    Links,
    Apis
}
