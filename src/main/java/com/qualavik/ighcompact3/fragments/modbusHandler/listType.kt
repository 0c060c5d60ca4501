/*
 * Supplies Gson with a runtime generic type for deserializing lists of ModBusEvent.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

import com.google.gson.reflect.TypeToken

class listType : TypeToken<List<out ModBusEvent>>()
