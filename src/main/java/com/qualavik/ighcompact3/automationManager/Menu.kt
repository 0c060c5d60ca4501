/*
 * Menu kinds that AutomationHelper turns into display text together with an int value.
 */
package com.qualavik.ighcompact3.automationManager

enum class Menu {
    MotionTimer, ShortTimer, AutoTime, EcoTime, ManualTime, Operation, POR, WithAutomaticModes, InstantTransmittion, AcMotionTimer, AcManualTime, AcEcoTime, AcAutoTime
}
