/*
 * Holds a raw props line, with an IGHSwitch created lazily as master.
 */
package com.qualavik.ighcompact3.home

class UnitClone {

    constructor() {
        props = ""
    }

    constructor(line: String) {
        props = line
    }
    val master: BaseUnit by lazy { IGHSwitch() }
    val props: String

}
