/*
 * Registers every public nested type of MailCommandStatus, plus
 * NetworkCommandStatus.FOLDER_ACCESS_DENIED, with the ClassEquals message generator. Each one is
 * tagged with the same "MAIL_SPECIFIC_ERROR" meta string.
 */
package ru.pelraro.serverapi;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.network.CommandStatusMessageGenerator;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.utils.ArrayUtils;

public class OtherStatus extends CommandStatusMessageGenerator.ClassEquals {

    public OtherStatus() {
        super(buildClassAndMeta(getStatusClasses()));
    }

    private static Class<?>[] getStatusClasses() {
        // getClasses returns only public member types, the SimpleErrorStatusFactory enum included.
        // A non-public status class added there would therefore not be registered.
        return ArrayUtils.concat(MailCommandStatus.class.getClasses(),
                new Class<?>[]{NetworkCommandStatus.FOLDER_ACCESS_DENIED.class});
    }

    private static ClassAndMeta[] buildClassAndMeta(Class<?>[] classes) {
        List<ClassAndMeta> list = new ArrayList<ClassAndMeta>();
        // Each class gets one entry, in the order the concatenated array gives, and all entries
        // share the same meta value.
        for (Class<?> clazz : classes) {
            list.add(new ClassAndMeta(clazz, "MAIL_SPECIFIC_ERROR"));
        }
        return list.toArray(new ClassAndMeta[list.size()]);
    }
}
