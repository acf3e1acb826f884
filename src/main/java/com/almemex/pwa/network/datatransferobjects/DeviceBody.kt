/*
 * Body of addDevice, nesting one DeviceBodyArray under the device key.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * device is a var, so a body can be reused with another value.
 */
data class DeviceBody(
    @SerializedName("device")var device: DeviceBodyArray,
    ) : Serializable
