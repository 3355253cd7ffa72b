package com.synera.authentication

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * social and password are mutable and not mapped from JSON, so they are filled in locally.
 */
@Entity(tableName = "user")
data class User(@PrimaryKey @SerializedName("uid") val uid: Int, @SerializedName("display_name") val name: String, @SerializedName("name") val username: String, @SerializedName("profile_picture_fullpath") val profile: String, @SerializedName("longdousertoken") val token: String, var social: String?, @SerializedName("mail") val email: String, var password: String?, @SerializedName("roles") val role: Map<String, String>) {
    /**
     * Not sent by the server; set true when a sign-in stores the user, which UserDao's queries read.
     */
    var isAuthenticate: Boolean = false
}
