/*
 * Groups constant request codes for camera and gallery picks, and the user type strings.
 */
package com.symetec.android.util

class UtilDef {

    interface RequestCode{

        companion object{
            const val CAMERA =10400
            const val GALLERY  =10500

        }
    }

    interface UserType{

        companion object{
            const val FACEBOOK = "facebook"
            const val SYNERA = "synera"
        }
    }
}
