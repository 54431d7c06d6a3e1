package ru.pelraro.logic.header;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItemVisitor;

/**
 * The header a list item opens with: a letter's own header, a thread's header; meta threads and
 * bare threads open no letter and give null.
 */
public class BuildHeaderInfoVisitor implements MailListItemVisitor<HeaderInfo> {

    @Override
    public HeaderInfo visitMailMessage(MailMessage mailMessage) {
        return HeaderInfoBuilder.fromMessage(mailMessage);
    }

    @Nullable
    @Override
    public HeaderInfo visitMetaThread(MetaThread metaThread) {
        return null;
    }

    @Override
    public HeaderInfo visitMailThreadRepresentation(MailThreadRepresentation representation) {
        return HeaderInfoBuilder.fromThread(representation);
    }

    @Nullable
    @Override
    public HeaderInfo visitMailThread(MailThread mailThread) {
        return null;
    }
}
