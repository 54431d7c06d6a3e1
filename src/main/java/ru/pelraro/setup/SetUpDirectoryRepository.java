package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.DirectoryRepository;

/**
 * The app's folders (logs, caches, downloads); the file log handler of
 * {@link SetUpApplicationLogging} is the first to look it up.
 */
class SetUpDirectoryRepository extends SetUpService<DirectoryRepository> {

    SetUpDirectoryRepository() {
        super(DirectoryRepository.class);
    }

    @Override
    public DirectoryRepository createService(MailApplication application) {
        return new DirectoryRepository(application);
    }
}
