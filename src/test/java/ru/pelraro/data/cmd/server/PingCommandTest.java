package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.DirectoryRepository;
import standin.backend.MailBackendStandIn;

/**
 * The mail API commands of the HTTP transport against the backend stand-in: the ping is OK while
 * the backend keeps the session, not once it is closed; an attachment comes into a local file;
 * the folder list marks the folders of fixed ids (inbox, a meta-thread category) as system ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class PingCommandTest {

    private static final String LOGIN = "user@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Context context;

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BackendTestHost.registerNetwork(context).register(DirectoryRepository.class, new DirectoryRepository(context));
        BackendTestHost.signIn(context, LOGIN, backend.openSession(LOGIN));
    }

    private Object ping() throws Exception {
        return new PingCommand(context, new ServerCommandEmailParams(new AccountInfo(LOGIN), null))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
    }

    @Test
    public void pingIsOkOnlyWhileTheSessionLives() throws Exception {
        assertTrue(NetworkCommand.statusOK(ping()));
        backend.closeSession(LOGIN);
        assertFalse(NetworkCommand.statusOK(ping()));
    }

    @Test
    public void attachIsLoadedIntoAFileOfTheLetter() throws Exception {
        byte[] content = "report body".getBytes(StandardCharsets.UTF_8);
        backend.putAttachment(LOGIN, "m1", "2", content);
        Attach attach = new Attach();
        attach.setId("2");
        attach.setAttachName("report.txt");
        Object status = new LoadAttachCommand(context, new LoadAttachCommand.Params(new AccountInfo(LOGIN), null,
                "sender@mail.example", "m1", attach), null)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        AttachRequest.Result result = (AttachRequest.Result) ((CommandStatus.OK<?>) status).getData();
        assertArrayEquals(content, Files.readAllBytes(result.getFile().toPath()));
    }

    @Test
    public void folderListMarksTheFoldersOfFixedIdsAsSystem() throws Exception {
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.addFolder(LOGIN, 500012L, "Mailings", "usual", -1L);
        backend.addFolder(LOGIN, 7L, "Work", "usual", -1L);
        Object status = new FoldersRequest(context, new ServerCommandEmailParams(new AccountInfo(LOGIN), null))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        FolderContainer result = (FolderContainer) ((CommandStatus.OK<?>) status).getData();
        assertEquals(3, result.getFolders().size());
        assertTrue(result.getFolders().get(0).isSystem());
        assertTrue(result.getFolders().get(1).isSystem());
        assertFalse(result.getFolders().get(2).isSystem());
    }
}
