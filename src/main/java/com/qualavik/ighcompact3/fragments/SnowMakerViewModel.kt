/*
 * Mirrors a ModBus unit's cached register values into LiveData for the screen and sends on/off and
 * mode commands back to it. Register addresses are resolved once at construction, and
 * updateRemoteStatus reads every value from unit.modBusStatus through them. The init block fills
 * the sources first and then wires two mediators: timer combines the timer value with the on/off
 * status, and error picks one message from three error sources. toggle and toggleMode change the
 * local state at once, then either return a command string and label for recording or launch a
 * write to the controller.
 */
package com.qualavik.ighcompact3.fragments

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.launch

class SnowMakerViewModel (private val unit: ModBusUnit) : BaseViewModel()
{
    companion object
    {
        // Each code is turned into a register address by unit.addressForCode; the status register
        // uses code 2 directly.
        private const val HEATER_1_CODE = 0x32
        private const val HEATER_2_CODE = 0x33
        private const val HEATER_3_CODE = 0x34
        private const val HEATER_4_CODE = 0x35
        private const val HEATER_5_CODE = 0x36
        private const val CF_REG_CODE = 0x43
        private const val TIMER_CODE = 0x37
        private const val MODE_CODE = 0x38
        private const val SNOW_DETECTION_CODE = 0x39
        private const val ERROR_CODE = 0x4A
        private const val SENSOR_ERROR_CODE = 0x4B
    }

    /**
     * Shows at most one message; publishError gives ModBus errors priority over sensor errors, and
     * sensor errors priority over the ground fault.
     */
    val error: MediatorLiveData<String> = MediatorLiveData()
    private val groundFaultError = MutableLiveData<Int?>()
    private val sensorError = MutableLiveData<String?>()
    private val modbusError = MutableLiveData<Int?>()

    //On/Off status
    val status = MutableLiveData<Boolean>()
    val temp = MutableLiveData<String>()

    private val timerValue = MutableLiveData<Int?>()
    /**
     * Example: with status false and timerValue 30 this emits null; once status turns true it
     * emits 30.
     */
    val timer: MediatorLiveData<Int> = MediatorLiveData() //Will combine both status and time in case either is changed
    val snowDetection = MutableLiveData<Boolean>()
    val autoMode = MutableLiveData<Boolean>()
    val heaterStatuses = listOf(
            MutableLiveData<Boolean>(),
            MutableLiveData<Boolean>(),
            MutableLiveData<Boolean>(),
            MutableLiveData<Boolean>(),
            MutableLiveData<Boolean>()
    )

    /**
     * Values are looked up in modBusStatus by the string form of these addresses.
     */
    private val statusRegister = unit.addressForCode(2)
    private val heater1Register = unit.addressForCode(HEATER_1_CODE)
    private val heater2Register = unit.addressForCode(HEATER_2_CODE)
    private val heater3Register = unit.addressForCode(HEATER_3_CODE)
    private val heater4Register = unit.addressForCode(HEATER_4_CODE)
    private val heater5Register = unit.addressForCode(HEATER_5_CODE)
    private val cfRegister = unit.addressForCode(CF_REG_CODE)
    private val timerRegister = unit.addressForCode(TIMER_CODE)
    private val modeRegister = unit.addressForCode(MODE_CODE)
    private val snowRegister = unit.addressForCode(SNOW_DETECTION_CODE)
    private val errorRegister = unit.addressForCode(ERROR_CODE)
    private val sensorErrorRegister = unit.addressForCode(SENSOR_ERROR_CODE)

    init
    {
        updateRemoteStatus()
        timer.addSource(timerValue) {
            // A status that is still null counts as off, so no timer is shown.
            timer.value = if (status.value != true) null else it
        }
        timer.addSource(status) {
            timer.value = if (!it) null else timerValue.value
        }
        error.addSource(groundFaultError) { publishError() }
        error.addSource(modbusError) { publishError() }
        error.addSource(sensorError) { publishError() }
    }

    /**
     * Runs whenever any of the three sources changes, so one change can replace or clear the shown
     * message.
     */
    private fun publishError()
    {
        if (modbusError.value != null)
            error.value = IGHApplication.instance.getString(modbusError.value!!)
        else if (sensorError.value != null)
            error.value = sensorError.value
        else if (groundFaultError.value != null)
            error.value = IGHApplication.instance.getString(groundFaultError.value!!)
        else
            error.value = null
    }

