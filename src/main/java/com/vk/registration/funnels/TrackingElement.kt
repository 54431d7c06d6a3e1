package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

/** An input of the sign-in and registration screens whose use the funnel follows. */
interface TrackingElement {

    /** The inputs of registration, each reported under its stat field name. */
    enum class Registration(val statName: SchemeStatSak.RegistrationFieldItem.Name) : TrackingElement {
        PHONE_NUMBER(SchemeStatSak.RegistrationFieldItem.Name.PHONE_NUMBER),
        PASSWORD(SchemeStatSak.RegistrationFieldItem.Name.PASSWORD),
        CAPTCHA(SchemeStatSak.RegistrationFieldItem.Name.CAPTCHA)
    }
}

/** Keeps when the user first and last used each input. */
interface ElementsTracker {
    /** Records a use of trackingElement; firstInteractionEvent is reported on the first use. */
    fun trackInteraction(
        trackingElement: TrackingElement,
        firstInteractionEvent: SchemeStatSak.TypeRegistrationItem.EventType?
    )
}

/** Whether the captcha was filled in, as the funnel's "1" or "0". */
class CaptchaFilledProvider(private val isFilled: Boolean) : () -> String {
    override fun invoke(): String = isFilled.toAnalyticsBoolean()
}
