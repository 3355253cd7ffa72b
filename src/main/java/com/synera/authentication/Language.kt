/*
 * Holds the app's interface texts as two key-to-text tables, one English and one Thai, plus a
 * shared LANGUAGE code. String.toLanguage reads LANGUAGE at each call, so changing it affects only
 * lookups made afterwards, and texts already shown stay as they were.
 */
package com.synera.authentication

class Language {

    companion object {
        /**
         * Only ENGLISH is ever compared against LANGUAGE, so any other value, not just THAI,
         * selects the Thai table.
         */
        const val ENGLISH = "en"
        const val THAI = "th"
        /**
         * Shared by every caller in the process and starts as English.
         */
        var LANGUAGE: String = ENGLISH

        /**
         * Mutable, so entries can be changed or added at runtime. The newline in VERIFY_TITLE
         * breaks that title over two lines.
         */
        val EN = mutableMapOf(
            "USERNAME" to "Username / Email",
            "PASSWORD" to "Password",
            "EMAIL" to "Email",

            "SIGN_IN_TITLE" to "Getting Started",
            "SIGN_IN_SUB_TITLE" to "Please enter your account here",
            "SIGN_IN_FORGOT" to "Forgot password?",
            "SIGN_IN_LOGIN" to "LOGIN",
            "SIGN_IN_OR" to "Or continue with",
            "SIGN_IN_FACEBOOK" to "Continue with facebook",
            "SIGN_IN_SIGN_UP_FIRST" to "Don't have an account? ",
            "SIGN_IN_SIGN_UP_SECOND" to "Sign Up",

            "FORGOT_TITLE" to "Forgot password",
            "FORGOT_SUB_TITLE" to "Enter your e-mail address and we’ll send you a link to reset your password",
            "FORGOT_SEND" to "SEND",
            "FORGOT_DIALOG_TITLE" to "Your password has been reset successfully",
            "FORGOT_DIALOG_BODY" to "Please check your email",

            "SIGN_UP_TITLE" to "Create an account",
            "SIGN_UP_PASSWORD_CONFIRM" to "Confirm password",
            "SIGN_UP_POLICY_FIRST" to "I accept",
            "SIGN_UP_POLICY_SECOND" to "and",
            "SIGN_UP_CREATE" to "CREATE",

            "VERIFY_TITLE" to "You have been\nsuccessfully registered",
            "VERIFY_BODY" to "To activate your account, check your email and confirm your registration",
            "VERIFY_VERIFY" to "Verify your email",

            "OK" to "OK"
        )

        /**
         * Thai texts under the same keys. A key missing from the active table yields an empty
         * result from toLanguage rather than falling back to the English table.
         */
        val TH = mutableMapOf(
            "USERNAME" to "ชื่อผู้ใช้ / อีเมล",
            "PASSWORD" to "รหัสผ่าน",
            "EMAIL" to "อีเมล",

            "SIGN_IN_TITLE" to "เริ่มต้นใช้งาน",
            "SIGN_IN_SUB_TITLE" to "โปรดป้อนข้อมูล",
            "SIGN_IN_FORGOT" to "ลืมรหัสผ่านใช่หรือไม่",
            "SIGN_IN_LOGIN" to "เข้าสู่ระบบ",
            "SIGN_IN_OR" to "หรือ",
            "SIGN_IN_FACEBOOK" to "ดำเนินการต่อด้วย Facebook",
            "SIGN_IN_SIGN_UP" to "สร้างบัญชีใหม่",
            "SIGN_IN_SIGN_UP_FIRST" to "",
            "SIGN_IN_SIGN_UP_SECOND" to "สร้างบัญชีใหม่",

            "FORGOT_TITLE" to "ลืมรหัสผ่าน",
            "FORGOT_SUB_TITLE" to "โปรดป้อนอีเมลของคุณ เพื่อรับลิงก์ตั้งรหัสใหม่",
            "FORGOT_SEND" to "ส่ง",
            "FORGOT_DIALOG_TITLE" to "ระบบได้ทำการตั้งค่ารหัสผ่านใหม่แล้ว",
            "FORGOT_DIALOG_BODY" to "กรุณาตรวจสอบอีเมล เพื่อดำเนินการต่อ",

            "SIGN_UP_TITLE" to "สร้างบัญชีใหม่",
            "SIGN_UP_PASSWORD_CONFIRM" to "รหัสผ่านอีกครั้ง",
            "SIGN_UP_POLICY_FIRST" to "รับทราบและให้ความยินยอมตาม",
            "SIGN_UP_POLICY_SECOND" to "และ",
            "SIGN_UP_CREATE" to "สร้าง",

            "VERIFY_TITLE" to "สร้างบัญชีใหม่เรียบร้อยแล้ว",
            "VERIFY_BODY" to "กรุณาตรวจสอบอีเมล เพื่อยืนยันการสร้างบัญชีใหม่",
            "VERIFY_VERIFY" to "ตรวจสอบอีเมล",

            "OK" to "ตกลง"
        )

    }

}
