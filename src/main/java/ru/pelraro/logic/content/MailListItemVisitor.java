package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * Per-type handling of the items of a mail list; each item calls back the method of its own type
 * from acceptVisitor.
 */
public interface MailListItemVisitor<T> {

    T visitMailMessage(MailMessage mailMessage);

    T visitMetaThread(MetaThread metaThread);

    T visitMailThreadRepresentation(MailThreadRepresentation representation);

    T visitMailThread(MailThread mailThread);
}
