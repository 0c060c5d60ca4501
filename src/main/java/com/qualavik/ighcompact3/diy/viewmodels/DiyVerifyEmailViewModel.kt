/*
 * Sends an entered code with the request id taken from saved state to the cloud API and reports
 * the outcome through observable flows. Loading is raised before each call and cleared in finally
 * either way, and each caught exception becomes a string resource id on the error flow.
 */
package com.qualavik.ighcompact3.diy.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.GpHttpError
import com.qualavik.ighcompact3.diy.data.DiyRepository
import com.qualavik.ighcompact3.diy.data.VerifyEmailCreationResponse
import com.qualavik.ighcompact3.diy.data.VerifyEmailRequest
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class DiyVerifyEmailViewModel(handle: SavedStateHandle) : BaseViewModel() {

    /**
     * Missing saved-state keys fall back to an empty string, which is then sent as the request id
     * unchanged.
     */
    val requestId = MutableStateFlow(handle.get<String>("REQUEST_ID") ?: "")
    val email = MutableStateFlow(handle.get<String>("EMAIL") ?: "")
    val loading = MutableStateFlow(false)

    /**
     * These shared flows have no replay, so an emit with no active collector is dropped and only a
     * screen already collecting sees it.
     */
    val confirmed = MutableSharedFlow<VerifyEmailCreationResponse>()
    val error = MutableSharedFlow<Int>()

    fun verifyEmail(code: String) {
        launch {
            loading.value = true

            try {
                val result = DiyRepository.cloudApi.verifyUser(
                    VerifyEmailRequest(
                        requestId.value,
                        code
                    )
                )

                confirmed.emit(result)
            } catch (e: Exception) {
                val decoded = GpHttpError.decode(e)

                if (decoded != null) {
                    // An error code of 1 means the code was tried too many times
                    error.emit(if (decoded.data as? Int == 1) R.string.tooManyTries else R.string.invalidCode)
                } else {
                    error.emit(R.string.invalidCode)
                }
            } finally {
                loading.value = false
            }
        }
    }
}
