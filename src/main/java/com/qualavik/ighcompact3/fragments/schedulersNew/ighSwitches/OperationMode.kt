package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

/**
 * OperationMode Enum is the switch type a scheduler works on.
 *
 */
enum class OperationMode {
    /**
     * Only Shutter has flip (120) and down-and-flip (130); OnOff never shows percentages.
     */
    OnOff, OnOffDim, Shutter;
}
