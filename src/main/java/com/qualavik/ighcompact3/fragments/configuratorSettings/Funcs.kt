/*
 * Maps each configurator setting to an optional description builder and two converters between the
 * integer the setting stores and the value shown in a number picker. pickerToValue receives the
 * current stored value and the picker selection and returns the new stored value, so several
 * entries pack more than one field into one integer and rewrite only their own part. valueToPicker
 * goes the other way when the picker is filled. Entries with a null descCreator get no label text.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

/**
 * Every inline converter here reads only pair.second and returns Pair(null, n), so the first pair
 * component is unused by these lambdas.
 */
@Suppress("SpellCheckingInspection")
enum class Funcs(
    val descCreator: ((Int?, Int) -> String)?,
    val pickerToValue: (Int, Pair<Int?, Int>) -> Int,
    val valueToPicker: (Int) -> Pair<Int?, Int>
) {
    /**
     * The tens digit holds the picker number and the ones digit is kept; for example, stored 37
     * with picker 5 gives 57. Stored 4 with picker 5 gives 5, because a zero ones digit and a
     * picker below 10 store the number alone.
     */
    LowCurrentLight(DescCreators.LightLowCurrentWatts, { i, pair ->
        val value = if (i < 10) 0 else i % 10
        if (value == 0 && pair.second < 10) {
            pair.second
        } else {
            (pair.second * 10) + value
        }
    }, { i ->
        val number = if (i < 10) i else i / 10
        Pair(null, number)
    }),
    LowCurrentIghx(DescCreators.Classic, ConvertersValue.Classic, ConvertersPicker.Classic),
    MaxLoadLight(DescCreators.LightWatts, ConvertersValue.LightWatts, ConvertersPicker.LightWatts),
    HighloadWarningLight(null, Funcs4, { i -> Pair(null, i) }),
    Classic1(DescCreators.Classic1, ConvertersValue.Classic1, ConvertersPicker.Classic1),
    Classic(DescCreators.Classic, ConvertersValue.Classic, ConvertersPicker.Classic),
    SetPointSetter(DescCreators.Percent, Funcs7, { i -> Pair(null, i) }),
    /**
     * This is the reverse of LowCurrentLight: the tens part is kept and the ones digit is
     * replaced. For example, stored 37 with picker 5 gives 35, and the picker shows 37 % 10 = 7.
     */
    ScaleLight(DescCreators.Classic, { i, pair -> ((i / 10) * 10) + pair.second }, { i ->
        val number = if (i < 10) {
            i
        } else {
            i % 10
        }
        Pair(null, number)
    }),
    Luxes(DescCreators.Luxes, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    TimerHrMin(DescCreators.TimerHrMin, ConvertersValue.Timer, ConvertersPicker.Timer),
    TimerHrMinSec(DescCreators.TimerHrMin, ConvertersValue.TimerSec, ConvertersPicker.TimerSec),
    TimerMinSec(DescCreators.TimerMinSec, ConvertersValue.Timer, ConvertersPicker.Timer),
    /**
     * The stored value lies in one of two ranges with an inverted scale, 101 and up or below that,
     * and the range of the current value is kept. For example, stored 150 shows 51, and picker 51
     * then stores 201 - 51 = 150.
     */
    DimOnLevel(DescCreators.Percent, { i, pair ->
        if (i >= 101) {
            (201 - pair.second)
        } else {
            (100 - pair.second)
        }
    }, { i ->
        val number = if (i >= 101) (201 - i) else (100 - i)
        Pair(null, number)
    }),
    /**
     * A picker value of 1 adds an offset of 101 to the base value, and 0 strips it. For example,
     * stored 105 with picker 0 gives 4, and stored 4 with picker 1 gives 105.
     */
    InstantTransmittion(
        null,
        { i, pair ->
            (if (i >= 101) {
                (i - 101) + if (pair.second == 1) 101 else 0
            } else {
                i + if (pair.second == 1) 101 else 0
            })
        },
        { i ->
            if (i >= 101) {
                Pair(null, 1)
            } else {
                Pair(null, 0)
            }
        }
    ),
    /**
     * The values 1 and 2 are the "Old Switch" state, and they show as picker 0. Otherwise the
     * level is offset by 150 when the setting is a dimmer (stored 2 or above 150) or by 99 when it
     * is not. For example, picker 6 on a dimmer stores 156, and the label reads "5%".
     */
    MinDimLevel(
        { _, value -> if (value == 0) "Old Switch" else "${value - 1}%" },
        { i, pair ->
            val isDimmer = i == 2 || i > 150
            if (pair.second == 0) {
                (if (isDimmer) {
                    2
                } else {
                    1
                })
            } else {
                if (isDimmer) {
                    pair.second + 150
                } else {
                    pair.second + 99
                }
            }
        },
        { i ->
            val value = if (i == 1 || i == 2) {
                0
            } else {
                if (i > 150) {
                    i - 150
                } else {
                    i - 99
                }
            }
            Pair(null, value)
        }
    ),
    /**
     * Here the picker toggles the dimmer flag of the MinDimLevel encoding and keeps its level. For
     * example, stored 105 gives level 6, and picker 1 turns it into 156. A level of 0 maps to the
     * bare 1 or 2.
     */
    DimOnActivation(
        null,
        { i, pair ->
            val number = if (i < 100) {
                0
            } else {
                if (i > 150) {
                    i - 150
                } else {
                    i - 99
                }
            }
            if (number == 0) {
                if (pair.second == 1) {
                    2
                } else {
                    1
                }
            } else {
                if (pair.second == 1) {
                    number + 150
                } else {
                    number + 99
                }
            }
        },
        { i ->
            val isDimmer = i == 2 || i > 150
            Pair(null, if (isDimmer) 1 else 0)
        }
    ),
    /**
     * The ones digit is 1 for picker 1 and 2 for picker 0. The tens part becomes 10 only when the
     * stored value is above 10, so stored 11 with picker 0 gives 12.
     */
    Dimmable(null, { i, pair -> (if (i <= 10) 0 else 10) + if (pair.second == 0) 2 else 1 }, { i ->
        val value = if (i % 10 == 1) {
            1
        } else {
            0
        }
        Pair(null, value)
    })
    ,
    /**
     * The ones digit is kept as 1, or as 2 for anything else. Picker 1 keeps the value below 10,
     * and picker 0 adds 10, so stored 12 with picker 1 gives 2.
     */
    LoadCheckDimmer(null, { i, pair ->
        val value = if (i % 10 == 1) 1 else 2
        if (pair.second == 1) {
            value
        } else {
            value + 10
        }
    }, { i ->
        val value = if (i < 10) {
            1
        } else {
            0
        }
        Pair(null, value)
    }),
    /**
     * Only the ones digit changes, with 1 meaning picker 1 and 0 otherwise. For example, stored 40
     * with picker 1 gives 41.
     */
    PowerFactor(DescCreators.Classic, { i, pair ->
        if (pair.second == 1) {
            (i - (i % 10)) + 1
        } else {
            i - (i % 10)
        }
    }, { i ->
        val value = if (i % 10 == 1) {
            1
        } else {
            0
        }
        Pair(null, value)
    }),
    /**
     * The pass-through entries store the picker number unchanged.
     */
    AutomaticModesDimmer(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    AutomaticModes(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    SafetyTimerDimmer({ _, value -> value.toString() }, ConvertersValue.Classic, ConvertersPicker.Classic),
    SafetyTimer(DescCreators.Hours, ConvertersValue.Classic, ConvertersPicker.Classic),
    SafetyStayOn(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    SafetyStayOnDimmer(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    SafetyResolution(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    SafetyModeDimmer(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    SafetyMode(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    Leds(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    LedsSense(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    OnSpeed(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    PorStatus(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    PorMode(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    PorSched(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    PorModeShutter(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    PorSchedShutter(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    /**
     * These labels show the raw number with no unit.
     */
    FadeSpeed({ _, value -> value.toString() }, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    ActivatingTime({ _, value -> value.toString() }, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    MaxTempDimmer({ _, value -> value.toString() }, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    NoNeutral(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    KeyImmunity(DescCreators.Classic, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    SixtyHz(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    Acknowledge({ _, value -> value.toString() }, ConvertersValue.Classic, ConvertersPicker.Classic),
    ApplianceType(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    Temperature({ _, value -> value.toString() }, ConvertersValue.Classic, ConvertersPicker.Classic),
    LoadCheckPower(null, ConvertersValue.Classic, ConvertersPicker.Classic),
    AutomaticModesPower(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    MaxLoadPower(DescCreators.PowerWatts, ConvertersValue.Classic, ConvertersPicker.Classic),
    MaxLoadShutter(DescCreators.ShutterWatts, ConvertersValue.Classic, ConvertersPicker.Classic),
    MinLoadShutter(DescCreators.ShutterWattsLow, ConvertersValue.Classic, ConvertersPicker.Classic),
    MaxTempPower({ _, value -> value.toString() }, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    LoadCheckSense(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    LoadTypeSense(null, { _, pair -> pair.second }, { i -> Pair(null, i) }),
    /**
     * The label appends a percent sign to the value.
     */
    Percent({ _, value -> "$value%" }, ConvertersValue.Classic, ConvertersPicker.Classic),
    Seconds({ _, value -> value.toString() }, ConvertersValue.Classic, ConvertersPicker.Classic),
    TouchActive(null, { _, pair -> pair.second }, { i -> Pair(null, i) })
}
