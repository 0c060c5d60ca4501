/*
 * Declares an empty class that has no members or behaviour.
 */
package com.qualavik.ighcompact3.fragments

class CoolMasterSlaveUnitExternalSyntheticBackport0
