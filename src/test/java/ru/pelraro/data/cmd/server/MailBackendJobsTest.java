package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.DefaultAuthConfigProvider;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.auth.request.HttpsAuthorizeLoginRequest;
import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.config.ConfigStorageFactoryImpl;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.DelayResolver;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SearchResult;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The mail jobs of the HTTP transport, each through the app's own commands, against the backend
 * stand-in: signing in (with a password; the ping is OK only while the session lives), the letters
 * of a thread, reading a letter, an attachment loaded into a local file, a letter translated, searching,
 * sending a letter, the folder list (the folders of fixed ids are system ones) and the folder operations
 * (marks, moves, spam, deletion).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class MailBackendJobsTest {

    /**
     * The user whose mailbox is worked on; "secret" is its password.
     */
    private static final String LOGIN = "user@mail.example";
    /**
     * A second account, which receives sent letters and appears as the sender of put letters.
     */
    private static final String FRIEND = "friend@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Context context;
    private MailboxContext mailbox;

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "swa");

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The commands find their services through the Locator. The directory repository, request
        // arbiter and configuration repository must therefore be registered before any command
        // runs.
        Locator locator = BackendTestHost.registerNetwork(context);
        locator.register(DirectoryRepository.class, new DirectoryRepository(context));
        locator.register(RequestArbiter.class, new RequestArbiter());
        locator.register(ConfigurationRepository.class,
                new ConfigurationRepositoryImpl(context, new ConfigStorageFactoryImpl(context)));
        backend.addAccount(LOGIN, "secret");
        backend.addAccount(FRIEND, "other");
        mailbox = new BaseMailboxContext(new MailboxProfile(LOGIN));
    }

    /**
     * Returns whatever the command produced, OK or not, so each test can check its own status
     * type. Waiting longer than 20 seconds fails the test.
     */
    private Object run(Command<?, ?> command) throws Exception {
        return command.execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
    }

    /**
     * Signs the user in with the given token, then reports whether a ping with it ends in an OK
     * status.
     */
    private boolean pings(String token) throws Exception {
        BackendTestHost.signIn(context, LOGIN, token);
        return NetworkCommand.statusOK(run(new PingCommand(context,
                new ServerCommandEmailParams(new AccountInfo(LOGIN), null))));
    }

    @Test
    public void signInGivesTokensAndTheRefreshTokenANewSession() throws Exception {
        // Turns authentication on, so that the login and refresh requests actually go to the
        // backend.
        AuthenticatorConfig.init(null, new DefaultAuthConfigProvider() {
            @Override
            public boolean isAuthEnabled() {
                return true;
            }
        });
        AuthStrategy.SwaHostProvider host = new AuthStrategy.SwaHostProvider(context, null);

        // A wrong password must not produce an OK status.
        assertFalse(run(new HttpsAuthorizeLoginRequest(context, host, LOGIN, "wrong", null)) instanceof CommandStatus.OK);
        AuthorizeRequestCommand.OAuthTokensResult tokens =
                tokensOf((CommandStatus<?>) run(new HttpsAuthorizeLoginRequest(context, host, LOGIN, "secret", null)));
        // The access token from the right password opens a session that answers pings.
        assertTrue(pings(tokens.getAccessToken()));

        backend.closeSession(LOGIN);
        assertFalse(pings(tokens.getAccessToken()));
        // The refresh token, together with the client id and secret, gets a new access token, and
        // that new token pings again.
        CommandStatus<?> refreshed = (CommandStatus<?>) run(new OAuthAccessRefresh(context, host, null,
                new OAuthAccessRefresh.Params("client", tokens.getRefreshToken(), "client-secret")));
        assertTrue(pings(((OAuthAccessRefresh.Result) refreshed.getData()).getAccessToken()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void threadHoldsTheLettersOfItsSubjectNewestFirst() throws Exception {
        // The letters are added with id, sender, recipient, subject, time, text, HTML and unread
        // flag. "Other" does not belong to the Plans thread.
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", FRIEND, LOGIN, "Plans", 1000L, "first", "", false);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", FRIEND, LOGIN, "Other", 1500L, "other", "", true);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m3", FRIEND, LOGIN, "Re: Plans", 2000L, "second", "", true);
        BackendTestHost.signIn(context, LOGIN, backend.openSession(LOGIN));

        // The thread "tm1" is loaded from offset 0 with up to 20 letters. No data manager is
        // passed.
        Object status = run(new ThreadRequestCommand(context, new ThreadRequestCommand.Params(
                new LoadMailsParams<>(mailbox, (DataManager) null, "tm1", 0, 20), null, 50, null)));

        MailItemsResult<MailMessage, MailThread> result =
                (MailItemsResult<MailMessage, MailThread>) ((CommandStatus.OK<?>) status).getData();
        List<String> ids = new ArrayList<>();
        for (MailMessage message : result.getItems()) {
            ids.add(message.getId());
        }
        // Only the two Plans letters come back, newest first: m3 at 2000 comes before m1 at 1000,
        // and m2 is left out.
        assertEquals(Arrays.asList("m3", "m1"), ids);
        // The thread's container counts the same two letters.
        assertEquals(2, result.getContainers().iterator().next().getMessagesCount());
    }

    @Test
    public void readLetterBringsItsBodyAndItsNeighbour() throws Exception {
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", FRIEND, LOGIN, "Plans", 1000L, "first", "<p>first</p>", true);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", FRIEND, LOGIN, "Later", 2000L, "second", "<p>second</p>", true);
        BackendTestHost.signIn(context, LOGIN, backend.openSession(LOGIN));

        // Reading m1 brings its body together with the ids of the letters next to it in the
        // folder.
        Object status = run(new MessageContentRequest(context, new MessageContentRequest.Params(new AccountInfo(LOGIN), null, "m1")));

        MailMessageContent content = (MailMessageContent) ((CommandStatus.OK<?>) status).getData();
        assertEquals("<p>first</p>", content.getBodyHTML());
        // m2 is the newer letter and is reported as the previous one. m1 has no newer neighbour on
        // the other side, so its next id is null.
        assertEquals("m2", content.mPrevMessageId);
        assertNull(content.mNextMessageId);
    }

    @Test
    public void searchFindsTheLettersThatMatchEveryCriterion() throws Exception {
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", FRIEND, LOGIN, "Plans", 1000L, "first", "", true);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", FRIEND, LOGIN, "Offer", 1500L, "plans inside", "", false);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m3", FRIEND, LOGIN, "Re: plans", 2000L, "second", "", false);
        BackendTestHost.signIn(context, LOGIN, backend.openSession(LOGIN));
        // Both criteria must hold: the text "plans" and the unread flag.
        MailboxSearch search = new MailboxSearch.Builder().setSearchText("plans").setUnread(true).build();

        Object status = run(new SearchRequest(context, new SearchRequest.Params(new AccountInfo(LOGIN), null, search, 0, 20, 0, 0)));

        SearchResult result = (SearchResult) ((CommandStatus.OK<?>) status).getData();
        // m1 matches "plans" in its subject and is unread. m2 and m3 also contain "plans" but are
        // read, so the total is 1.
        assertEquals(1, result.getTotalCount());
        assertEquals("m1", result.getItems().iterator().next().getId());
    }

    @Test
    public void sentLetterReplacesItsDraftAndReachesTheRecipient() throws Exception {
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS, "d1", LOGIN, FRIEND, "Hello", 1000L, "draft", "", false);
        BackendTestHost.signIn(context, LOGIN, backend.openSession(LOGIN));
        TornadoSendParamsImpl letter = new TornadoSendParamsImpl(mailbox, null);
        letter.setFrom(LOGIN);
        letter.setTo("Friend <" + FRIEND + ">");
        letter.setSubject("Hello");
        letter.setBodyText("See you");
        letter.setOriginalBodyHtml("<p>See you</p>");
        // Naming draft d1 makes the send replace that draft.
        letter.setDraft("d1");

        // SEND_NEW with the default delay sends the letter as a new one. The OK data is the id of
        // the sent letter.
        Object status = run(new TornadoSendCommand(context, mailbox, letter,
                TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.DEFAULT, null));

        String id = (String) ((CommandStatus.OK<?>) status).getData();
        // The Sent folder holds exactly the new letter, and Drafts is now empty.
        assertEquals(Collections.singletonList(id), backend.getLetterIds(LOGIN, MailBoxFolder.FOLDER_ID_SENT));
        assertTrue(backend.getLetterIds(LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS).isEmpty());
        // The friend's inbox receives the letter's text, and it arrives unread.
        JSONObject delivered = backend.getLetter(FRIEND, backend.getLetterIds(FRIEND, MailBoxFolder.FOLDER_ID_INBOX).get(0));
        assertEquals("See you", delivered.getJSONObject("body").getString("text"));
        assertTrue(delivered.getBoolean("unread"));
    }

    @Test
    public void marksMovesSpamAndDeletionChangeTheMailbox() throws Exception {
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", FRIEND, LOGIN, "Plans", 1000L, "first", "", true);
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", FRIEND, LOGIN, "Offer", 2000L, "buy", "", true);
        BackendTestHost.signIn(context, LOGIN, backend.openSession(LOGIN));
        MailMessage read = new MailMessage();
        read.setId("m1");
        read.setUnread(false);
        // The mark command sends this letter's unread and flagged state for m1.
        read.setFlagged(true);

        run(new MarkMessagesCommand(context, new MarkMessagesCommand.Params(mailbox, Collections.singletonList(read))));
        run(new MoveMessagesCommand(context, new MoveMessagesCommand.Params(mailbox, MailBoxFolder.FOLDER_ID_TRASH, "m1")));
        // Marking m2 as spam moves it to the spam folder.
        run(new SpamMessagesCommand(context, new SpamMessagesCommand.Params(mailbox, true, "m2")));

        JSONObject moved = backend.getLetter(LOGIN, "m1");
        assertFalse(moved.getBoolean("unread"));
        assertTrue(moved.getBoolean("flagged"));
        // m1 keeps its marks after the move to Trash.
        assertEquals(MailBoxFolder.FOLDER_ID_TRASH, moved.getLong("folder"));
        assertEquals(Collections.singletonList("m2"), backend.getLetterIds(LOGIN, MailBoxFolder.FOLDER_ID_SPAM));

        run(new MoveMessagesCommand(context, new MoveMessagesCommand.Params(mailbox,
                MailBoxFolder.FOLDER_ID_PERMANENT_TRASH, "m1")));
        assertNull(backend.getLetter(LOGIN, "m1"));
    }

    @Test
    public void attachIsLoadedIntoAFileOfTheLetter() throws Exception {
        byte[] content = "report body".getBytes(StandardCharsets.UTF_8);
        // The attachment has id "2" in letter m1.
        backend.putAttachment(LOGIN, "m1", "2", content);
        BackendTestHost.signIn(context, LOGIN, backend.openSession(LOGIN));
        Attach attach = new Attach();
        attach.setId("2");
        attach.setAttachName("report.txt");
        // The load command is given the account, a sender address, the letter id and the
        // attachment, with the id and name set on the attach.
        Object status = run(new LoadAttachCommand(context, new LoadAttachCommand.Params(new AccountInfo(LOGIN), null,
                "sender@mail.example", "m1", attach), null));

        AttachRequest.Result result = (AttachRequest.Result) ((CommandStatus.OK<?>) status).getData();
        // The file written for the attachment must hold exactly the bytes the backend served.
        assertArrayEquals(content, Files.readAllBytes(result.getFile().toPath()));
    }

    @Test
    public void letterIsTranslatedAndALetterNotHeldIsRefused() throws Exception {
        backend.putLetter(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", FRIEND, LOGIN, "Hallo", 1000L,
                "Guten Tag", "<p>Guten Tag</p>", true);
        BackendTestHost.signIn(context, LOGIN, backend.openSession(LOGIN));

        Object status = run(new TranslateLetterCommand(context, new TranslateLetterCommand.Params("<p>Guten Tag</p>",
                "de", "en", false, "m1", new AccountInfo(LOGIN), null)));
        Object refused = run(new TranslateLetterCommand(context, new TranslateLetterCommand.Params("Tag",
                "de", "en", true, "m9", new AccountInfo(LOGIN), null)));

        assertEquals("[en] <p>GUTEN TAG</p>",
                ((TranslateLetterCommand.Result) ((CommandStatus.OK<?>) status).getData()).getTranslatedText());
        // A letter the backend does not hold gives a status that is not OK.
        assertFalse(NetworkCommand.statusOK(refused));
    }

    @Test
    public void folderListMarksTheFoldersOfFixedIdsAsSystem() throws Exception {
        backend.addFolder(LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.addFolder(LOGIN, 500012L, "Mailings", "usual", -1L);
        // The folders are listed in the order they were added. The inbox id and 500012 are fixed
        // ids; 7 is not.
        backend.addFolder(LOGIN, 7L, "Work", "usual", -1L);
        BackendTestHost.signIn(context, LOGIN, backend.openSession(LOGIN));
        Object status = run(new FoldersRequest(context, new ServerCommandEmailParams(new AccountInfo(LOGIN), null)));

        FolderContainer result = (FolderContainer) ((CommandStatus.OK<?>) status).getData();
        // All three folders come back. Only the two folders with fixed ids are marked as system.
        assertEquals(3, result.getFolders().size());
        assertTrue(result.getFolders().get(0).isSystem());
        assertTrue(result.getFolders().get(1).isSystem());
        assertFalse(result.getFolders().get(2).isSystem());
    }

    /**
     * A sign-in result is either a cookie result or a token result. The visitor returns the
     * tokens, and returns null for a cookie, in which case the test fails at its first use of the
     * tokens.
     */
    private static AuthorizeRequestCommand.OAuthTokensResult tokensOf(CommandStatus<?> status) {
        return ((AuthorizeResult) status.getData()).accept(
                new AuthorizeResult.AuthorizeResultVisitor<AuthorizeRequestCommand.OAuthTokensResult>() {
                    @Override
                    public AuthorizeRequestCommand.OAuthTokensResult visit(AuthorizeRequestCommand.MpopCookieResult res) {
                        return null;
                    }

                    @Override
                    public AuthorizeRequestCommand.OAuthTokensResult visit(AuthorizeRequestCommand.OAuthTokensResult res) {
                        return res;
                    }
                });
    }
}
