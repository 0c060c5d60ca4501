/*
 * Shows a keypad image with touch areas laid over its channels and sends the chosen channel
 * commands over TCP as one scene. initialLogic waits for the graphic container to be measured,
 * then sizes the image to a fixed aspect ratio. It places a view for each channel returned by
 * KeypadS.getGetChannels. Clicks go to channelClicked, which collects on/off commands from
 * keypad.operations into currentCommand and restarts a one-second timer on handler. When the timer
 * fires, the commands are joined and passed to txCommand, which wraps them in a scene frame,
 * writes them with TcpClientV2 and vibrates.
 */
package com.qualavik.ighcompact3.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.KeypadS
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KeypadSFragment(val keypad: KeypadS) : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, R.layout.fragment_keypad_s)
        return view
    }

    /**
     * Falls back to an empty title when nameWithRoom is null.
     */
    override fun getCorrectTitle(): String {
        return keypad.nameWithRoom ?:""
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    // 1 second timeout for keypad clicks
    private var runnable: Runnable? = null
    private val handler = Handler()

    /**
     * Commands queued since the last send, in click order; a command appears at most once because
     * it is removed before being re-added.
     */
    private val currentCommand = mutableListOf<String>()
    /**
     * Channel of the previous click in the current window, or -1 after a send.
     */
    private var lastClickedChannel = -1

    private fun channelClicked(name: String) {
        // Text channel names carry the channel digit as their first character; other names are the
        // number itself.
        val channel = if (name.contains("text")) {
            name.substring(0,1).toInt()
        } else {
            name.toInt()
        }

        // Cancelling the pending send on every click restarts the timer, so the batch goes out one
        // second after the last click.
        runnable?.let {
            handler.removeCallbacks(it)
        }

        // Each channel owns two operations: index channel*2 turns it on and channel*2+1 turns it
        // off.
        val commandOn = keypad.operations[channel * 2].string1

        // A repeated click on the same channel swaps its on command for the off one. Example:
        // clicking channel 3 twice queues operations[6], then drops it and queues operations[7].
        if (lastClickedChannel == channel) {
            if (currentCommand.lastOrNull() == commandOn) {
                currentCommand.removeAt(currentCommand.size - 1)
            }

            commandOn.let { commandOn ->
                keypad.operations[channel * 2 + 1].string1.let { commandOff ->
                    currentCommand.remove(commandOff)
                    currentCommand.add(commandOff)
                }
            }
        } else {
            // Remove-then-add moves an already queued command to the end instead of duplicating
            // it.
            currentCommand.remove(commandOn)
            currentCommand.add(commandOn)
        }
        lastClickedChannel = channel

        runnable = Runnable {
            var fullOperation = ""
            currentCommand.forEach {
                // Underscores are stripped from both ends of each command before concatenation.
                fullOperation += it.trim('_')
            }
            txCommand(fullOperation)
            currentCommand.clear()
            lastClickedChannel = -1
        }

        handler.postDelayed(runnable!!, 1000)
    }

    private fun txCommand(command: String) {
        // The frame is "AY|", the encoded word SCENE plus a random number below 1000, "|", the
        // joined commands and a closing "|". The write runs on GlobalScope, while the 50 ms
        // vibration happens right away.
        GlobalScope.launch {
            val encodedScene = GPHelper.stringToHex("SCENE")
            val sceneNumber = Random.nextInt(1000)
            val sceneName = "AY|${encodedScene}${sceneNumber}|"
            val cmd =  "$sceneName$command|"
            TcpClientV2.IGHCWrite(cmd)
        }

        val v = mainActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        v.vibrate(50)
    }

    override fun initialLogic(view: View) {
        GPHelper.loadImage(R.drawable.igh_keypad_s_blank_flipped, requireView().findViewById<ImageView>(R.id.imgKeypad))

        GlobalScope.launch(Dispatchers.Main) {
            // Wait a bit to listen to the changes to the layout and its height
            for (i in 1..10) {
                delay(100)
                // Stops if the fragment's view was destroyed during the wait. After ten tries the
                // code carries on even if the height is still 0.
                if (this@KeypadSFragment.view == null) return@launch
                if (requireView().findViewById<ConstraintLayout>(R.id.viewGraphic).height != 0) {
                    break
                }
            }

            // Fix the scaling of the Keypad image
            var heightScaled = requireView().findViewById<ConstraintLayout>(R.id.viewGraphic).height
            val widthScaled2 = requireView().findViewById<ConstraintLayout>(R.id.viewGraphic).width
            // Image width is 0.4866 of its height. Example: height 1000 gives width 486; if the
            // container is only 400 wide, width becomes 400 and height 400/0.4866 = 822.
            var widthScaled = (heightScaled * 0.4866).toInt()
            val params = requireView().findViewById<ImageView>(R.id.imgKeypad).layoutParams as ConstraintLayout.LayoutParams

            if (widthScaled > widthScaled2) {
                widthScaled = widthScaled2
                heightScaled = (widthScaled * (1 / 0.4866)).toInt()
                params.width = widthScaled
                params.height = heightScaled
            } else {
                params.width = widthScaled
                params.height = heightScaled
            }

            val channels = KeypadS.getGetChannels()
            val viewGroup = requireView().findViewById<FrameLayout>(R.id.remoteButtons)
            // Each channel's geometry is scaled from the computed image size so the buttons line
            // up with the drawn keypad, and the tag keeps the channel on its view.
            channels.forEachIndexed { index, channel ->
                val view: View
                if (channel.name.contains("text")) {
                    view = TextView(mainActivity).apply {
                        rotation = 90f
                        // The label comes from operations at the channel's list position times
                        // two, not from the number parsed out of its name.
                        text = keypad.operations[index * 2].string2

                        textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                        maxLines = 2
                    }
                } else {
                    view = View(mainActivity)
                }
                val v = FrameLayout.LayoutParams(channel.getWidth(widthScaled), channel.getHeight(heightScaled)).apply {
                    marginStart = channel.getX(widthScaled)
                    topMargin = channel.getY(heightScaled)
                }
                view.layoutParams = v
                view.tag = channel
                view.setOnClickListener {
                    channelClicked(channel.name)
                }
                viewGroup.addView(view)
            }

            requireView().findViewById<ImageView>(R.id.imgKeypad).layoutParams = params

            requireView().findViewById<ImageView>(R.id.imgKeypad).requestLayout()

            // Image and buttons stay hidden until 300 ms after the relayout; the image is looked
            // up again because the fragment's view may be gone by then.
            requireView().findViewById<ImageView>(R.id.imgKeypad).postDelayed({
                this@KeypadSFragment.view?.findViewById<ImageView>(R.id.imgKeypad)?.visibility = View.VISIBLE
                viewGroup.visibility = View.VISIBLE
            }, 300)
        }
    }

    override fun findViews(view: View) {

    }

    override fun isValid(): Boolean {
        return true
    }
}
