/*
 * Keeps three lists of rows (users, APIs and links) fetched over TcpClientV2 and publishes the one
 * that matches the current mode through data. The init block asks for users and then APIs, one
 * after the other. Links are only requested when updateView first runs in Links mode, through a
 * single cached job. createApi and deleteAt send a command, change the local list when the reply
 * allows it, then call updateView to publish again. loading is set while a link fetch or a link
 * delete is in progress.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.toProps
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UsersViewModel : BaseViewModel() {
    /**
     * The setter publishes again straight away, so switching to Links also starts the first link
     * fetch.
     */
    var mode: UserViewMode = UserViewMode.Users
        set(value) {
            field = value
            updateView()
        }

    val data: MutableLiveData<List<UserRow>> by lazy {
        MutableLiveData<List<UserRow>>()
    }

    /**
     * This is never set back to null in this class, so the link list is fetched at most once for
     * each view model.
     */
    private var linkJob: Job? = null

    var users: MutableList<UserRow> = mutableListOf()
    var apis: MutableList<UserRow> = mutableListOf()
    var links: MutableList<LinkData> = mutableListOf()

    val loading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    init {
        launch {
            var response = TcpClientV2.IGHCWriteWithReply("M|", "M", 3)
            if (response.isNotEmpty()) {
                // Drops the two-character "M|" prefix and skips empty fields such as the one after
                // a trailing "|". Each field is passed both decoded by hexToString and unchanged.
                users = response.substring(2).split("|").filter { it.isNotEmpty() }.map {
                    User(GPHelper.hexToString(it), it)
                }.toMutableList()
                updateView()
            }

            response = TcpClientV2.IGHCWriteWithReply("B43|0|", "B43|0", 3)
            if (response.isNotEmpty()) {
                // substring(6) skips the six characters of "B43|0|". Entries without ";;" are
                // dropped; the text left of ";;" is hex-decoded and the text right of it is passed
                // as is.
                apis = response.substring(6).split("|").filter { it.contains(";;") }.map {
                    val vals = it.split(";;")
                    User(GPHelper.hexToString(vals[0]), vals[1])
                }.toMutableList()
                updateView()
            }
        }
    }

    fun createApi(name: String, apiKey: String? = null, onEnd: () -> Unit): Job {
        return launch {
            // With a key, command 3 registers that key. Without one, command 1 is sent and the new
            // key is read from field 3 of the reply.
            if (apiKey != null) {
                val data =
                    "B43|3|${GPHelper.stringToHex(name)}|$apiKey|"
                val response = TcpClientV2.IGHCWriteWithReply(data, "B43|3|", 3)
                if (response.isNotEmpty()) {
                    apis.add(User(name, apiKey))
                }
                delay(1000)
            } else {
                val data = "B43|1|${GPHelper.stringToHex(name)}|"
                val response = TcpClientV2.IGHCWriteWithReply(data, "B43|1|", 3)
                if (response.isNotEmpty()) {
                    apis.add(User(name, GPHelper.getProps(response, 3)))
                }
                delay(1000)
            }
            updateView()
            onEnd()
        }
    }

    fun deleteAt(index: Int): Job {
        return launch {
            when (mode) {
                UserViewMode.Users -> {
                    // The user is removed locally without waiting for a reply.
                    val data = "K|${users[index].hexString}|"
                    TcpClientV2.IGHCWrite(data)
                    users.removeAt(index)
                    updateView()
                }
                UserViewMode.Links -> {
                    loading.value = true
                    val data = "B106|${links[index].hexString}|"
                    val response = TcpClientV2.IGHCWriteWithReply(data, "B106|", 2, 150)
                    // The link is removed only when field 1 of the reply is "SUCCESS". loading is
                    // cleared either way.
                    if (response.toProps()
                            .getOrNull(1) == "SUCCESS"
                    ) {
                        links.removeAt(index)
                        updateView()
                    }
                    loading.value = false
                }
                UserViewMode.Apis -> {
                    println("delete api ${apis[index].hexString}")
                    val data = "B43|2|${apis[index].hexString}|"
                    val res = TcpClientV2.IGHCWriteWithReply(data, "B43|2|", 3)
                    // Any non-empty reply counts as a successful delete.
                    if (res.isNotEmpty()) {
                        apis.removeAt(index)
                    }

                    updateView()
                }
            }
        }
    }

    private fun startLinkJob() {
        // The Elvis operator keeps an existing job, so repeated updateView calls in Links mode do
        // not start another request.
        linkJob = linkJob ?: launch {
            loading.value = true
            val response = TcpClientV2.IGHCWriteWithReply("B105|", "B105|", 3, 150)
            if (response.isNotEmpty()) {
                val status = GPHelper.getProps(response, 2)
                if (status == "SUCCESS") {
                    val subbedString =
                        response.substring(13).substringBeforeLast("aaa|")
                    try {
                        val itemType = object : TypeToken<List<LinkData>>() {}.type
                        val parsed: MutableList<LinkData> =
                            GPHelper.gson.fromJson(subbedString, itemType)

                        parsed.firstOrNull()?.lastUsed?.let {
                            println(it)
                        }

                        links = parsed
                        // The mode may have changed while the reply was pending, so the list is
                        // published only if Links is still showing.
                        if (this@UsersViewModel.mode == UserViewMode.Links) {
                            data.value = links.toList()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            loading.value = false
        }
    }

    fun updateView() {
        val newValue = when (mode) {
            // toList hands observers a copy, so later changes to the mutable lists do not change a
            // value they already received.
            UserViewMode.Users -> users.toList()
            UserViewMode.Links -> {
                startLinkJob()
                links.toList()
            }
            UserViewMode.Apis -> apis.toList()
        }
        data.value = newValue
    }

}
