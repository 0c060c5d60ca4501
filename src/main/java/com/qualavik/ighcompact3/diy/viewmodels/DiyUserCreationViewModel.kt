/*
 * Checks a new-user form and sends a create-user request through DiyRepository.cloudApi, reporting
 * every outcome through flows. dnsChanged keeps the constraints flags up to date as a name is
 * typed. createUser first runs validation, which reads those flags and sets an error id for each
 * field. Only if every check passes does it launch the request, wrapped in loading true and false.
 * It then emits the returned request id, or a connection error id.
 */
package com.qualavik.ighcompact3.diy.viewmodels

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.diy.data.CreateUserRequest
import com.qualavik.ighcompact3.diy.data.DiyRepository
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class DiyUserCreationViewModel : BaseViewModel() {

    val loading = MutableSharedFlow<Boolean>()
    /**
     * The three name rules, in order: at most 20 characters, at least 3, letters only. They start
     * false, so validation fails until dnsChanged has run.
     */
    val constraints = MutableStateFlow<Array<Boolean?>>(Array(3) { false })
    val userCreated = MutableSharedFlow<String>()
    /**
     * Emits a string resource id for the UI to show when the create-user request fails.
     */
    val error = MutableSharedFlow<Int>()
    val addressError = MutableStateFlow<Int?>(null)
    val phoneError = MutableStateFlow<Int?>(null)
    val emailError = MutableStateFlow<Int?>(null)

    private fun validateUserData(
        emailAddress: String,
        phoneNumber: String,
        address: String
    ): Boolean {
        var hasError = false
        // Keeps each true and turns each false into null. For example, [true, false, true] becomes
        // [true, null, true], and that array is what collectors see after a submit attempt.
        constraints.value = constraints.value
            .map { if (it == true) true else null }
            .toTypedArray()
        // if any is not true, then there is an error
        if (constraints.value.any { it != true }) hasError = true
        // address is necessary
        if (address.isEmpty()) {
            addressError.value = R.string.thisFieldRequired
            hasError = true
        } else {
            addressError.value = null
        }
        // email must contain "@"
        when {
            emailAddress.isBlank() -> {
                emailError.value = R.string.thisFieldRequired
                hasError = true
            }
            !emailAddress.contains("@") -> {
                emailError.value = R.string.invalidEmailAddress
                hasError = true
            }
            else -> {
                emailError.value = null
            }
        }

        // phone number must exist
        if (phoneNumber.isEmpty()) {
            phoneError.value = R.string.thisFieldRequired
            hasError = true
        } else {
            phoneError.value = null
        }
        // True means the input is invalid.
        return hasError
    }

    fun createUser(houseName: String, emailAddress: String, phoneNumber: String, address: String) {
        // Returns before launching a coroutine, so invalid input emits nothing on loading.
        if (validateUserData(emailAddress, phoneNumber, address)) {
            // data is invalid
            return
        }
        launch {
            loading.emit(true)
            try {
                val resp = DiyRepository.cloudApi.createUser(
                    CreateUserRequest(
                        houseName,
                        emailAddress,
                        phoneNumber,
                        "Israel",
                        address
                    )
                )
                userCreated.emit(resp.requestId)
            } catch (e: Exception) {
                e.printStackTrace()
                println("error creating user")
                error.emit(R.string.connectionError)
            } finally {
                // Runs on success and failure alike, so loading always ends once it started. A
                // failed request emits nothing on userCreated, only on error.
                loading.emit(false)
            }
        }
    }

    fun dnsChanged(dns: String) {
        if (dns == "") {
            // An empty name fails all three rules.
            constraints.value = arrayOf(false, false, false)
        } else {
            // Lowercasing with Locale.ROOT lets uppercase ASCII letters pass, but digits and
            // non-ASCII letters fail. For example, "ab" gives [true, false, true].
            constraints.value = arrayOf(
                dns.length <= 20,
                dns.length >= 3,
                dns.lowercase(Locale.ROOT).all { it in 'a'..'z' }
            )
        }
    }
}
