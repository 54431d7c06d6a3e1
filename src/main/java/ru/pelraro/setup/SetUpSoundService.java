package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.sound.SoundService;

/**
 * The app's sounds (sending, errors); the error reporter plays through it.
 */
class SetUpSoundService extends SetUpService<SoundService> {

    SetUpSoundService() {
        super(SoundService.class);
    }

    @Override
    public SoundService createService(MailApplication application) {
        return new SoundService(application);
    }
}
