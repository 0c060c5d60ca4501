package com.qualavik.ighcompact3.views.countryPicker.hbb20

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.qualavik.ighcompact3.databinding.LayoutCodePickerBinding

/**
 * Country calling-code picker: shows the selected country's code, lets the user pick another from
 * a list, and joins the code with the number typed in the registered field.
 */
class CountryCodePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private class Country(val nameCode: String, val phoneCode: String, val name: String)

    private val countries = listOf(
        Country("us", "1", "United States"),
        Country("ca", "1", "Canada"),
        Country("gb", "44", "United Kingdom"),
        Country("il", "972", "Israel"),
        Country("de", "49", "Germany"),
        Country("fr", "33", "France"),
        Country("it", "39", "Italy"),
        Country("es", "34", "Spain"),
        Country("nl", "31", "Netherlands"),
        Country("pl", "48", "Poland"),
        Country("gr", "30", "Greece"),
        Country("cy", "357", "Cyprus"),
        Country("in", "91", "India"),
        Country("au", "61", "Australia")
    )

    private val binding = LayoutCodePickerBinding.inflate(LayoutInflater.from(context), this, true)
    private var selected = countries[0]
    private var carrierNumberEditText: EditText? = null

    init {
        showSelected()
        binding.rlClickConsumer.setOnClickListener {
            AlertDialog.Builder(context)
                .setItems(countries.map { "${it.name} (+${it.phoneCode})" }.toTypedArray()) { _, which ->
                    selected = countries[which]
                    showSelected()
                }
                .show()
        }
    }

    /** Selects the country by its ISO 3166 code ("il", "GB"); an unknown code keeps the current one. */
    fun setCountryForNameCode(nameCode: String?) {
        selected = countries.firstOrNull { it.nameCode.equals(nameCode, ignoreCase = true) } ?: return
        showSelected()
    }

    fun registerCarrierNumberEditText(editText: EditText) {
        carrierNumberEditText = editText
    }

    /**
     * "+<code> <number>": the digits typed in the registered field, without the national leading 0.
     */
    val formattedFullNumber: String
        get() {
            val number = carrierNumberEditText?.text?.toString().orEmpty().filter { it.isDigit() }.trimStart('0')
            return if (number.isEmpty()) "+${selected.phoneCode}" else "+${selected.phoneCode} $number"
        }

    private fun showSelected() {
        binding.textViewSelectedCountry.text = "(${selected.nameCode.uppercase()}) +${selected.phoneCode}"
    }
}