    fun updateRemoteStatus()
    {
        // Each flag read defaults to 0, so a register absent from the cache reads as off or false.
        status.value = unit.modBusStatus.getOther(statusRegister.toString(), 0) == 1
        val roomTemp = unit.modBusStatus.roomTemp
        // A register value of 1 selects Celsius; for example, roomTemp 34 with the register at 0
        // gives "34ºF".
        val isC = unit.modBusStatus.getOther(cfRegister.toString(), 0) == 1
        temp.value = if (!isC)
            roomTemp.toString() + "ºF"
        else
            roomTemp.toString() + "ºC"
        heaterStatuses[0].value = unit.modBusStatus.getOther(heater1Register.toString(), 0) == 1
        heaterStatuses[1].value = unit.modBusStatus.getOther(heater2Register.toString(), 0) == 1
        heaterStatuses[2].value = unit.modBusStatus.getOther(heater3Register.toString(), 0) == 1
        heaterStatuses[3].value = unit.modBusStatus.getOther(heater4Register.toString(), 0) == 1
        heaterStatuses[4].value = unit.modBusStatus.getOther(heater5Register.toString(), 0) == 1
        timerValue.value = unit.modBusStatus.getOther(timerRegister.toString(), 0)
        // The mode register is inverted: 0 means automatic, and any other value means manual.
        autoMode.value = unit.modBusStatus.getOther(modeRegister.toString(), 0) == 0
        snowDetection.value = unit.modBusStatus.getOther(snowRegister.toString(), 0) == 1
        groundFaultError.value =
                if (unit.modBusStatus.getOther(errorRegister.toString(), 0) == 1)
                    R.string.groundFault
                else
                    null
        val sensorByte = unit.modBusStatus.getOther(sensorErrorRegister.toString(), 0)
        // Any nonzero value is formatted into the sensor message with its number; for example, 3
        // fills R.string.sensorX with 3.
        sensorError.value = when(sensorByte)
        {
            0 -> null
            else -> IGHApplication.instance.getString(R.string.sensorX, sensorByte)
        }
        // "C" maps to the checksum message, "T" to the timeout message, and any other value clears
        // the ModBus error.
        modbusError.value = when(unit.modBusStatus.error)
        {
            "C" -> R.string.checksum
            "T" -> R.string.timeout
            else -> null
        }
    }

    /**
     * The status flips before any reply arrives; a status that is still null turns into false
     * (off). When recording, it returns the command string and a label and sends nothing;
     * otherwise it launches the write and returns null.
     */
    fun toggle(recording: Boolean): Pair<String, String>?
    {
        val commandState = status.value == false
        status.value = commandState
        return if (recording)
        {
            // The address and value fields of the recorded string come from the channel properties
            // for code 2 and the wanted state.
            val channelProps = unit.getChannelProps(2, if (commandState) 1 else 0, 0)
            Pair(
                    "9799" + GPHelper.threeLetters(unit.freq) + GPHelper.threeLetters(unit.getSlaveId())
                            + GPHelper.xLetters(channelProps.int1, 6)
                            + GPHelper.threeLetters(channelProps.int2)
                            + "00000000",
                    unit.name + " - " + if (commandState) "On" else "Off"
            )
        }
        else
        {
            launch {
                // commandPressed supplies the register (int1) and value (int2) placed in the "BP"
                // message, whose reply is expected as "BQ".
                val onReg = unit.commandPressed(if (commandState) "on" else "off")
                val message = GPHelper.constructMessage(
                        "BP",
                        unit.getSlaveId(),
                        onReg.int1,
                        onReg.int2,
                        unit.ighcName
                )
                TcpClientV2.IGHCWriteWithReply(message, "BQ", 3)
            }
            null
        }
    }

    fun toggleMode(recording: Boolean): Pair<String, String>?
    {
        // An autoMode that is still null turns into false (manual); the value written is 0 for
        // auto and 1 for manual, the same inversion read back in updateRemoteStatus.
        val commandState = autoMode.value == false
        autoMode.value = commandState
        return if (recording)
        {
            Pair(
                    "9799" + GPHelper.threeLetters(unit.freq) + GPHelper.threeLetters(unit.getSlaveId())
                            + GPHelper.xLetters(modeRegister ?: 0, 6)
                            + GPHelper.threeLetters(if (commandState) 0 else 1)
                            + "00000000",
                    unit.name + " - " + if (commandState) "Auto" else "Manual"
            )
        }
        else
        {
            launch {
                val message = GPHelper.constructMessage(
                        "BP",
                        unit.getSlaveId(),
                        modeRegister,
                        if (commandState) 0 else 1,
                        unit.ighcName
                )
                TcpClientV2.IGHCWriteWithReply(message, "BQ", 3)
            }
            null
        }
    }
}
