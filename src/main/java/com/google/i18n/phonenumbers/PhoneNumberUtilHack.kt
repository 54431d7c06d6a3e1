// Project code that lives in libphonenumber's package (not part of the library): it installs a
// PhoneNumberUtil made with the app's metadata loader as the shared instance, through the
// package-private PhoneNumberUtil.setInstance, so that getInstance() callers use the same one.
package com.google.i18n.phonenumbers

class PhoneNumberUtilHack private constructor() {
    companion object {
        @JvmStatic
        fun setInstance(phoneNumberUtil: PhoneNumberUtil) {
            PhoneNumberUtil.setInstance(phoneNumberUtil)
        }
    }
}
