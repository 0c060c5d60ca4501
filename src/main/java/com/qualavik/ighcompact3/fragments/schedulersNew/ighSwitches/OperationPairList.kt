/*
 * Captures the generic List<OperationPair> type so Gson can deserialize lists of pairs.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

import com.google.gson.reflect.TypeToken

class OperationPairList : TypeToken<List<OperationPair>>()
