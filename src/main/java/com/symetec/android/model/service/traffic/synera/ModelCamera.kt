/*
 * Gson-mapped camera list whose "item" array becomes Item values, each holding one camera's
 * position, text details and image or stream URLs. Helper methods on Item pick a playback kind
 * from those URLs and build a share link from camid.
 */
package com.symetec.android.model.service.traffic.synera

import com.google.gson.annotations.SerializedName

data class ModelCamera(
    @SerializedName("item")
    val items: List<Item>
) {
    data class Item(
        @SerializedName("title")
        val title: String?,
        @SerializedName("link")
        val link: String?,
        @SerializedName("camid")
        val camid: String?,

        @SerializedName("lastupdate")
        val lastupdate: String?,
        @SerializedName("latitude")
        val latitude: Double,
        @SerializedName("longitude")
        val longitude: Double,

        @SerializedName("incity")
        val incity: String?,
        @SerializedName("organization")
        val organization: String?,
        @SerializedName("sponsertext")
        val sponsertext: String?,
        @SerializedName("motion")
        val motion: String?,
        @SerializedName("vdourl")
        val vdourl: String?,
        @SerializedName("imgurl")
        val imgurl: String?,
        @SerializedName("imgurl_specific")
        val imgurl_specific: String?,
        @SerializedName("overlay_file")
        val overlay_file: String?,
        @SerializedName("hls_url")
        val hls_url: String?
    ) {
        /**
         * True only when hls_url is non-null, non-empty and not the literal text "null", so that
         * placeholder string counts as no stream.
         */
        fun isHls(): Boolean {
            return hls_url != null
                    && hls_url.isNotEmpty()
                    && hls_url != "null"
        }

        /**
         * Checks only the "http" prefix, so "https" URLs also pass; one item can satisfy both
         * isHls and isMJpeg.
         */
        fun isMJpeg(): Boolean {
            return vdourl != null
                    && vdourl.startsWith("http")
        }

        /**
         * Recomputed on each read; a null camid is formatted as the text "null" in the URL.
         */
        val shareLink: String
            get() = String.format("https://traffic.synera.com/c/%s", camid)
    }
}
