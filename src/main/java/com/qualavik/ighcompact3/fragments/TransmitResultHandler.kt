/*
 * Shows a one-button alert with the result of sending the room order. A true value picks the
 * success message and false picks the failure message.
 */
package com.qualavik.ighcompact3.fragments

import androidx.appcompat.app.AlertDialog

import com.qualavik.ighcompact3.R

/**
 * Handles the transmit room order result display.
 */
internal class TransmitResultHandler(private val fragment: HomeFragmentV2) :
    Function1<Boolean, Unit> {


    override fun invoke(roomsTransmitted: Boolean) {
        AlertDialog.Builder(fragment.mainActivity)
            .setTitle(R.string.transmitRoomOrder)
            .setMessage(
                if (roomsTransmitted) R.string.orderTransmittedSuccessfully else R.string.couldntTransmitRoomOrder
            )
            .setPositiveButton(R.string.ok, null).show()
    }

}
