package ru.pelraro.util.push

import ru.pelraro.calleridentification.CallerIdentNotificationManager

/**
 * The notifications of caller identification. Nothing shows one yet (see
 * [ru.pelraro.calleridentification.phone.PhoneStateProcessor]).
 */
class CallerIdentNotificationManagerImpl : CallerIdentNotificationManager
