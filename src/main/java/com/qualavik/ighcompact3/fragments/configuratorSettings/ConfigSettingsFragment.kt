package com.qualavik.ighcompact3.fragments.configuratorSettings

// ARGB 0xFF03DAC6
private const val primaryColor = -16524602
// ARGB 0xFF4CAF50
const val btnGreenColor = -11751600
