/*
 * Stand-in for the mail backend (the maker's server, which can't be had here): a small HTTP server
 * on 127.0.0.1 that answers the endpoints of the app's commands that are in the build, from state
 * it keeps and changes as requests come. The app reaches it through its host override preferences
 * (ru.pelraro.preference_scheme_<key> = http, ru.pelraro.preference_host_<key> = 127.0.0.1:<port>).
 * Tests and the start command create and start it themselves.
 *
 * Endpoints (more come with the commands that call them):
 * - batch: the radar analytics upload; each posted batch is kept per account ("email"), in order.
 * - api/v1/omicron/get: the remote configuration (host override key "config_content"). It serves the
 *   configuration last set with setConfiguration as the document the app parses:
 *   {"config_v": version, "cond_s": the hash of its conditions (here of the "config" object's
 *   JSON), "config": {...}}, and "segment", the segment the device is put in, when one is set. A
 *   request whose "config_v" is already that version gets 304 (not modified); with nothing set the
 *   answer is 404.
 * - api/v1/ping: the session check of the mail API (host override key "mail_api"). Sessions are
 *   opened with openSession (its token is the account's "access_token") and ended with
 *   closeSession; a live token gets 200, any other 403.
 * - api/v1/messages/attach: the file of one attachment ("id" of the letter, "attach_id"), from the
 *   letters kept per account with putAttachment; the account is the session of "access_token"
 *   (403 without one), an attachment it does not hold is 404.
 * - api/v1/folders: the folders of the account of "access_token" (403 without one), kept with
 *   addFolder, in the order added, each with its counters counted from the letters kept in it:
 *   {"body": {"folders": [{"id", "name", "type", "parent", "messages_total", "messages_unread",
 *   "threads_total", "threads_unread"}]}} (the threads that have letters, unread letters, in it).
 * - api/v1/messages/message: one letter ("id") of the account, kept with putLetter (404 when it
 *   holds none): {"body": {"id", "folder", "subject", "date" (seconds), "from": [{"name",
 *   "email"}], "to": [{"name", "email"}], "body": {"html", "text"}, "unread", "prev_id", "next_id",
 *   "reply_to", "reply_all_to", "reply_all_cc" (address lists: the sender; the sender and the other
 *   recipients; the copies, the account itself left out), "attaches": {"list": [{"type": "attach", "id",
 *   "name", "content_type", "size", "href": {"download"}}]}}}, where prev_id and next_id are the letters
 *   above and below it in its folder's list (newest first) and the list holds the files kept for it
 *   with putAttachment, in the order put.
 * - api/v1/messages/search: the letters of the account that match every criterion given ("q" in
 *   the subject or text, "from", "to", "subject" as parts, ignoring case; "folder"; "unread",
 *   "flagged", "attach" = 1; "date_from", "date_to" in seconds; "category" and
 *   "transaction_category", which no kept letter has), newest first, the page "offset", "limit":
 *   {"body": {"total", "messages": [{"id", "folder", "subject", "date", "from", "to", "snippet",
 *   "unread", "flagged", "snooze", "meta", "tags"}]}}; the snippet is the text's first 100 characters, "meta" the
 *   letter's meta data kept with setLetterMeta (its payment entries; [] by default), "tags" its labels kept
 *   with setLetterTags (none by default).
 *
 * Every mail API request is authorized by the session of its "access_token" parameter or of its
 * "Mpop" cookie (the session API types); each authorized request marks the account last seen.
 * Letters added later (putLetter, sending) fall into the thread of a letter of the account with the
 * same subject, "Re:"/"Fwd:" taken off (the thread id is "t" and the id of the thread's first letter).
 * Every change of an account's mailbox moves its modification stamp ("last_modified", seconds).
 * - cgi-bin/auth: the password sign-in (host override key "swa"): "Login" and "Password" of an
 *   account kept with addAccount open a session; with oauth2=1 the answer is {"access_token",
 *   "refresh_token"}, else the session is the "Mpop" cookie of the answer. A wrong password is 400
 *   (the sign-in reads 401 and 403 as an expired session, which a request without one can't renew).
 *   "Login" with a "phone_token" that api/v1/auth/phone/login gave for a phone bound to that account
 *   (bindPhone) opens a session the same way, and so does "access_token" alone, a mail token that
 *   oauth2_<provider>_token gave (the send-agent sign-in of an OAuth mailbox of another provider).
 *   "vkc_auth_url", an address jsapi/oauth2/vk gave (used up), opens the session of its mailbox.
 * - oauth2_google_token, oauth2_outlook_token, oauth2_yahoo_token, oauth2_yandex_token (POST): the
 *   provider's token of a mailbox ("refresh_token", or "access_token" for Yandex), one that
 *   addProviderToken kept, gets the mailbox and a mail token for the send-agent sign-in:
 *   {"email", "access_token"}; an unknown token {"error": "invalid_grant"} (HTTP 200).
 * - o/oauth2/v2/auth (GET; host override key "google_oauth"): the provider's sign-in page signs in
 *   the mailbox of "login_hint" and redirects (302) to "redirect_uri" with "code"; with no login
 *   "error=access_denied". o/oauth2/token (POST): grant_type=authorization_code with a code the page
 *   gave (used up) gets {"access_token", "expires_in", "refresh_token"}, the refresh token kept as
 *   the mailbox's provider token; an unknown code {"error": "invalid_grant"} (HTTP 200).
 * - common/oauth2/v2.0/authorize, common/oauth2/v2.0/token (host override key "outlook_oauth"):
 *   Outlook's sign-in page and code trade, as o/oauth2/v2/auth and o/oauth2/token.
 * - oauth2/request_auth, oauth2/get_token (host override key "yahoo_oauth"): Yahoo's, the same.
 * - login: the mail service's own sign-in page for another app (the sign-in SDK's page), as
 *   o/oauth2/v2/auth.
 * - api/v1/client/fingerprints (host override key "oauth"): "client_id"'s apps, as addClientApp
 *   kept them: {"apps": [{"package", "fingerprints": [...]}]} (none for an unknown client).
 * - api/v1/cookies/sanitize: the cookies that the page "url" may get: a new session of the account
 *   as an "Mpop" cookie for the page's host: {"status": 200, "body": {"cookies": [Set-Cookie strings]}}.
 * - authorize: Yandex's sign-in page, as o/oauth2/v2/auth; asked with response_type=token (as the
 *   app asks it) the redirect's fragment brings "access_token" (kept as the mailbox's provider
 *   token for oauth2_yandex_token), "token_type" and "expires_in" in place of a code.
 * - api/v1/auth/phone/code (host override key "swa", as the sign-in): "phone" (POST) gets a new
 *   sign-in code (6 digits, the stand-in's SMS: getPhoneCode) in place of the one before:
 *   {"status": 200, "body": {"code_size": 6, "code_wait": 60, "phone"}} ("phone" with its digits
 *   only, after a "+"); without a phone {"status": 400, "body": {"error": {"code": 400, "message"}}}.
 *   There is no rate limit.
 * - api/v1/auth/phone/login: "phone" and "code" (POST), the code that phone got last (used up):
 *   {"status": 200, "body": {"emails": [the accounts bound to the phone], "phone_token"}}; a wrong
 *   code {"status": 400, "body": "code"} (both with HTTP 200).
 * - token: grant_type=refresh_token with a refresh token that the sign-in gave, or a provider's
 *   token kept with addProviderToken (the trade of an OAuth mailbox), opens a new session:
 *   {"access_token", "expires_in", "refresh_token"}; an unknown one is 400 {"error": "invalid_grant"}.
 * - api/v1/user/short: the account's user data: {"body": {"email", "type": "regular", "two_factor" (setTwoFactor;
 *   false by default), "name": {"first", "last"}
 *   (setUserName), "meta_threads": {"enabled" (the smart sort helper's state, isMetaThreadsEnabled),
 *   "folders": [the ids of the Inbox categories that hold letters]}, "has_children": false,
 *   "mail_check_disabled": false, "theme": ""}}, with the account's cloud when setCloudSpace kept one: "cloud": {"exists": true,
 *   "type": "regular", "total", "used" (bytes), "used_by_mail": 0, "blocked": false, "frozen": false, "overquota" (used over total)}.
 * - api/v1/m/folders/status: the letter list of one "folder", newest first, the page "offset",
 *   "limit": {"last_modified", "body": {"folders" (as api/v1/folders), "items",
 *   "meta_threads_enabled" (the smart sort), "counters_only"}}. With threads=1 the items are the folder's threads
 *   ({"type": "thread", "id", "length", "last_modified", "folders": [one per folder holding its
 *   letters: {"folder", "subject", "snippet", "date", "from", "to", "unread", "flagged", "attach",
 *   "replied", "forwarded", "length", "unread_count", "flagged_count", "last_message_id", "meta", "tags"}]}), else
 *   its letters (type "letter", the search answer's fields); the Inbox's items hold its categories
 *   among them by date ({"type": "meta_thread", "id" and "folder" (the category's folder id),
 *   "category", "name", "length", "new", "unread", "date", "last_message_id", "last_domains",
 *   "last_senders": [{"name", "unread", "subject"}]}). Smart sort: with the account's helper 3 on, an
 *   Inbox letter put in a category (setLetterCategory) is listed in the category's folder (500011
 *   social networks, 500012 mailings, ...; also in api/v1/folders while it holds letters), not in
 *   the Inbox. A first page asked with the account's
 *   current "last_modified" gets no items and counters_only true.
 * - api/v1/m/threads/status: the same for the threads of a folder: {"last_modified", "body":
 *   {"threads", "folders"}}; api/v1/m/threads/thread: one thread ("id") and its letters, newest
 *   first: {"last_modified", "body": {"thread", "messages"}}.
 * - api/v1/messages/send, draft, send_later: a letter ("from", "to", "cc", "bcc" as address lists,
 *   "subject", "body_html", "body_text"; as a form or a multipart form whose "file" parts are the letter's
 *   files; then the files of the letter "forward_id" (else "draft_id") named by their ids in "attaches" (a
 *   JSON list; an id that letter does not hold: 400), copied; each kept for it as putAttachment
 *   keeps them, ids 1, 2, ... in order, and for each copy delivered):
 *   sending keeps it read in the sender's Sent folder
 *   (500000), drops the draft "draft_id", marks the letter "reply_id" replied and "forward_id"
 *   forwarded, and delivers an unread copy into the Inbox (0) of each recipient that has a mailbox
 *   here; draft keeps it in Drafts (500001), in place of "draft_id"; send_later keeps it in the
 *   Outbox (500014) with its "send_date" (seconds), undelivered. api/v1/messages/redirect delivers
 *   a copy of letter "id" to "to" and keeps one in Sent. Each answers {"body": {"message_id"}}.
 * - api/v1/messages/mark ("messages": [{"id", "unread", "flagged"}]), api/v1/messages/move ("ids",
 *   "folder_to"; to -1 the letters are deleted), api/v1/messages/spam ("ids"; "spam" true moves them
 *   to Spam (950), false to the Inbox), api/v1/threads/move ("threads": [{"id", "folder_to",
 *   "folder"}]: the thread's letters, of "folder" when given, as listed there), api/v1/threads/mark ("threads":
 *   [{"id", "unread", "flagged"}]), api/v1/folders/messages/mark ("folder", "unread"),
 *   api/v1/folders/messages/move ("folder", "folder_to") and api/v1/folders/messages/remove
 *   ("folder", or "spam" 1 for Spam): the letters listed there (a smart sort category's too), with
 *   "time" (ms) above 0 only those dated up to it. Each answers its status.
 * - api/v1/messages/archive: letter "id" (with "is_thread" 1 the thread's letters in "folder_from")
 *   moved into the archive folder "folder", kept as the account's archive folder when it has no
 *   folder of that id; answers its status.
 * - api/v1/messages/unsubscribe ("ids"): keeps the letters' senders as left by the account
 *   (getUnsubscribed) and moves the letters to Trash (500002); answers its status. A letter made a
 *   mailing list's (markNewsletter) carries "can_unsubscribe" in api/v1/messages/message until its
 *   sender is left.
 * - api/v1/folders/archive/add: the account's archive folder (type "archive", named "Archive"),
 *   added with a new id unless it has one: {"body": {"id"}}.
 * - api/v1/folders/add: a usual folder "name" (under "parent" when sent, else a top folder), added
 *   with a new id: {"body": {"id"}}; an empty name or one its parent's folders hold already: 400.
 *   api/v1/folders/edit: folder "id" renamed to "name" (400 as for add, or for no such folder);
 *   api/v1/folders/remove: folder "id" (400 for no such folder) removed, its letters moved to Trash.
 *   Both answer their status.
 * - api/v1/addressbook/contacts/backup: keeps the posted "contacts" (a JSON array) as the account's
 *   address book, in place of the one before (getContacts).
 * - api/v1/addressbook/contacts: the account's address book as kept: {"body": {"contacts"}}.
 * - api/v1/push/settings: keeps the posted push settings of the account (getPushSettings).
 * - api/v1/users/last_seen: for each address of "emails" that has a mailbox here and has made an
 *   authorized request: {"email", "last_seen" (seconds), "client": "mobile"}, in "body.users".
 * - api/v1/messages/attaches/cloud: saves files of the letter "id" into the account's cloud (setCloudSpace; 400
 *   without one): each of "attach_ids" (a JSON list) kept for it with putAttachment that fits in the space left,
 *   as "folder" + "/" + its name (getCloudFile), the cloud's used bytes counting it (POST):
 *   {"body": {"saved": [the ids saved], "cloud" (as api/v1/user/short gives it)}}.
 * - api/v1/messages/translate: "text" of the letter "id" (one the account holds, else 400) with
 *   "source_lang", "target_lang" (POST): {"body": {"text", "source_lang", "target_lang"}}, the text
 *   "[target_lang] " and its words outside tags and entities in upper case.
 * - api/v1/helpers: the account's helpers (hints and options): {"body": {"helpers": [{"id", "state",
 *   "time" (ms), "show_count", "close_count"}]}}; api/v1/helpers/update: one change ("id", "state"
 *   when set, "show" and "close" true to count one more showing or closing) answered with the
 *   helper after it (a helper not kept yet starts unset, counts 0). Helper 2 is the threads setting, 3 the
 *   smart sort (meta threads) option (setMetaThreadsEnabled); a change of it moves the stamp.
 * - api/v1/user/edit: "firstname", "lastname" (the name user/short gives; getUserName) and
 *   "mail_check_disabled" (1 or 0, user/short's flag), each kept when sent: {"status": 200, "body": {}}.
 * - api/v1/messages/smart_reply: the quick replies of letter "id" kept with setSmartReplies (none
 *   by default): {"body": {"replies": [{"text", "is_default"}], "is_stage": false}}.
 * - api/offline/promos.main: the offline bonuses of the account (host override key "bonus"), kept
 *   with addBonus: {"status": 200, "data": [{"short_description", "long_description", "promo_image",
 *   "promo_code": {"id", "code", "bar_code"}, "partner": {"logo", "title", "shops": [{"short_address",
 *   "long_address", "hours"}]}, "date_from", "date_to" (yyyy-MM-dd), "discount"}]}.
 * - mobile/{slot} (no session; host override key "pubnative_cmd"): the ad configuration kept for the
 *   ad slot with setAdConfiguration, as the app parses it ({"segment", "settings": {"banners_ttl",
 *   "locations": {name: {"type", "filter", "exclude"}}}, "ads": [{"type", "location", "content"}]});
 *   a slot with none is 404. getAdConfigurationRequests counts the asks per slot.
 * - api/v1/search/contacts and api/v1/search/suggests (as typed) ("q", the session as "Authorization:
 *   Bearer"; host override key "metasearch"): the kept address book's addresses whose name or
 *   address holds the query:
 *   {"contacts": [{"name", "email"}], "has_next": false}.
 * - api/v1/search/mail and api/v1/search/full: the same search's letters of the account whose
 *   subject or text holds "q", newest first, as {"mail": [{"id", "folder", "subject", "snippet",
 *   "from" (the sender's address), "date" (seconds), "unread", "flagged"}], "has_next"}, the
 *   full one with the contacts as well; the filters and page of the request narrow the letters
 *   (see foundLetters). Each such search's query (as sent, trimmed) is kept as the
 *   account's search history, newest first, each once ("all_query" for full, "mail_query" for mail).
 * - api/v1/search/history: that history, {"history": [{"query", "type"}], "has_next": false};
 *   api/v1/history/delete ("q") takes the query out of it: {}.
 * - api/v1/search/people: the people the account writes with, the search field's suggestions: the
 *   kept address book's addresses, then the other addresses of its letters, each once:
 *   {"body": {"people": [{"name", "email"}]}}.
 * - calendar, todo, marusia: the portal's web apps' pages (host override key "portal_apps"): an HTML
 *   page titled with the app's id listing the query it was opened with as "name: value" items.
 * - api/v1/messages/snooze: a letter's reminder ("id", its time "date" in ms, "remove" 1 to take it
 *   off), kept as the letter's "snooze" (0 for none; lists give it in seconds); a letter the account
 *   does not hold is 400.
 * - api/v1/messages/category/change: letter "id" put in the "category" (a smart sort category's
 *   folder id, else a transaction category's name, kept as "transaction_category"), or with "drop"
 *   1 taken out of both; "add_filter" 1 is kept as the letter's "category_filter".
 *   api/v1/messages/category/feedback: the answer on letter "id"'s "category" ("wrong" 1 when
 *   rejected) kept as the letter's "category_feedback" {"category", "wrong"}. Both answer their
 *   status; a letter the account does not hold is 400. A letter whose category the server asks
 *   about (askCategoryFeedback) carries in api/v1/messages/message "user_feedback_category" and,
 *   until the answer comes, "user_feedback_plate" 1 (the plate asking it).
 * - api/v1/filters: the account's filters as kept: {"body": {"filters": [{"id", "from" (senders),
 *   "folders", "move_to", "move_to_name" (the kept folder's name), "mark_read", "enabled"}]}};
 *   api/v1/filters/add keeps the posted "filter" ({"from", "folders", "move_to", "mark_read"}, one
 *   sender at least) with a new id, api/v1/filters/edit puts it in place of the kept filter "id"
 *   (400 for an unknown one); both answer {"body": {"id"}}; api/v1/filters/remove drops the kept
 *   filters "ids" (a JSON array; 400 when one is unknown): {"body": {}}.
 * - api/v1/user/social/list: the social network accounts bound to the account (bindSocialAccount):
 *   {"body": {"accounts": [{"type"}]}}.
 * - password/change (host of the app's change_password_url): the password page of the session's
 *   account ("Mpop" cookie or "access_token"; 403 without one). GET shows its form; a POST of the
 *   account's "password" and a non-empty "new_password" keeps the new password (cgi-bin/auth then
 *   takes it) and redirects (302) to the app's close address internal-api://close; else the form
 *   again, saying "Wrong password".
 * - phone/add (host of the served "security_settings_url"): the page adding a phone to the session's
 *   account (403 without a session). A POST of "phone" sends that phone a new code (getPhoneCode);
 *   with the "code" it got last (used up) the phone is bound to the account (as bindPhone: its
 *   sign-in code offers the account) and the page redirects (302) to internal-api://close; else
 *   its form again ("Wrong code" after a wrong one).
 * - api/v1/user/delete and api/v1/tokens/send: a deletion code for the account (getDeleteCode):
 *   {"body": {"reg_token", "code_length": 6, "timeout": 60}}; api/v1/user/delete/confirm with
 *   "reg_token" and its "code" deletes the account (hasAccount), a wrong code is 400.
 * - api/v1/user/exists (host override key "registration", as the sign-up's requests): whether the
 *   address "email" has a mailbox here, with free addresses at its domain (the login and a number):
 *   {"status": 200, "email": the login, "body": {"exists", "alternatives"}}.
 * - api/v1/user/signup: a new mailbox's "login", "domain", "password", "name" ({"first", "last"}) and
 *   "phones" ([{"phone", ...}]): the phone gets a code (the stand-in's SMS: getPhoneCode) and the
 *   answer is the sign-up's id, {"status": 200, "body": {"id", "checked": false}}; a field missing is
 *   {"status": 400, "body": {"<field>": {"error": "required"}}}, a taken address "invalid" for "login".
 * - api/v1/user/signup/confirm: "reg_token" ({"id", "value"}: the sign-up's id and the code its
 *   phone got) makes the mailbox (its password, name, and the phone bound to it) and answers the
 *   address that opens its first session, {"status": 200, "body": "http://.../cgi-bin/auth?signup_token=..."}
 *   (cgi-bin/auth takes the token once); a wrong code is {"status": 400, "body": {"reg_token": {"error": "invalid"}}}.
 * - api/v1/qr/info (no session): what the web page of a sign-in code ("token", addWebLogin) asks:
 *   {"status": 200, "body": {"login": the account it was let in to or "", "page"}}; an unknown token
 *   is {"status": 404}. api/v1/qr/auth with the session of "email" and the "token" lets the page in
 *   to that account (getWebLogin): {"status": 200, "body": {}}; an unknown token is 400.
 * - api/v1/user/signup/mobile/confirm: the sign-up of a phone that api/v1/auth/phone/login confirmed:
 *   the fields of api/v1/user/signup with "phone" and its "auth_token" (that answer's "phone_token")
 *   make the mailbox at once, answered as api/v1/user/signup/confirm; a token of another phone is
 *   "invalid" for "auth_token", a taken address "invalid" for "login".
 * - api/v1/pushauth/info (no session; the sign-in asks it before one): how the mailbox "login"
 *   signs in, from what the stand-in keeps of it: {"status": 200, "body": {"registered" (a mailbox
 *   kept with addAccount), "enabled" and "available" (both as "registered": every mailbox here can
 *   sign in with a code), "auth_type" (as api/v1/pushauth/update set it last; before that "sms" when
 *   a phone is bound to it with bindPhone or phone/add, else "password"), "provider" (the provider
 *   whose oauth2_<provider>_token trade gave the mailbox its mail token last, else "mailru")}}.
 * - api/v1/user/security: how weak the account's protection is, the notice type setNpcType kept:
 *   {"status": 200, "body": {"npc_type"}} ("0" when none was kept).
 * - api/v1/pushauth/update: "auth_type" ("sms" or "password") becomes how the account signs in:
 *   {"status": 200, "body": {"auth_type"}}; another value is 400.
 * - jsapi/vk/auth (host override key "credentials_exchanger"): the VK account bound to the session's
 *   account ("vk" of bindSocialAccount): {"status": 200, "body": {"vk_login": "id" and its VK user id
 *   (getVkUserId), "vk_access_token"}}, both made at the first ask and kept; an account without one
 *   gets {"status": 200, "body": {}}.
 * - vk_id/auth (GET; host override key "vk_id"): VK ID's sign-in page: the VK account whose login
 *   is "login" (the address of a mailbox bound to VK with bindSocialAccount) signs in and the page
 *   redirects (302) to "redirect_uri" with a new "silent_token" and "uuid"; another login gets
 *   "error=access_denied". jsapi/oauth2/vk (POST; host override key "credentials_exchanger"): a
 *   silent token the page gave (used up) gets the VK account's mailbox: {"status": 200, "body":
 *   {"token", "vk_token", "vk_user_id", "accounts": [{"type": "e", "login", "auth_url"}], "count": 1,
 *   "max"}}, the auth_url kept for cgi-bin/auth; an unknown token is {"status": "fail", "code"}.
 * - method/<name> (host override key "vk_api"): the VK API. apps.getMiniAppCategories: the
 *   categories of the mini apps kept with addMiniApp, each once, in the order first added:
 *   {"response": {"count", "items": [{"section_id", "title"}]}}. apps.getVkApps: the kept apps of
 *   the category "section_id", from "offset", "count" of them at most: {"response": [{"id", "title",
 *   "count" (all of the category), "items": [{"id", "title", "webview_url"}]}]}; another method gets
 *   the API's error {"error": {"error_code": 3, "error_msg"}}. vk_app/<id>: the page of a kept app
 *   (its webview_url), titled with the app's title; another id is 404.
 * - api/v1/room (POST; host override key "calls"): a new calls room of the session's account (its
 *   bearer token; 401 without one), kept with its owner: {"id", "url"}, the url being the room's link
 *   on the host asked, http://<host>/room/<id> (addCallRoom keeps one too). api/v3/room/<id>/member (POST): the account enters the kept room <id> under
 *   its "nickname" (getCallMembers): {"token" (the member's, new), "join_link" (the room's link)};
 *   a room not kept is 403 (no access). api/v1/room/<id>/member/invitation (POST, JSON {"user_id"}):
 *   the room's owner or a member invites the address "user_id" into the kept room <id>
 *   (getCallInvites); another account or a room not kept is 403 {"error"}.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailBackendStandIn {

    private HttpServer server;

    private final Map<String, List<String>> radarBatches = new HashMap<>();

    private final Map<String, String> sessions = new HashMap<>();

    private final Map<String, byte[]> attachments = new LinkedHashMap<>();

    private final Map<String, String> attachmentNames = new HashMap<>();

    private final Map<String, List<JSONObject>> folders = new HashMap<>();

    private final Map<String, Map<String, JSONObject>> letters = new HashMap<>();

    private String configurationVersion;
    private String configuration;

    static final long FOLDER_INBOX = 0L;
    static final long FOLDER_SPAM = 950L;
    static final long FOLDER_SENT = 500000L;
    static final long FOLDER_DRAFTS = 500001L;
    static final long FOLDER_OUTBOX = 500014L;
    static final long FOLDER_DELETED = -1L;
    static final long FOLDER_TRASH = 500002L;
    /** The senders each account has left, in lower case. */
    private final Map<String, Set<String>> unsubscribed = new HashMap<>();

    private final Map<String, String> passwords = new HashMap<>();

    private final Map<String, String> refreshTokens = new HashMap<>();

    private final Map<String, String[]> userNames = new HashMap<>();

    /** Per account: its cloud's total and used bytes (setCloudSpace). */
    private final Map<String, long[]> cloudSpace = new HashMap<>();

    /** Per account: the files saved into its cloud, by their path (folder and name). */
    private final Map<String, Map<String, byte[]>> cloudFiles = new HashMap<>();

    private final Map<String, Long> lastSeen = new HashMap<>();

    private final Map<String, Long> modified = new HashMap<>();

    private final Map<String, String> contacts = new HashMap<>();
    /** The portal search's history per account: {"query", "type"}, newest first. */
    private final Map<String, List<JSONObject>> searchHistory = new HashMap<>();

    private final Map<String, Map<String, String>> pushSettings = new HashMap<>();

    private long nextLetterId = 100000L;

    private final Map<String, List<String>> phones = new HashMap<>();

    private final Map<String, String> phoneCodes = new HashMap<>();

    private final Map<String, String> phoneTokens = new HashMap<>();

    private final Map<String, String> providerTokens = new HashMap<>();

    private final Map<String, String> agentTokens = new HashMap<>();

    private final Map<String, String> providerCodes = new HashMap<>();

    /** Per OAuth client id: its apps' packages and each package's signing fingerprints (addClientApp). */
    private final Map<String, Map<String, List<String>>> clientApps = new HashMap<>();

    private final SecureRandom random = new SecureRandom();

    /**
     * Starts on a free port of 127.0.0.1.
     */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each exchange is read and answered on its own thread, as on a server: a client that never ends its request
        // (a TLS hello sent to this plain HTTP port) holds its own connection only, not every later request.
        server.setExecutor(Executors.newCachedThreadPool(exchange -> {
            Thread thread = new Thread(exchange, "standin-exchange");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/batch", this::handleRadarBatch);
        server.createContext("/api/v1/omicron/get", this::handleConfiguration);
        server.createContext("/api/v1/ping", this::handlePing);
        server.createContext("/api/v1/helpers", exchange -> handleAuthorized(exchange, this::loadHelpers));
        server.createContext("/api/v1/helpers/update", exchange -> handleAuthorized(exchange, this::updateHelper));
        server.createContext("/api/v1/messages/attach", this::handleAttach);
        server.createContext("/api/v1/folders", this::handleFolders);
        server.createContext("/api/v1/messages/message", this::handleLetter);
        server.createContext("/api/v1/messages/search", this::handleSearch);
        server.createContext("/cgi-bin/auth", this::handleSignIn);
        server.createContext("/token", this::handleTokenRefresh);
        for (String provider : new String[]{"google", "outlook", "yahoo", "yandex"}) {
            server.createContext("/oauth2_" + provider + "_token", this::handleProviderToken);
        }
        // A mail provider's own sign-in (host override key "google_oauth"): its page and its code trade.
        server.createContext("/o/oauth2/v2/auth", this::handleProviderPage);
        server.createContext("/o/oauth2/token", this::handleProviderCode);
        // Outlook's (host override key "outlook_oauth").
        server.createContext("/common/oauth2/v2.0/authorize", this::handleProviderPage);
        server.createContext("/common/oauth2/v2.0/token", this::handleProviderCode);
        // Yahoo's (host override key "yahoo_oauth").
        server.createContext("/oauth2/request_auth", this::handleProviderPage);
        server.createContext("/oauth2/get_token", this::handleProviderCode);
        // Yandex's page, which gives the token itself (no trade).
        server.createContext("/authorize", this::handleProviderPage);
        // The mail service's own sign-in page for another app (its client id) and that client's apps
        // (host override key "oauth").
        server.createContext("/login", this::handleProviderPage);
        server.createContext("/api/v1/client/fingerprints", this::handleClientApps);
        server.createContext("/api/v1/cookies/sanitize", exchange -> handleAuthorized(exchange, this::sanitizeCookies));
        server.createContext("/api/v1/user/short", exchange -> handleAuthorized(exchange, this::userData));
        server.createContext("/api/v1/m/folders/status", exchange -> handleAuthorized(exchange, this::folderStatus));
        server.createContext("/api/v1/m/threads/status", exchange -> handleAuthorized(exchange, this::threadsStatus));
        server.createContext("/api/v1/m/threads/thread", exchange -> handleAuthorized(exchange, this::threadPage));
        for (String action : new String[] {"send", "draft", "send_later"}) {
            server.createContext("/api/v1/messages/" + action,
                    exchange -> handleAuthorized(exchange, (email, params) -> sendLetter(email, action, params, REQUEST_FILES.get())));
        }
        server.createContext("/api/v1/messages/redirect", exchange -> handleAuthorized(exchange, this::redirect));
        server.createContext("/api/v1/messages/mark", exchange -> handleAuthorized(exchange, this::markLetters));
        server.createContext("/api/v1/messages/move", exchange -> handleAuthorized(exchange, this::moveLetters));
        server.createContext("/api/v1/messages/spam", exchange -> handleAuthorized(exchange, this::spamLetters));
        server.createContext("/api/v1/messages/archive", exchange -> handleAuthorized(exchange, this::archiveLetters));
        server.createContext("/api/v1/messages/unsubscribe", exchange -> handleAuthorized(exchange, this::unsubscribe));
        server.createContext("/api/v1/threads/move", exchange -> handleAuthorized(exchange, this::moveThreads));
        server.createContext("/api/v1/threads/mark", exchange -> handleAuthorized(exchange, this::markThreads));
        server.createContext("/api/v1/folders/messages/mark", exchange -> handleAuthorized(exchange, this::markFolder));
        server.createContext("/api/v1/folders/messages/move", exchange -> handleAuthorized(exchange, this::moveFolder));
        server.createContext("/api/v1/folders/messages/remove", exchange -> handleAuthorized(exchange, this::removeFolder));
        server.createContext("/api/v1/addressbook/contacts/backup", exchange -> handleAuthorized(exchange, this::backupContacts));
        server.createContext("/api/v1/addressbook/contacts", exchange -> handleAuthorized(exchange, this::listContacts));
        server.createContext("/api/v1/push/settings", exchange -> handleAuthorized(exchange, this::keepPushSettings));
        server.createContext("/api/v1/users/last_seen", exchange -> handleAuthorized(exchange, this::usersLastSeen));
        server.createContext("/api/v1/auth/phone/code", this::handlePhoneCode);
        server.createContext("/api/v1/auth/phone/login", this::handlePhoneLogin);
        server.createContext("/api/v1/pushauth/info", this::handlePushAuthInfo);
        server.createContext("/api/v1/qr/info", this::handleQrInfo);
        server.createContext("/api/v1/qr/auth", exchange -> handleAuthorized(exchange, this::qrAuth));
        server.createContext("/api/v1/pushauth/update", exchange -> handleAuthorized(exchange, this::updateAuthType));
        // The sign-up (host override key "registration").
        server.createContext("/api/v1/user/exists", this::handleUserExists);
        server.createContext("/api/v1/user/signup", this::handleSignUp);
        server.createContext("/api/v1/user/signup/confirm", this::handleSignUpConfirm);
        server.createContext("/api/v1/user/signup/mobile/confirm", this::handleSignUpByPhone);
        server.createContext("/api/v1/folders/archive/add", exchange -> handleAuthorized(exchange, this::addArchive));
        server.createContext("/api/v1/folders/add", exchange -> handleAuthorized(exchange, this::addUserFolder));
        server.createContext("/api/v1/folders/edit", exchange -> handleAuthorized(exchange, this::editFolder));
        server.createContext("/api/v1/folders/remove", exchange -> handleAuthorized(exchange, this::removeUserFolder));
        // The settings' requests: the profile edit.
        server.createContext("/api/v1/user/edit", exchange -> handleAuthorized(exchange, this::editUser));
        // The writing screens' and the letter actions' requests.
        server.createContext("/api/v1/messages/snooze", exchange -> handleAuthorized(exchange, this::snoozeLetter));
        server.createContext("/api/v1/messages/category/change", exchange -> handleAuthorized(exchange, this::changeCategory));
        server.createContext("/api/v1/messages/category/feedback", exchange -> handleAuthorized(exchange, this::categoryFeedback));
        server.createContext("/api/v1/filters", exchange -> handleAuthorized(exchange, this::listFilters));
        server.createContext("/api/v1/filters/add", exchange -> handleAuthorized(exchange, this::addFilter));
        server.createContext("/api/v1/filters/edit", exchange -> handleAuthorized(exchange, this::editFilter));
        server.createContext("/api/v1/filters/remove", exchange -> handleAuthorized(exchange, this::removeFilters));
        server.createContext("/api/v1/messages/smart_reply", exchange -> handleAuthorized(exchange, this::smartReplies));
        server.createContext("/api/v1/messages/attaches/cloud", exchange -> handleAuthorized(exchange, this::saveToCloud));
        server.createContext("/api/v1/messages/translate", exchange -> handleAuthorized(exchange, this::translate));
        // The offline bonuses (host override key "bonus").
        server.createContext("/api/offline/promos.main", this::handleBonuses);
        // The ad configuration of an ad slot (host override key "pubnative_cmd").
        server.createContext("/mobile/", this::handleAdConfiguration);
        // The account deletion: a code sent (the stand-in's SMS: getDeleteCode), its confirmation.
        server.createContext("/api/v1/user/delete", exchange -> handleAuthorized(exchange, this::sendDeleteCode));
        server.createContext("/api/v1/tokens/send", exchange -> handleAuthorized(exchange, this::sendDeleteCode));
        server.createContext("/api/v1/user/delete/confirm", exchange -> handleAuthorized(exchange, this::confirmDelete));
        // The portal's search (host override key "metasearch").
        server.createContext("/api/v1/search/contacts", this::handleContactsSearch);
        server.createContext("/api/v1/search/suggests", this::handleContactsSearch);
        server.createContext("/api/v1/search/mail", this::handleContactsSearch);
        server.createContext("/api/v1/search/full", this::handleContactsSearch);
        server.createContext("/api/v1/search/history", this::handleContactsSearch);
        server.createContext("/api/v1/history/delete", this::handleContactsSearch);
        server.createContext("/api/v1/user/security", exchange -> handleAuthorized(exchange,
                (email, params) -> new JSONObject().put("npc_type", npcTypes.getOrDefault(email, "0"))));
        server.createContext("/api/v1/search/people", exchange -> handleAuthorized(exchange, this::people));
        server.createContext("/api/v1/user/social/list", exchange -> handleAuthorized(exchange, this::socialAccounts));
        // The VK account bound to a mail account (host override key "credentials_exchanger").
        server.createContext("/jsapi/vk/auth", exchange -> handleAuthorized(exchange, this::vkAuth));
        server.createContext("/vk_id/auth", this::handleVkIdPage);
        server.createContext("/jsapi/oauth2/vk", this::handleVkMailAuth);
        server.createContext("/password/change", this::handlePasswordPage);
        server.createContext("/phone/add", this::handlePhonePage);
        // The VK API's methods (host override key "vk_api").
        server.createContext("/method/", this::handleVkMethod);
        // A kept mini app's page (vk_app/<id>), the webview_url apps.getVkApps gives: its title.
        server.createContext("/vk_app/", this::handleMiniAppPage);
        for (String app : new String[] {"calendar", "todo", "marusia"}) {
            server.createContext("/" + app, this::handlePortalAppPage);
        }
        // The calls rooms (host override key "calls").
        server.createContext("/api/v1/room", this::handleCallRoom);
        server.createContext("/api/v3/room/", this::handleCallMember);
        server.createContext("/api/v1/room/", this::handleCallInvite);
        server.start();
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        // Outside the lock: stopping waits for the dispatcher, whose handler may be waiting for it.
        if (running != null) {
            running.stop(0);
        }
    }

    /**
     * The value for the host override preference: "127.0.0.1:port".
     */
    public String getHost() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public synchronized List<String> getRadarBatches(String email) {
        List<String> batches = radarBatches.get(email);
        return batches == null ? Collections.emptyList() : new ArrayList<>(batches);
    }

    /**
     * The configuration served from now on: its version ("config_v") and the "config" object's JSON.
     */
    public synchronized void setConfiguration(String version, String configJson) throws JSONException {
        JSONObject config = new JSONObject(configJson);
        configuration = new JSONObject()
                .put("config_v", version)
                .put("cond_s", Integer.toHexString(config.toString().hashCode()))
                .put("config", config)
                .toString();
        configurationVersion = version;
    }

    /** The configuration served from now on, in the segment ("segment") given. */
    public synchronized void setConfiguration(String version, String segment, String configJson) throws JSONException {
        setConfiguration(version, configJson);
        configuration = new JSONObject(configuration).put("segment", segment).toString();
    }

    /** Serves no configuration any more (404). */
    public synchronized void clearConfiguration() {
        configuration = null;
    }

    private void handleConfiguration(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String version;
        String document;
        synchronized (this) {
            version = configurationVersion;
            document = configuration;
        }
        if (document == null) {
            send(exchange, 404, "{\"status\":404,\"body\":\"no configuration\"}");
        } else if (version.equals(params.get("config_v"))) {
            send(exchange, 304, null);
        } else {
            send(exchange, 200, document);
        }
    }

    /**
     * Opens a session of the account; returns its access token.
     */
    public synchronized String openSession(String email) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, email);
        return token;
    }

    /**
     * Ends every session of the account.
     */
    public synchronized void closeSession(String email) {
        sessions.values().removeIf(email::equals);
    }

    /**
     * Keeps the content of attachment {@code attachId} of letter {@code msgId} in the account's
     * mailbox.
     */
    public synchronized void putAttachment(String email, String msgId, String attachId, byte[] content) {
        attachments.put(email + "/" + msgId + "/" + attachId, content.clone());
    }

    /** The same, with the file's name (the letter answer names a file kept without one by its id). */
    public synchronized void putAttachment(String email, String msgId, String attachId, String name, byte[] content) {
        attachmentNames.put(email + "/" + msgId + "/" + attachId, name);
        putAttachment(email, msgId, attachId, content);
    }

    private void handleAttach(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email;
        byte[] content;
        synchronized (this) {
            email = sessionOf(exchange, params);
            content = email == null ? null : attachments.get(email + "/" + params.get("id") + "/" + params.get("attach_id"));
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else if (content == null) {
            send(exchange, 404, "{\"status\":404,\"body\":\"attach\"}");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
    }

    /**
     * Adds a folder to the account's mailbox; the type is a folder kind (inbox, sent, drafts,
     * trash, spam, archive) or any other word for a usual folder; parent -1 for a top folder.
     */
    public synchronized void addFolder(String email, long id, String name, String type, long parentId)
            throws JSONException {
        folders.computeIfAbsent(email, key -> new ArrayList<>()).add(new JSONObject()
                .put("id", id)
                .put("name", name)
                .put("type", type)
                .put("parent", parentId));
    }

    /**
     * Keeps a letter in a folder of the account's mailbox, in place of one with the same id.
     */
    public synchronized void putLetter(String email, long folderId, String msgId, String from, String to,
                                       String subject, long dateSeconds, String text, String html, boolean unread)
            throws JSONException {
        keepLetter(email, new JSONObject()
                .put("id", msgId)
                .put("folder", folderId)
                .put("subject", subject)
                .put("date", dateSeconds)
                .put("from", new JSONArray().put(new JSONObject().put("name", "").put("email", from)))
                .put("to", new JSONArray().put(new JSONObject().put("name", "").put("email", to)))
                .put("body", new JSONObject().put("html", html).put("text", text))
                .put("unread", unread));
    }

    /** Gives a kept letter its copies ("cc"), the addresses given. */
    public synchronized void putCopies(String email, String msgId, String... cc) throws JSONException {
        JSONArray copies = new JSONArray();
        for (String address : cc) {
            copies.put(new JSONObject().put("name", "").put("email", address));
        }
        letters.get(email).get(msgId).put("cc", copies);
    }

    /**
     * Gives a kept letter its meta data (a JSON array of entries, each naming its kind in "@type"),
     * which the lists give with the letter as "meta".
     */
    public synchronized void setLetterMeta(String email, String msgId, String metaJson) throws JSONException {
        letters.get(email).get(msgId).put("meta", new JSONArray(metaJson));
    }

    /** Gives a kept letter its labels ("tagged_important", ... or a name of the user's), which the lists give as "tags". */
    public synchronized void setLetterTags(String email, String msgId, String... tags) throws JSONException {
        letters.get(email).get(msgId).put("tags", new JSONArray(tags));
        touch(email);
    }

    /**
     * Puts a kept letter in a smart sort category, named by the category's folder id (500011 social
     * networks, 500012 mailings, 500013 discounts, ...).
     */
    public synchronized void setLetterCategory(String email, String msgId, long categoryFolderId) throws JSONException {
        letters.get(email).get(msgId).put("category", categoryFolderId);
        touch(email);
    }

    /** The category folders' names, by id. */
    private static final Map<Long, String> CATEGORY_NAMES = new LinkedHashMap<>();

    static {
        CATEGORY_NAMES.put(500011L, "Social networks");
        CATEGORY_NAMES.put(500012L, "Mailings");
        CATEGORY_NAMES.put(500013L, "Discounts");
        CATEGORY_NAMES.put(500020L, "Official");
        CATEGORY_NAMES.put(500021L, "Receipts");
        CATEGORY_NAMES.put(500022L, "Other");
    }

    /**
     * The folder a letter is listed in: with the account's smart sort on, an Inbox letter that has a
     * category is listed in the category's folder.
     */
    private long listedFolder(String email, JSONObject letter) throws JSONException {
        long folder = letter.getLong("folder");
        return folder == 0L && letter.has("category") && isMetaThreadsEnabled(email) ? letter.getLong("category") : folder;
    }

    /** The letters listed in the folder (listedFolder), newest first. */
    private List<JSONObject> listedLetters(String email, long folderId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject letter : letters.getOrDefault(email, Collections.emptyMap()).values()) {
            if (listedFolder(email, letter) == folderId) {
                list.add(letter);
            }
        }
        list.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        return list;
    }

    /**
     * The Inbox's smart sort categories that hold letters, while the account's smart sort is on: one
     * meta thread each, counted from its letters, its newest letter's date, senders and subject.
     */
    private JSONArray metaThreads(String email) throws JSONException {
        JSONArray metaThreads = new JSONArray();
        for (Map.Entry<Long, String> category : CATEGORY_NAMES.entrySet()) {
            List<JSONObject> list = isMetaThreadsEnabled(email) ? listedLetters(email, category.getKey()) : new ArrayList<>();
            if (list.isEmpty()) {
                continue;
            }
            int unread = 0;
            JSONArray domains = new JSONArray();
            JSONArray senders = new JSONArray();
            for (JSONObject letter : list) {
                unread += letter.getBoolean("unread") ? 1 : 0;
                String address = letter.getJSONArray("from").getJSONObject(0).getString("email");
                domains.put(address.substring(address.indexOf('@') + 1));
                senders.put(new JSONObject().put("name", address).put("unread", letter.getBoolean("unread"))
                        .put("subject", letter.getString("subject")));
            }
            metaThreads.put(new JSONObject()
                    .put("id", category.getKey())
                    .put("folder", category.getKey())
                    .put("category", category.getValue())
                    .put("name", category.getValue())
                    .put("length", list.size())
                    .put("new", unread)
                    .put("unread", unread)
                    .put("date", list.get(0).getLong("date"))
                    .put("last_message_id", list.get(0).getString("id"))
                    .put("last_domains", domains)
                    .put("last_senders", senders));
        }
        return metaThreads;
    }

    /**
     * Keeps the letter (in place of one with its id), in the thread of its subject.
     */
    private void keepLetter(String email, JSONObject letter) throws JSONException {
        Map<String, JSONObject> kept = letters.computeIfAbsent(email, key -> new LinkedHashMap<>());
        JSONObject before = kept.get(letter.getString("id"));
        String thread = before != null ? before.getString("thread") : null;
        String topic = topic(letter.getString("subject"));
        for (JSONObject other : kept.values()) {
            if (thread == null && topic.equals(topic(other.getString("subject")))) {
                thread = other.getString("thread");
            }
        }
        letter.put("thread", thread != null ? thread : "t" + letter.getString("id"));
        letter.put("flagged", letter.optBoolean("flagged"));
        kept.put(letter.getString("id"), letter);
        touch(email);
    }

    private static String topic(String subject) {
        String topic = subject.trim().toLowerCase(Locale.ROOT);
        while (topic.matches("^(re|fwd?)\\s*:.*")) {
            topic = topic.substring(topic.indexOf(':') + 1).trim();
        }
        return topic;
    }

    private void touch(String email) {
        long now = System.currentTimeMillis() / 1000L;
        modified.put(email, Math.max(modified.getOrDefault(email, 1L) + 1L, now));
    }

    private void handleFolders(HttpExchange exchange) throws IOException {
        String email;
        String document = null;
        synchronized (this) {
            email = sessionOf(exchange, readParams(exchange));
            if (email != null) {
                document = foldersDocument(email);
            }
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else {
            send(exchange, 200, document);
        }
    }

    private String foldersDocument(String email) {
        try {
            JSONArray list = new JSONArray();
            Map<String, JSONObject> kept = letters.getOrDefault(email, Collections.emptyMap());
            List<JSONObject> shown = new ArrayList<>(folders.getOrDefault(email, Collections.emptyList()));
            JSONArray categories = metaThreads(email);
            for (int i = 0; i < categories.length(); i++) {
                shown.add(new JSONObject().put("id", categories.getJSONObject(i).getLong("folder"))
                        .put("name", categories.getJSONObject(i).getString("name")).put("type", "user").put("parent", -1L));
            }
            for (JSONObject folder : shown) {
                int total = 0;
                int unread = 0;
                java.util.Set<String> threads = new java.util.HashSet<>();
                java.util.Set<String> unreadThreads = new java.util.HashSet<>();
                for (JSONObject letter : kept.values()) {
                    if (listedFolder(email, letter) == folder.getLong("id")) {
                        total++;
                        unread += letter.getBoolean("unread") ? 1 : 0;
                        threads.add(letter.getString("thread"));
                        if (letter.getBoolean("unread")) {
                            unreadThreads.add(letter.getString("thread"));
                        }
                    }
                }
                list.put(new JSONObject(folder.toString())
                        .put("messages_total", total)
                        .put("messages_unread", unread)
                        .put("threads_total", threads.size())
                        .put("threads_unread", unreadThreads.size()));
            }
            return new JSONObject().put("status", 200).put("body", new JSONObject().put("folders", list)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleLetter(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email;
        String document = null;
        synchronized (this) {
            email = sessionOf(exchange, params);
            JSONObject letter = email == null ? null
                    : letters.getOrDefault(email, Collections.emptyMap()).get(params.get("id"));
            if (letter != null) {
                document = letterDocument(email, letter);
            }
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else if (document == null) {
            send(exchange, 404, "{\"status\":404,\"body\":\"message\"}");
        } else {
            send(exchange, 200, document);
        }
    }

    private String letterDocument(String email, JSONObject letter) {
        try {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject other : letters.get(email).values()) {
                if (other.getLong("folder") == letter.getLong("folder")) {
                    list.add(other);
                }
            }
            list.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
            int position = list.indexOf(letter);
            JSONObject answer = replyAddresses(email, new JSONObject(letter.toString()));
            answer.put("can_unsubscribe", letter.optBoolean("newsletter") && !unsubscribed.getOrDefault(email, Collections.emptySet())
                    .contains(letter.getJSONArray("from").getJSONObject(0).getString("email").toLowerCase(Locale.ROOT)));
            if (letter.has("user_feedback_category") && !letter.has("category_feedback")) {
                answer.put("user_feedback_plate", 1);
            }
            if (position > 0) {
                answer.put("prev_id", list.get(position - 1).getString("id"));
            }
            if (position < list.size() - 1) {
                answer.put("next_id", list.get(position + 1).getString("id"));
            }
            JSONArray files = new JSONArray();
            String prefix = email + "/" + letter.getString("id") + "/";
            for (Map.Entry<String, byte[]> file : attachments.entrySet()) {
                if (file.getKey().startsWith(prefix)) {
                    String id = file.getKey().substring(prefix.length());
                    String name = attachmentNames.getOrDefault(file.getKey(), id);
                    String type = URLConnection.guessContentTypeFromName(name);
                    files.put(new JSONObject().put("type", "attach").put("id", id).put("name", name)
                            .put("content_type", type == null ? "application/octet-stream" : type)
                            .put("size", file.getValue().length).put("href", new JSONObject().put("download",
                                    "http://" + getHost() + "/api/v1/messages/attach?id=" + letter.getString("id")
                                            + "&attach_id=" + id)));
                }
            }
            answer.put("attaches", new JSONObject().put("list", files));
            return new JSONObject().put("status", 200).put("body", answer).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleSearch(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email;
        String document = null;
        synchronized (this) {
            email = sessionOf(exchange, params);
            if (email != null) {
                document = searchDocument(email, params);
            }
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else {
            send(exchange, 200, document);
        }
    }

    private String searchDocument(String email, Map<String, String> params) {
        try {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject letter : letters.getOrDefault(email, Collections.emptyMap()).values()) {
                if (matches(email, letter, params)) {
                    found.add(letter);
                }
            }
            found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
            int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(found.size())));
            JSONArray page = new JSONArray();
            for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
                page.put(header(found.get(i)));
            }
            return new JSONObject().put("status", 200).put("body", new JSONObject()
                    .put("total", found.size())
                    .put("messages", page)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean matches(String email, JSONObject letter, Map<String, String> params) throws JSONException {
        String subject = letter.getString("subject");
        String text = letter.getJSONObject("body").getString("text");
        String q = params.get("q");
        if (q != null && !contains(subject, q) && !contains(text, q)) {
            return false;
        }
        if (params.containsKey("subject") && !contains(subject, params.get("subject"))) {
            return false;
        }
        if (params.containsKey("from") && !contains(addressText(letter.getJSONArray("from")), params.get("from"))) {
            return false;
        }
        if (params.containsKey("to") && !contains(addressText(letter.getJSONArray("to")), params.get("to"))) {
            return false;
        }
        if (params.containsKey("folder") && letter.getLong("folder") != Long.parseLong(params.get("folder"))) {
            return false;
        }
        if ("1".equals(params.get("unread")) && !letter.getBoolean("unread")) {
            return false;
        }
        if ("1".equals(params.get("flagged")) && !letter.optBoolean("flagged")) {
            return false;
        }
        if ("1".equals(params.get("attach")) && !hasAttachment(email, letter.getString("id"))) {
            return false;
        }
        long date = letter.getLong("date");
        if (params.containsKey("date_from") && date < Long.parseLong(params.get("date_from"))) {
            return false;
        }
        if (params.containsKey("date_to") && date > Long.parseLong(params.get("date_to"))) {
            return false;
        }
        return !params.containsKey("category") && !params.containsKey("transaction_category");
    }

    private static String addressText(JSONArray addresses) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < addresses.length(); i++) {
            JSONObject address = addresses.getJSONObject(i);
            text.append(address.getString("name")).append(' ').append(address.getString("email")).append('\n');
        }
        return text.toString();
    }

    private boolean hasAttachment(String email, String msgId) {
        String prefix = email + "/" + msgId + "/";
        for (String key : attachments.keySet()) {
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String value, String part) {
        return value.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private void handlePing(HttpExchange exchange) throws IOException {
        boolean live;
        synchronized (this) {
            live = sessionOf(exchange, readParams(exchange)) != null;
        }
        if (live) {
            send(exchange, 200, "{\"status\":200,\"body\":{}}");
        } else {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        }
    }

    /** The helpers (hints and options) of each account, by helper id. */
    private final Map<String, Map<Integer, JSONObject>> helpers = new HashMap<>();

    /** The account's smart sort option: the state of its helper 3 as api/v1/helpers/update kept it (off when unset). */
    public synchronized boolean isMetaThreadsEnabled(String email) {
        JSONObject helper = helpers.getOrDefault(email, Collections.emptyMap()).get(3);
        return helper != null && helper.optBoolean("state");
    }

    /** Turns the account's smart sort on or off, as api/v1/helpers/update keeps it. */
    public synchronized void setMetaThreadsEnabled(String email, boolean enabled) throws JSONException {
        Map<String, String> change = new HashMap<>();
        change.put("id", "3");
        change.put("state", String.valueOf(enabled));
        updateHelper(email, change);
    }

    private Object loadHelpers(String email, Map<String, String> params) throws JSONException {
        Map<Integer, JSONObject> kept = helpers.get(email);
        return new JSONObject().put("helpers", new JSONArray(kept == null ? Collections.emptyList() : kept.values()));
    }

    private Object updateHelper(String email, Map<String, String> params) throws JSONException {
        int id = Integer.parseInt(params.get("id"));
        Map<Integer, JSONObject> kept = helpers.computeIfAbsent(email, key -> new LinkedHashMap<>());
        JSONObject helper = kept.get(id);
        if (helper == null) {
            helper = new JSONObject().put("id", id).put("state", false).put("show_count", 0).put("close_count", 0);
            kept.put(id, helper);
        }
        if (params.containsKey("state")) {
            boolean before = isMetaThreadsEnabled(email);
            helper.put("state", isTrue(params.get("state")));
            if (before != isMetaThreadsEnabled(email)) {
                // The smart sort lists the Inbox anew.
                touch(email);
            }
        }
        helper.put("show_count", helper.getInt("show_count") + (isTrue(params.get("show")) ? 1 : 0));
        helper.put("close_count", helper.getInt("close_count") + (isTrue(params.get("close")) ? 1 : 0));
        helper.put("time", System.currentTimeMillis());
        return helper;
    }

    private void handleRadarBatch(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email = params.get("email");
        String batch = params.get("batch");
        if (email == null || batch == null) {
            send(exchange, 400, "{\"status\":400,\"body\":\"email and batch are required\"}");
            return;
        }
        synchronized (this) {
            radarBatches.computeIfAbsent(email, key -> new ArrayList<>()).add(batch);
        }
        send(exchange, 200, "{\"status\":200,\"body\":{}}");
    }

    /**
     * Keeps an account that signs in with this password.
     */
    public synchronized void addAccount(String email, String password) {
        passwords.put(email, password);
    }

    /**
     * The name that the user data of the account gives.
     */
    public synchronized void setUserName(String email, String first, String last) {
        userNames.put(email, new String[] {first, last});
    }

    /**
     * The account's cloud: its total and used bytes, which the user data gives.
     */
    public synchronized void setCloudSpace(String email, long total, long used) {
        cloudSpace.put(email, new long[] {total, used});
    }

    /**
     * A kept letter's JSON as the stand-in holds it (its "folder", "unread", "flagged", "replied",
     * "forwarded", "thread", "from", "to", "cc", "subject", "body"), null when there is none.
     */
    public synchronized JSONObject getLetter(String email, String msgId) {
        JSONObject letter = letters.getOrDefault(email, Collections.emptyMap()).get(msgId);
        try {
            return letter == null ? null : new JSONObject(letter.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The ids of the account's letters in the folder, newest first.
     */
    public synchronized List<String> getLetterIds(String email, long folderId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject letter : folderLetters(email, folderId)) {
            ids.add(letter.optString("id"));
        }
        return ids;
    }

    /**
     * The type of the account's folder with this id (as addFolder or the archive request kept it),
     * null when it has none.
     */
    public synchronized String getFolderType(String email, long folderId) {
        for (JSONObject folder : folders.getOrDefault(email, Collections.emptyList())) {
            if (folder.optLong("id") == folderId) {
                return folder.optString("type");
            }
        }
        return null;
    }

    /** The names of the account's folders, in the order they were kept. */
    public synchronized List<String> getFolderNames(String email) throws JSONException {
        List<String> names = new ArrayList<>();
        for (JSONObject folder : folders.getOrDefault(email, Collections.emptyList())) {
            names.add(folder.getString("name"));
        }
        return names;
    }

    /**
     * Keeps an address book (a JSON array of contacts as the backup posts them) for the account.
     */
    public synchronized void putContacts(String email, String contactsJson) throws JSONException {
        contacts.put(email, new JSONArray(contactsJson).toString());
    }

    /** The queries of the account's portal search history, newest first. */
    public synchronized List<String> getSearchHistory(String email) {
        List<String> queries = new ArrayList<>();
        for (JSONObject entry : searchHistory.getOrDefault(email, Collections.emptyList())) {
            queries.add(entry.optString("query"));
        }
        return queries;
    }

    /**
     * The address book the account backed up last (a JSON array), null before any.
     */
    public synchronized String getContacts(String email) {
        return contacts.get(email);
    }

    /**
     * The push settings the account sent last, by parameter name; empty before any.
     */
    public synchronized Map<String, String> getPushSettings(String email) {
        return new HashMap<>(pushSettings.getOrDefault(email, Collections.emptyMap()));
    }

    private void handleSignIn(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String token = null;
        String refresh = null;
        synchronized (this) {
            String agent = params.get("Login") == null ? agentTokens.remove(params.get("access_token")) : null;
            if (agent == null && params.get("Login") == null) {
                agent = signUpSessions.remove(params.get("signup_token"));
            }
            if (agent == null && params.get("vkc_auth_url") != null) {
                agent = vkcAuthUrls.remove(params.get("vkc_auth_url"));
            }
            String email = agent != null ? agent : params.get("Login");
            String password = email == null ? null : passwords.get(email);
            String phone = phoneTokens.get(params.get("phone_token"));
            boolean byPhone = phone != null && phones.getOrDefault(phone, Collections.emptyList()).contains(email);
            if (agent != null || byPhone || password != null && password.equals(params.get("Password"))) {
                token = openSession(email);
                refresh = UUID.randomUUID().toString();
                refreshTokens.put(refresh, email);
            }
        }
        if (token == null) {
            send(exchange, 400, "{\"status\":400,\"body\":\"invalid login\"}");
        } else if ("1".equals(params.get("oauth2"))) {
            send(exchange, 200, "{\"access_token\":\"" + token + "\",\"refresh_token\":\"" + refresh + "\"}");
        } else {
            exchange.getResponseHeaders().add("Set-Cookie", "Mpop=" + token + "; path=/");
            send(exchange, 200, "{\"status\":200,\"body\":{}}");
        }
    }

    /**
     * Keeps a token an OAuth provider gave for the account's mailbox (its refresh token, or
     * Yandex's access token): the provider's token request trades it for a mail token.
     */
    public synchronized void addProviderToken(String email, String providerToken) {
        providerTokens.put(providerToken, email);
    }

    private void handleProviderToken(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String answer;
        synchronized (this) {
            String email = providerTokens.containsKey(params.get("refresh_token"))
                    ? providerTokens.get(params.get("refresh_token")) : providerTokens.get(params.get("access_token"));
            if (email == null) {
                answer = "{\"error\":\"invalid_grant\"}";
            } else {
                String token = UUID.randomUUID().toString();
                agentTokens.put(token, email);
                providers.put(email, exchange.getRequestURI().getPath().replaceAll("^/oauth2_|_token$", ""));
                answer = "{\"email\":\"" + email + "\",\"access_token\":\"" + token + "\"}";
            }
        }
        send(exchange, 200, answer);
    }

    /**
     * The provider's sign-in page: the mailbox of "login_hint" signs in and the page redirects to
     * "redirect_uri" with a new code for it; without a login the redirect brings an error. With
     * response_type=token the redirect's fragment brings the mailbox's provider token itself
     * ("access_token", "expires_in"), kept for the provider's token request.
     */
    private void handleProviderPage(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String login = params.get("login_hint");
        String answer = "error=access_denied";
        boolean token = "token".equals(params.get("response_type"));
        if (login != null && !login.isEmpty()) {
            String code = UUID.randomUUID().toString();
            synchronized (this) {
                (token ? providerTokens : providerCodes).put(code, login);
            }
            answer = token ? "access_token=" + code + "&token_type=bearer&expires_in=31536000" : "code=" + code;
        }
        exchange.getResponseHeaders().set("Location", params.get("redirect_uri") + (token ? "#" : "?") + answer);
        send(exchange, 302, null);
    }

    /**
     * The provider's code trade: a code its page gave (used up) gets the mailbox's token pair, whose
     * refresh token the provider's token request then takes.
     */
    private void handleProviderCode(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String answer = "{\"error\":\"invalid_grant\"}";
        synchronized (this) {
            String email = providerCodes.remove(params.get("code"));
            if ("authorization_code".equals(params.get("grant_type")) && email != null) {
                String refresh = UUID.randomUUID().toString();
                providerTokens.put(refresh, email);
                answer = "{\"access_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":3600,\"refresh_token\":\""
                        + refresh + "\"}";
            }
        }
        send(exchange, 200, answer);
    }

    private void handleTokenRefresh(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String token = null;
        synchronized (this) {
            String email = refreshTokens.containsKey(params.get("refresh_token"))
                    ? refreshTokens.get(params.get("refresh_token")) : providerTokens.get(params.get("refresh_token"));
            if ("refresh_token".equals(params.get("grant_type")) && email != null) {
                token = openSession(email);
            }
        }
        if (token == null) {
            send(exchange, 400, "{\"error\":\"invalid_grant\"}");
        } else {
            send(exchange, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":3600,\"refresh_token\":\""
                    + params.get("refresh_token") + "\"}");
        }
    }

    /**
     * What an authorized request does for the account; its answer is the body of {status, body}.
     */
    private interface AccountRequest {
        Object answer(String email, Map<String, String> params) throws JSONException;
    }

    private void handleAuthorized(HttpExchange exchange, AccountRequest request) throws IOException {
        Map<String, String> params = readParams(exchange);
        String document = null;
        synchronized (this) {
            String email = sessionOf(exchange, params);
            if (email != null) {
                try {
                    Object body = request.answer(email, params);
                    JSONObject answer = new JSONObject().put("status", 200).put("body", body);
                    if (body instanceof JSONObject && ((JSONObject) body).has("last_modified")) {
                        answer.put("last_modified", ((JSONObject) body).remove("last_modified"));
                    }
                    document = answer.toString();
                } catch (JSONException | RuntimeException e) {
                    document = "";
                }
            }
        }
        if (document == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else if (document.isEmpty()) {
            send(exchange, 400, "{\"status\":400,\"body\":\"bad request\"}");
        } else {
            send(exchange, 200, document);
        }
    }

    /**
     * The account of the request's session: its "access_token", its bearer token or its "Mpop" cookie; the account
     * is seen now.
     */
    private String sessionOf(HttpExchange exchange, Map<String, String> params) {
        String email = sessions.get(params.get("access_token"));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (email == null && authorization != null && authorization.startsWith("Bearer ")) {
            email = sessions.get(authorization.substring("Bearer ".length()));
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            if (email == null && cookie.trim().startsWith("Mpop=")) {
                email = sessions.get(cookie.trim().substring("Mpop=".length()));
            }
        }
        if (email != null) {
            lastSeen.put(email, System.currentTimeMillis() / 1000L);
        }
        return email;
    }

    private boolean hasMailbox(String email) {
        return passwords.containsKey(email) || folders.containsKey(email) || letters.containsKey(email);
    }

    private Object userData(String email, Map<String, String> params) throws JSONException {
        String[] name = userNames.getOrDefault(email, new String[] {"", ""});
        JSONArray categories = new JSONArray();
        JSONArray metaThreads = metaThreads(email);
        for (int i = 0; i < metaThreads.length(); i++) {
            categories.put(String.valueOf(metaThreads.getJSONObject(i).getLong("folder")));
        }
        return new JSONObject()
                .put("email", email)
                .put("name", new JSONObject().put("first", name[0]).put("last", name[1]))
                .put("meta_threads", new JSONObject().put("enabled", isMetaThreadsEnabled(email)).put("folders", categories))
                .put("type", "regular")
                .put("two_factor", twoFactor.contains(email))
                .put("has_children", false)
                .put("mail_check_disabled", mailCheckDisabled.getOrDefault(email, false))
                .put("theme", "")
                .putOpt("cloud", cloud(email));
    }

    private JSONObject cloud(String email) throws JSONException {
        long[] space = cloudSpace.get(email);
        return space == null ? null : new JSONObject().put("exists", true).put("type", "regular").put("total", space[0])
                .put("used", space[1]).put("used_by_mail", 0).put("blocked", false).put("frozen", false)
                .put("overquota", space[1] > space[0]);
    }

    private List<JSONObject> folderLetters(String email, long folderId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject letter : letters.getOrDefault(email, Collections.emptyMap()).values()) {
            if (letter.optLong("folder") == folderId) {
                list.add(letter);
            }
        }
        list.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        return list;
    }

    /** A letter of a list: the search answer's fields, with its kind. */
    private JSONObject header(JSONObject letter) throws JSONException {
        String text = letter.getJSONObject("body").getString("text");
        return new JSONObject()
                .put("type", "letter")
                .put("id", letter.getString("id"))
                .put("folder", letter.getLong("folder"))
                .put("subject", letter.getString("subject"))
                .put("date", letter.getLong("date"))
                .put("from", letter.getJSONArray("from"))
                .put("to", letter.getJSONArray("to"))
                .put("snippet", text.substring(0, Math.min(100, text.length())))
                .put("unread", letter.getBoolean("unread"))
                .put("flagged", letter.optBoolean("flagged"))
                .put("snooze", letter.optLong("snooze") / 1000L)
                .put("meta", letter.optJSONArray("meta") != null ? letter.getJSONArray("meta") : new JSONArray())
                .putOpt("tags", letter.optJSONArray("tags"));
    }

    /** A thread with, for each folder that holds its letters, what the list shows of them. */
    private JSONObject thread(String email, String threadId) throws JSONException {
        Map<Long, List<JSONObject>> byFolder = new LinkedHashMap<>();
        int length = 0;
        for (JSONObject letter : letters.getOrDefault(email, Collections.emptyMap()).values()) {
            if (letter.getString("thread").equals(threadId)) {
                byFolder.computeIfAbsent(listedFolder(email, letter), key -> new ArrayList<>()).add(letter);
                length++;
            }
        }
        JSONArray representations = new JSONArray();
        for (Map.Entry<Long, List<JSONObject>> entry : byFolder.entrySet()) {
            List<JSONObject> list = entry.getValue();
            list.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
            JSONObject newest = header(list.get(0));
            int unread = 0;
            int flagged = 0;
            boolean attach = false;
            boolean replied = false;
            boolean forwarded = false;
            for (JSONObject letter : list) {
                unread += letter.getBoolean("unread") ? 1 : 0;
                flagged += letter.optBoolean("flagged") ? 1 : 0;
                attach |= hasAttachment(email, letter.getString("id"));
                replied |= letter.optBoolean("replied");
                forwarded |= letter.optBoolean("forwarded");
            }
            newest.remove("type");
            newest.remove("id");
            representations.put(newest
                    .put("folder", entry.getKey())
                    .put("unread", unread > 0)
                    .put("flagged", flagged > 0)
                    .put("attach", attach)
                    .put("replied", replied)
                    .put("forwarded", forwarded)
                    .put("length", list.size())
                    .put("unread_count", unread)
                    .put("flagged_count", flagged)
                    .put("last_message_id", list.get(0).getString("id")));
        }
        return new JSONObject()
                .put("type", "thread")
                .put("id", threadId)
                .put("length", length)
                .put("last_modified", modified.getOrDefault(email, 1L))
                .put("folders", representations);
    }

    /** The threads that have letters in the folder, the newest letter there first. */
    private List<String> folderThreads(String email, long folderId) throws JSONException {
        List<String> threads = new ArrayList<>();
        for (JSONObject letter : listedLetters(email, folderId)) {
            if (!threads.contains(letter.getString("thread"))) {
                threads.add(letter.getString("thread"));
            }
        }
        return threads;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> params) {
        int offset = Math.min(list.size(), Integer.parseInt(params.getOrDefault("offset", "0")));
        int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(list.size())));
        return list.subList(offset, Math.min(list.size(), offset + limit));
    }

    /** Whether a first page is asked with the stamp the mailbox still has: nothing changed. */
    private boolean unchanged(String email, Map<String, String> params) {
        return "0".equals(params.getOrDefault("offset", "0"))
                && String.valueOf(modified.getOrDefault(email, 1L)).equals(params.get("last_modified"));
    }

    private Object folderStatus(String email, Map<String, String> params) throws JSONException {
        long folderId = Long.parseLong(params.get("folder"));
        boolean unchanged = unchanged(email, params);
        // The folder's threads or letters and, in the Inbox, its categories, newest first.
        List<JSONObject> listed = new ArrayList<>();
        for (String threadId : isTrue(params.get("threads")) ? folderThreads(email, folderId) : new ArrayList<String>()) {
            JSONObject thread = thread(email, threadId);
            JSONArray representations = thread.getJSONArray("folders");
            for (int i = 0; i < representations.length(); i++) {
                if (representations.getJSONObject(i).getLong("folder") == folderId) {
                    thread.put("date", representations.getJSONObject(i).getLong("date"));
                }
            }
            listed.add(thread);
        }
        for (JSONObject letter : isTrue(params.get("threads")) ? new ArrayList<JSONObject>() : listedLetters(email, folderId)) {
            listed.add(header(letter).put("folder", folderId));
        }
        JSONArray metaThreads = folderId == 0L ? metaThreads(email) : new JSONArray();
        for (int i = 0; i < metaThreads.length(); i++) {
            listed.add(metaThreads.getJSONObject(i).put("type", "meta_thread"));
        }
        listed.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        JSONArray items = new JSONArray(unchanged ? new ArrayList<JSONObject>() : page(listed, params));
        return new JSONObject()
                .put("last_modified", modified.getOrDefault(email, 1L))
                .put("folders", new JSONObject(foldersDocument(email)).getJSONObject("body").getJSONArray("folders"))
                .put("items", items)
                .put("meta_threads_enabled", isMetaThreadsEnabled(email))
                .put("counters_only", unchanged);
    }

    private Object threadsStatus(String email, Map<String, String> params) throws JSONException {
        JSONArray threads = new JSONArray();
        if (!unchanged(email, params)) {
            for (String threadId : page(folderThreads(email, Long.parseLong(params.get("folder"))), params)) {
                threads.put(thread(email, threadId));
            }
        }
        return new JSONObject()
                .put("last_modified", modified.getOrDefault(email, 1L))
                .put("threads", threads)
                .put("folders", new JSONObject(foldersDocument(email)).getJSONObject("body").getJSONArray("folders"));
    }

    private Object threadPage(String email, Map<String, String> params) throws JSONException {
        String threadId = params.get("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject letter : letters.getOrDefault(email, Collections.emptyMap()).values()) {
            if (letter.getString("thread").equals(threadId)) {
                list.add(letter);
            }
        }
        if (list.isEmpty()) {
            throw new IllegalArgumentException("no thread " + threadId);
        }
        list.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        JSONArray messages = new JSONArray();
        for (JSONObject letter : page(list, params)) {
            messages.put(header(letter));
        }
        return new JSONObject()
                .put("last_modified", modified.getOrDefault(email, 1L))
                .put("thread", thread(email, threadId))
                .put("messages", messages);
    }

    /** The addresses of a list as the app writes it ("Name <address>, address"). */
    private static JSONArray addresses(String list) throws JSONException {
        JSONArray array = new JSONArray();
        for (String part : list == null ? new String[0] : list.split(",")) {
            String text = part.trim();
            if (text.isEmpty()) {
                continue;
            }
            int open = text.lastIndexOf('<');
            int close = text.lastIndexOf('>');
            String name = open > 0 ? text.substring(0, open).trim().replace("\"", "") : "";
            String address = open >= 0 && close > open ? text.substring(open + 1, close).trim() : text;
            array.put(new JSONObject().put("name", name).put("email", address));
        }
        return array;
    }

    private String newLetterId() {
        return String.valueOf(nextLetterId++);
    }

    private Object sendLetter(String email, String action, Map<String, String> params, List<Map.Entry<String, byte[]>> files)
            throws JSONException {
        JSONArray from = addresses(params.get("from"));
        if (from.length() == 0) {
            from.put(new JSONObject().put("name", "").put("email", email));
        }
        String draftId = params.get("draft_id");
        boolean draft = "draft".equals(action);
        files = new ArrayList<>(files);
        String source = params.getOrDefault("forward_id", "").isEmpty() ? draftId : params.get("forward_id");
        JSONArray kept = new JSONArray(params.getOrDefault("attaches", "[]"));
        for (int i = 0; i < kept.length(); i++) {
            String key = email + "/" + source + "/" + kept.getString(i);
            if (!attachments.containsKey(key)) {
                throw new IllegalArgumentException("No file " + kept.getString(i) + " in letter " + source);
            }
            files.add(new AbstractMap.SimpleEntry<>(attachmentNames.getOrDefault(key, kept.getString(i)), attachments.get(key)));
        }
        String id = draft && draftId != null && !draftId.isEmpty() ? draftId : newLetterId();
        String text = params.get("body_text");
        JSONObject letter = new JSONObject()
                .put("id", id)
                .put("folder", draft ? FOLDER_DRAFTS : "send_later".equals(action) ? FOLDER_OUTBOX : FOLDER_SENT)
                .put("subject", params.getOrDefault("subject", ""))
                .put("date", System.currentTimeMillis() / 1000L)
                .put("from", from)
                .put("to", addresses(params.get("to")))
                .put("cc", addresses(params.get("cc")))
                .put("bcc", addresses(params.get("bcc")))
                .put("body", new JSONObject()
                        .put("html", params.getOrDefault("body_html", ""))
                        .put("text", text != null ? text : params.getOrDefault("body_html", "").replaceAll("<[^>]*>", "")))
                .put("unread", false);
        if (params.containsKey("send_date")) {
            letter.put("send_date", Long.parseLong(params.get("send_date")));
        }
        keepLetter(email, letter);
        attachments.keySet().removeIf(key -> key.startsWith(email + "/" + id + "/"));
        for (int i = 0; i < files.size(); i++) {
            putAttachment(email, id, String.valueOf(i + 1), files.get(i).getKey(), files.get(i).getValue());
        }
        if (!draft && draftId != null) {
            letters.get(email).remove(draftId);
        }
        if ("send".equals(action)) {
            markLinked(email, params.get("reply_id"), "replied");
            markLinked(email, params.get("forward_id"), "forwarded");
            deliver(email, letter, "to", "cc", "bcc");
        }
        return new JSONObject().put("message_id", id);
    }

    private void markLinked(String email, String msgId, String flag) throws JSONException {
        JSONObject linked = msgId == null ? null : letters.getOrDefault(email, Collections.emptyMap()).get(msgId);
        if (linked != null) {
            linked.put(flag, true);
            touch(email);
        }
    }

    /** An unread copy of the letter, with its files, into the Inbox of each recipient who has a mailbox here. */
    private void deliver(String email, JSONObject letter, String... fields) throws JSONException {
        List<String> done = new ArrayList<>();
        for (String field : fields) {
            JSONArray recipients = letter.optJSONArray(field);
            for (int i = 0; recipients != null && i < recipients.length(); i++) {
                String recipient = recipients.getJSONObject(i).getString("email");
                if (hasMailbox(recipient) && !done.contains(recipient)) {
                    done.add(recipient);
                    JSONObject copy = new JSONObject(letter.toString())
                            .put("id", newLetterId())
                            .put("folder", FOLDER_INBOX)
                            .put("unread", true);
                    copy.remove("bcc");
                    copy.remove("thread");
                    keepLetter(recipient, copy);
                    String from = email + "/" + letter.getString("id") + "/";
                    for (String key : new ArrayList<>(attachments.keySet())) {
                        if (key.startsWith(from)) {
                            putAttachment(recipient, copy.getString("id"), key.substring(from.length()),
                                    attachmentNames.getOrDefault(key, key.substring(from.length())), attachments.get(key));
                        }
                    }
                }
            }
        }
    }

    private Object redirect(String email, Map<String, String> params) throws JSONException {
        JSONObject original = letters.getOrDefault(email, Collections.emptyMap()).get(params.get("id"));
        if (original == null) {
            throw new IllegalArgumentException("no letter " + params.get("id"));
        }
        JSONObject copy = new JSONObject(original.toString())
                .put("id", newLetterId())
                .put("folder", FOLDER_SENT)
                .put("to", addresses(params.get("to")))
                .put("date", System.currentTimeMillis() / 1000L)
                .put("unread", false);
        copy.remove("thread");
        keepLetter(email, copy);
        deliver(email, copy, "to");
        return new JSONObject().put("message_id", copy.getString("id"));
    }

    private static boolean isTrue(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private List<JSONObject> lettersOf(String email, String idsJson) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = new JSONArray(idsJson);
        for (int i = 0; i < ids.length(); i++) {
            JSONObject letter = letters.getOrDefault(email, Collections.emptyMap()).get(ids.getString(i));
            if (letter != null) {
                list.add(letter);
            }
        }
        return list;
    }

    private void move(String email, Collection<JSONObject> moved, long folderTo) throws JSONException {
        for (JSONObject letter : new ArrayList<>(moved)) {
            if (folderTo == FOLDER_DELETED) {
                letters.get(email).remove(letter.getString("id"));
            } else {
                letter.put("folder", folderTo);
            }
        }
        touch(email);
    }

    private Object markLetters(String email, Map<String, String> params) throws JSONException {
        JSONArray marks = new JSONArray(params.get("messages"));
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.getJSONObject(i);
            JSONObject letter = letters.getOrDefault(email, Collections.emptyMap()).get(mark.getString("id"));
            if (letter != null) {
                letter.put("unread", mark.getBoolean("unread")).put("flagged", mark.getBoolean("flagged"));
            }
        }
        touch(email);
        return new JSONObject();
    }

    private Object moveLetters(String email, Map<String, String> params) throws JSONException {
        move(email, lettersOf(email, params.get("ids")), Long.parseLong(params.get("folder_to")));
        return new JSONObject();
    }

    private Object spamLetters(String email, Map<String, String> params) throws JSONException {
        move(email, lettersOf(email, params.get("ids")), isTrue(params.get("spam")) ? FOLDER_SPAM : FOLDER_INBOX);
        return new JSONObject();
    }

    private Object archiveLetters(String email, Map<String, String> params) throws JSONException {
        long archive = Long.parseLong(params.get("folder"));
        if (getFolderType(email, archive) == null) {
            addFolder(email, archive, "Archive", "archive", -1L);
        }
        move(email, isTrue(params.get("is_thread"))
                ? threadLetters(email, params.get("id"), Long.parseLong(params.get("folder_from")))
                : lettersOf(email, new JSONArray().put(params.get("id")).toString()), archive);
        return new JSONObject();
    }

    /** Keeps the senders of the letters "ids" as left by the account and moves the letters to Trash. */
    private Object unsubscribe(String email, Map<String, String> params) throws JSONException {
        List<JSONObject> list = lettersOf(email, params.get("ids"));
        for (JSONObject letter : list) {
            unsubscribed.computeIfAbsent(email, key -> new HashSet<>())
                    .add(letter.getJSONArray("from").getJSONObject(0).getString("email").toLowerCase(Locale.ROOT));
        }
        move(email, list, FOLDER_TRASH);
        return new JSONObject();
    }

    /** The server asks the account whether the kept letter belongs to the category (a name: "social", "news" ...). */
    public synchronized void askCategoryFeedback(String email, String msgId, String category) throws JSONException {
        letters.get(email).get(msgId).put("user_feedback_category", category);
    }

    /**
     * Makes the kept letter a mailing list's: its answer offers to leave the list
     * ("can_unsubscribe") while the account has not left its sender.
     */
    public synchronized void markNewsletter(String email, String msgId) throws JSONException {
        letters.get(email).get(msgId).put("newsletter", true);
    }

    /** The senders the account has left (in lower case). */
    public synchronized Set<String> getUnsubscribed(String email) {
        return new TreeSet<>(unsubscribed.getOrDefault(email, Collections.emptySet()));
    }

    /** The letters of a thread, of one folder (as listed there: listedFolder) when it is given (not -1). */
    private List<JSONObject> threadLetters(String email, String threadId, long folderId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject letter : letters.getOrDefault(email, Collections.emptyMap()).values()) {
            if (letter.getString("thread").equals(threadId) && (folderId == -1L || listedFolder(email, letter) == folderId)) {
                list.add(letter);
            }
        }
        return list;
    }

    private Object moveThreads(String email, Map<String, String> params) throws JSONException {
        JSONArray threads = new JSONArray(params.get("threads"));
        for (int i = 0; i < threads.length(); i++) {
            JSONObject thread = threads.getJSONObject(i);
            move(email, threadLetters(email, thread.getString("id"), thread.optLong("folder", -1L)),
                    thread.getLong("folder_to"));
        }
        return new JSONObject();
    }

    private Object markThreads(String email, Map<String, String> params) throws JSONException {
        JSONArray threads = new JSONArray(params.get("threads"));
        for (int i = 0; i < threads.length(); i++) {
            JSONObject mark = threads.getJSONObject(i);
            for (JSONObject letter : threadLetters(email, mark.getString("id"), -1L)) {
                letter.put("unread", mark.getBoolean("unread")).put("flagged", mark.getBoolean("flagged"));
            }
        }
        touch(email);
        return new JSONObject();
    }

    /** The letters listed in the request's "folder" dated up to its "time" (ms), all with no time. */
    private List<JSONObject> folderLettersUpTo(String email, Map<String, String> params) throws JSONException {
        long time = Long.parseLong(params.getOrDefault("time", "0"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject letter : listedLetters(email, Long.parseLong(params.get("folder")))) {
            if (time <= 0 || letter.optLong("date") * 1000L <= time) {
                list.add(letter);
            }
        }
        return list;
    }

    private Object markFolder(String email, Map<String, String> params) throws JSONException {
        for (JSONObject letter : folderLettersUpTo(email, params)) {
            letter.put("unread", isTrue(params.get("unread")));
        }
        touch(email);
        return new JSONObject();
    }

    private Object moveFolder(String email, Map<String, String> params) throws JSONException {
        move(email, folderLettersUpTo(email, params), Long.parseLong(params.get("folder_to")));
        return new JSONObject();
    }

    private Object removeFolder(String email, Map<String, String> params) throws JSONException {
        // Spam is named by "spam" 1 (its "folder" then 0).
        Map<String, String> folder = new HashMap<>(params);
        if (isTrue(params.get("spam"))) {
            folder.put("folder", String.valueOf(FOLDER_SPAM));
        }
        move(email, folderLettersUpTo(email, folder), FOLDER_DELETED);
        return new JSONObject();
    }

    private Object backupContacts(String email, Map<String, String> params) throws JSONException {
        contacts.put(email, new JSONArray(params.get("contacts")).toString());
        return new JSONObject();
    }

    private Object listContacts(String email, Map<String, String> params) throws JSONException {
        return new JSONObject().put("contacts", new JSONArray(contacts.getOrDefault(email, "[]")));
    }

    private Object keepPushSettings(String email, Map<String, String> params) {
        Map<String, String> settings = new HashMap<>(params);
        settings.remove("access_token");
        pushSettings.put(email, settings);
        return new JSONObject();
    }

    private Object usersLastSeen(String email, Map<String, String> params) throws JSONException {
        JSONArray users = new JSONArray();
        JSONArray emails = new JSONArray(params.get("emails"));
        for (int i = 0; i < emails.length(); i++) {
            String address = emails.getString(i);
            Long seen = lastSeen.get(address);
            if (seen != null && hasMailbox(address)) {
                users.put(new JSONObject().put("email", address).put("last_seen", seen).put("client", "mobile"));
            }
        }
        return new JSONObject().put("users", users);
    }

    /**
     * Binds the account to a phone: a sign-in by that phone's code offers it.
     */
    public synchronized void bindPhone(String email, String phone) {
        phones.computeIfAbsent(normalizePhone(phone), key -> new ArrayList<>()).add(email);
    }

    /**
     * The sign-in code the phone got last (the SMS it would read), null when none is pending.
     */
    public synchronized String getPhoneCode(String phone) {
        return phoneCodes.get(normalizePhone(phone));
    }

    private static String normalizePhone(String phone) {
        return "+" + phone.replaceAll("[^0-9]", "");
    }

    private void handlePhoneCode(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String phone = params.get("phone");
        if (phone == null || phone.replaceAll("[^0-9]", "").isEmpty()) {
            send(exchange, 200, "{\"status\":400,\"body\":{\"error\":{\"code\":400,\"message\":\"phone\"}}}");
            return;
        }
        phone = normalizePhone(phone);
        synchronized (this) {
            phoneCodes.put(phone, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        }
        send(exchange, 200, "{\"status\":200,\"body\":{\"code_size\":6,\"code_wait\":60,\"phone\":\"" + phone + "\"}}");
    }

    private void handlePhoneLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String phone = params.get("phone") == null ? null : normalizePhone(params.get("phone"));
        String document = null;
        synchronized (this) {
            String code = phone == null ? null : phoneCodes.get(phone);
            if (code != null && code.equals(params.get("code"))) {
                phoneCodes.remove(phone);
                String token = UUID.randomUUID().toString();
                phoneTokens.put(token, phone);
                try {
                    document = new JSONObject().put("status", 200).put("body", new JSONObject()
                            .put("emails", new JSONArray(phones.getOrDefault(phone, Collections.emptyList())))
                            .put("phone_token", token)).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        send(exchange, 200, document != null ? document : "{\"status\":400,\"body\":\"code\"}");
    }

    /** The sign-ups waiting for their phone's code, by id: address, password, first and last name, phone. */
    private final Map<String, String[]> signUps = new HashMap<>();

    /** The one-time tokens that open a new mailbox's first session at cgi-bin/auth. */
    private final Map<String, String> signUpSessions = new HashMap<>();

    /** The web pages waiting for a sign-in by a scanned code, by the code's token: the page and the login let in ("" before). */
    private final Map<String, String[]> webLogins = new HashMap<>();

    /**
     * A web page shows a sign-in code: the token its link carries ("t"); a signed-in app lets the
     * page in with api/v1/qr/auth.
     */
    public synchronized String addWebLogin(String page) {
        String token = UUID.randomUUID().toString();
        webLogins.put(token, new String[] {page, ""});
        return token;
    }

    /** The account the web page of the token was let in to, "" while it waits, null for no such page. */
    public synchronized String getWebLogin(String token) {
        return webLogins.containsKey(token) ? webLogins.get(token)[1] : null;
    }

    /** Registers an app (its package, signed with the certificate of that fingerprint) as a client of the OAuth client id. */
    public synchronized void addClientApp(String clientId, String packageName, String fingerprint) {
        clientApps.computeIfAbsent(clientId, id -> new HashMap<>())
                .computeIfAbsent(packageName, name -> new ArrayList<>()).add(fingerprint);
    }

    private void handleClientApps(HttpExchange exchange) throws IOException {
        String clientId = readParams(exchange).get("client_id");
        JSONArray apps = new JSONArray();
        try {
            synchronized (this) {
                for (Map.Entry<String, List<String>> app : clientApps.getOrDefault(clientId, Collections.emptyMap()).entrySet()) {
                    apps.put(new JSONObject().put("package", app.getKey()).put("fingerprints", new JSONArray(app.getValue())));
                }
            }
            send(exchange, 200, new JSONObject().put("apps", apps).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cookies the page "url" may get: a new session of the account for the page's host. */
    private Object sanitizeCookies(String email, Map<String, String> params) throws JSONException {
        String host = java.net.URI.create(params.getOrDefault("url", "")).getHost();
        return new JSONObject().put("cookies", new JSONArray().put("Mpop=" + openSession(email)
                + "; Domain=" + host + "; Secure; HttpOnly"));
    }

    private void handleQrInfo(HttpExchange exchange) throws IOException {
        String[] login;
        synchronized (this) {
            login = webLogins.get(readParams(exchange).get("token"));
        }
        try {
            send(exchange, 200, login == null ? "{\"status\":404,\"body\":\"token\"}" : new JSONObject().put("status", 200)
                    .put("body", new JSONObject().put("login", login[1]).put("page", login[0])).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object qrAuth(String email, Map<String, String> params) throws JSONException {
        String[] login = webLogins.get(params.get("token"));
        if (login == null || !email.equals(params.get("email"))) {
            throw new IllegalArgumentException("token");
        }
        login[1] = email;
        return new JSONObject();
    }

    /** Each account's weak-protection notice type ("1" to "6"), as api/v1/user/security answers it. */
    private final Map<String, String> npcTypes = new HashMap<>();

    public synchronized void setNpcType(String email, String npcType) {
        npcTypes.put(email, npcType);
    }

    /** Each account's sign-in method as api/v1/pushauth/update set it ("sms" or "password"). */
    private final Map<String, String> authTypes = new HashMap<>();

    /** The provider ("google", "yandex", ...) whose token trade gave each OAuth mailbox its mail token. */
    private final Map<String, String> providers = new HashMap<>();

    private Object updateAuthType(String email, Map<String, String> params) throws JSONException {
        String authType = params.get("auth_type");
        if (!"sms".equals(authType) && !"password".equals(authType)) {
            throw new IllegalArgumentException("auth_type " + authType);
        }
        authTypes.put(email, authType);
        return new JSONObject().put("auth_type", authType);
    }

    private void handlePushAuthInfo(HttpExchange exchange) throws IOException {
        String login = readParams(exchange).getOrDefault("login", "");
        boolean registered;
        boolean phoneBound = false;
        String authType;
        String provider;
        synchronized (this) {
            registered = passwords.containsKey(login);
            for (List<String> bound : phones.values()) {
                phoneBound |= bound.contains(login);
            }
            authType = authTypes.getOrDefault(login, phoneBound ? "sms" : "password");
            provider = providers.getOrDefault(login, "mailru");
        }
        try {
            send(exchange, 200, new JSONObject().put("status", 200).put("body", new JSONObject()
                    .put("registered", registered).put("enabled", registered).put("available", registered)
                    .put("auth_type", authType).put("provider", provider)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleUserExists(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email = params.getOrDefault("email", "");
        int at = email.indexOf('@');
        String login = at < 0 ? email : email.substring(0, at);
        JSONArray alternatives = new JSONArray();
        boolean exists;
        synchronized (this) {
            exists = passwords.containsKey(email);
            for (int n = 1; at > 0 && alternatives.length() < 2; n++) {
                String free = login + n + email.substring(at);
                if (!passwords.containsKey(free)) {
                    alternatives.put(free);
                }
            }
        }
        try {
            send(exchange, 200, new JSONObject().put("status", 200).put("email", login)
                    .put("body", new JSONObject().put("exists", exists).put("alternatives", alternatives)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleSignUp(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String answer;
        try {
            JSONObject name = new JSONObject(params.getOrDefault("name", "{}"));
            JSONArray phoneList = new JSONArray(params.getOrDefault("phones", "[]"));
            String phone = phoneList.length() == 0 ? "" : phoneList.getJSONObject(0).optString("phone");
            String missing = null;
            for (String field : new String[] {"login", "domain", "password"}) {
                if (params.getOrDefault(field, "").isEmpty()) {
                    missing = field;
                }
            }
            if (name.optString("first").isEmpty()) {
                missing = "name.first";
            } else if (phone.replaceAll("[^0-9]", "").isEmpty()) {
                missing = "phones";
            }
            String email = params.get("login") + "@" + params.get("domain");
            synchronized (this) {
                if (missing != null) {
                    answer = refusal(missing, "required");
                } else if (passwords.containsKey(email)) {
                    answer = refusal("login", "invalid");
                } else {
                    String id = UUID.randomUUID().toString();
                    phone = normalizePhone(phone);
                    signUps.put(id, new String[] {email, params.get("password"), name.optString("first"), name.optString("last"), phone});
                    phoneCodes.put(phone, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                    answer = new JSONObject().put("status", 200)
                            .put("body", new JSONObject().put("id", id).put("checked", false)).toString();
                }
            }
        } catch (JSONException e) {
            answer = refusal("name", "invalid");
        }
        send(exchange, 200, answer);
    }

    private static String refusal(String field, String error) {
        try {
            return new JSONObject().put("status", 400)
                    .put("body", new JSONObject().put(field, new JSONObject().put("error", error))).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleSignUpConfirm(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String session = null;
        try {
            JSONObject regToken = new JSONObject(params.getOrDefault("reg_token", "{}"));
            synchronized (this) {
                String[] signUp = signUps.get(regToken.optString("id"));
                String code = signUp == null ? null : phoneCodes.get(signUp[4]);
                if (code != null && code.equals(regToken.optString("value"))) {
                    signUps.remove(regToken.optString("id"));
                    phoneCodes.remove(signUp[4]);
                    addAccount(signUp[0], signUp[1]);
                    setUserName(signUp[0], signUp[2], signUp[3]);
                    bindPhone(signUp[0], signUp[4]);
                    session = UUID.randomUUID().toString();
                    signUpSessions.put(session, signUp[0]);
                }
            }
        } catch (JSONException e) {
            session = null;
        }
        send(exchange, 200, session == null ? refusal("reg_token", "invalid")
                : "{\"status\":200,\"body\":\"http://" + exchange.getRequestHeaders().getFirst("Host")
                + "/cgi-bin/auth?signup_token=" + session + "\"}");
    }

    private void handleSignUpByPhone(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String answer;
        try {
            JSONObject name = new JSONObject(params.getOrDefault("name", "{}"));
            String phone = params.get("phone") == null ? null : normalizePhone(params.get("phone"));
            String email = params.get("login") + "@" + params.get("domain");
            synchronized (this) {
                if (phone == null || !phone.equals(phoneTokens.get(params.get("auth_token")))) {
                    answer = refusal("auth_token", "invalid");
                } else if (params.getOrDefault("password", "").isEmpty() || name.optString("first").isEmpty()) {
                    answer = refusal(params.getOrDefault("password", "").isEmpty() ? "password" : "name.first", "required");
                } else if (passwords.containsKey(email) || params.getOrDefault("login", "").isEmpty()) {
                    answer = refusal("login", "invalid");
                } else {
                    addAccount(email, params.get("password"));
                    setUserName(email, name.optString("first"), name.optString("last"));
                    bindPhone(email, phone);
                    String session = UUID.randomUUID().toString();
                    signUpSessions.put(session, email);
                    answer = "{\"status\":200,\"body\":\"http://" + exchange.getRequestHeaders().getFirst("Host")
                            + "/cgi-bin/auth?signup_token=" + session + "\"}";
                }
            }
        } catch (JSONException e) {
            answer = refusal("name", "invalid");
        }
        send(exchange, 200, answer);
    }

    private Object addArchive(String email, Map<String, String> params) throws JSONException {
        List<JSONObject> kept = folders.computeIfAbsent(email, key -> new ArrayList<>());
        long id = 1000L;
        for (JSONObject folder : kept) {
            if ("archive".equals(folder.getString("type"))) {
                return new JSONObject().put("id", folder.getLong("id"));
            }
            id = Math.max(id, folder.getLong("id") + 1);
        }
        addFolder(email, id, "Archive", "archive", -1L);
        touch(email);
        return new JSONObject().put("id", id);
    }

    private Object addUserFolder(String email, Map<String, String> params) throws JSONException {
        long parent = Long.parseLong(params.getOrDefault("parent", "-1"));
        checkFolderName(email, params.get("name"), parent);
        long id = 1000L;
        for (JSONObject folder : folders.computeIfAbsent(email, key -> new ArrayList<>())) {
            id = Math.max(id, folder.getLong("id") + 1);
        }
        addFolder(email, id, params.get("name"), "user", parent);
        touch(email);
        return new JSONObject().put("id", id);
    }

    private Object editFolder(String email, Map<String, String> params) throws JSONException {
        JSONObject folder = keptFolder(email, params.get("id"));
        checkFolderName(email, params.get("name"), folder.getLong("parent"));
        folder.put("name", params.get("name"));
        touch(email);
        return new JSONObject();
    }

    private Object removeUserFolder(String email, Map<String, String> params) throws JSONException {
        JSONObject folder = keptFolder(email, params.get("id"));
        move(email, folderLettersUpTo(email, Collections.singletonMap("folder", params.get("id"))), FOLDER_TRASH);
        folders.get(email).remove(folder);
        touch(email);
        return new JSONObject();
    }

    /** The account's folder of this id; none is a bad request. */
    private JSONObject keptFolder(String email, String id) throws JSONException {
        for (JSONObject folder : folders.getOrDefault(email, Collections.emptyList())) {
            if (String.valueOf(folder.getLong("id")).equals(id)) {
                return folder;
            }
        }
        throw new IllegalArgumentException("no folder " + id);
    }

    /** An empty name, or one a folder under the same parent has, is a bad request. */
    private void checkFolderName(String email, String name, long parent) throws JSONException {
        for (JSONObject folder : folders.getOrDefault(email, Collections.emptyList())) {
            if (folder.optLong("parent", -1L) == parent && folder.getString("name").equals(name)) {
                throw new IllegalArgumentException("taken " + name);
            }
        }
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("empty name");
        }
    }

    /**
     * Where replies to the letter go: "reply_to" its sender, "reply_all_to" the sender and the other
     * recipients, "reply_all_cc" its copies, the account's own address left out.
     */
    private static JSONObject replyAddresses(String email, JSONObject letter) throws JSONException {
        JSONArray all = new JSONArray();
        JSONArray cc = new JSONArray();
        for (String key : new String[] {"from", "to", "cc"}) {
            JSONArray addresses = letter.optJSONArray(key);
            for (int i = 0; addresses != null && i < addresses.length(); i++) {
                if (!email.equalsIgnoreCase(addresses.getJSONObject(i).getString("email"))) {
                    ("cc".equals(key) ? cc : all).put(addresses.getJSONObject(i));
                }
            }
        }
        return letter.put("reply_to", letter.getJSONArray("from")).put("reply_all_to", all).put("reply_all_cc", cc);
    }

    private final Map<String, JSONArray> smartReplies = new HashMap<>();

    /** The offline bonuses (discount promos) of each account, in the order added. */
    private final Map<String, JSONArray> bonuses = new HashMap<>();

    /** Adds an offline bonus (the JSON object api/offline/promos.main gives) to the account's list. */
    public synchronized void addBonus(String email, String bonusJson) throws JSONException {
        bonuses.computeIfAbsent(email, key -> new JSONArray()).put(new JSONObject(bonusJson));
    }

    private void handleBonuses(HttpExchange exchange) throws IOException {
        String document = null;
        synchronized (this) {
            String email = sessionOf(exchange, readParams(exchange));
            if (email != null) {
                try {
                    document = new JSONObject().put("status", 200)
                            .put("data", bonuses.getOrDefault(email, new JSONArray())).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        send(exchange, document == null ? 403 : 200, document == null ? "{\"status\":403,\"body\":\"token\"}" : document);
    }

    /** Per ad slot: the ad configuration served for it and how many times it was asked. */
    private final Map<String, String> adConfigurations = new HashMap<>();
    private final Map<String, Integer> adConfigurationRequests = new HashMap<>();

    /** The ad configuration (the JSON object mobile/{slot} gives) served for the ad slot from now on. */
    public synchronized void setAdConfiguration(String slot, String configurationJson) throws JSONException {
        adConfigurations.put(slot, new JSONObject(configurationJson).toString());
    }

    /** How many times the ad slot's configuration was asked for. */
    public synchronized int getAdConfigurationRequests(String slot) {
        return adConfigurationRequests.getOrDefault(slot, 0);
    }

    private void handleAdConfiguration(HttpExchange exchange) throws IOException {
        String slot = exchange.getRequestURI().getPath().substring("/mobile/".length());
        String document;
        synchronized (this) {
            adConfigurationRequests.merge(slot, 1, Integer::sum);
            document = adConfigurations.get(slot);
        }
        send(exchange, document == null ? 404 : 200, document == null ? "{\"status\":404,\"body\":\"slot\"}" : document);
    }

    /** Keeps the quick replies the server offers for the account's letter; the first is the default one. */
    public synchronized void setSmartReplies(String email, String msgId, String... replies) throws JSONException {
        JSONArray list = new JSONArray();
        for (String reply : replies) {
            list.put(new JSONObject().put("text", reply).put("is_default", list.length() == 0));
        }
        smartReplies.put(email + "/" + msgId, list);
    }

    private Object smartReplies(String email, Map<String, String> params) throws JSONException {
        JSONObject letter = letters.getOrDefault(email, Collections.emptyMap()).get(params.get("id"));
        if (letter == null) {
            throw new JSONException("no letter " + params.get("id"));
        }
        return new JSONObject().put("replies", smartReplies.getOrDefault(email + "/" + params.get("id"), new JSONArray()))
                .put("is_stage", false);
    }

    /** A letter's reminder: "id", its time "date" (ms), or "remove" 1 to take it off. */
    private Object snoozeLetter(String email, Map<String, String> params) throws JSONException {
        JSONObject letter = letters.getOrDefault(email, Collections.emptyMap()).get(params.get("id"));
        if (letter == null) {
            throw new JSONException("no letter " + params.get("id"));
        }
        letter.put("snooze", isTrue(params.get("remove")) ? 0L : Long.parseLong(params.get("date")));
        touch(email);
        return new JSONObject();
    }

    private Object changeCategory(String email, Map<String, String> params) throws JSONException {
        JSONObject letter = letters.getOrDefault(email, Collections.emptyMap()).get(params.get("id"));
        if (letter == null) {
            throw new JSONException("no letter " + params.get("id"));
        }
        String category = params.getOrDefault("category", "");
        letter.remove("category");
        letter.remove("transaction_category");
        if (!isTrue(params.get("drop")) && category.matches("\\d+")) {
            letter.put("category", Long.parseLong(category));
        } else if (!isTrue(params.get("drop"))) {
            letter.put("transaction_category", category);
        }
        letter.put("category_filter", isTrue(params.get("add_filter")));
        touch(email);
        return new JSONObject();
    }

    private Object categoryFeedback(String email, Map<String, String> params) throws JSONException {
        JSONObject letter = letters.getOrDefault(email, Collections.emptyMap()).get(params.get("id"));
        if (letter == null) {
            throw new JSONException("no letter " + params.get("id"));
        }
        letter.put("category_feedback", new JSONObject().put("category", params.get("category"))
                .put("wrong", isTrue(params.get("wrong"))));
        return new JSONObject();
    }

    private final Map<String, List<JSONObject>> filters = new HashMap<>();

    private long nextFilterId = 1L;

    /** The account's filters as kept, in order: each {"id", "from", "folders", "move_to", "mark_read"}. */
    public synchronized List<JSONObject> getFilters(String email) {
        return new ArrayList<>(filters.getOrDefault(email, Collections.emptyList()));
    }

    /** Keeps a filter moving the letters of the senders to folder moveTo, with a new id. */
    public synchronized void putFilter(String email, long moveTo, String... from) throws JSONException {
        filters.computeIfAbsent(email, key -> new ArrayList<>()).add(new JSONObject().put("id", String.valueOf(nextFilterId++))
                .put("from", new JSONArray(Arrays.asList(from))).put("folders", new JSONArray()).put("move_to", moveTo)
                .put("mark_read", false));
    }

    private Object listFilters(String email, Map<String, String> params) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject filter : filters.getOrDefault(email, Collections.emptyList())) {
            String folderName = "";
            for (JSONObject folder : folders.getOrDefault(email, Collections.emptyList())) {
                if (!filter.isNull("move_to") && folder.getLong("id") == filter.getLong("move_to")) {
                    folderName = folder.getString("name");
                }
            }
            list.put(new JSONObject(filter.toString()).put("move_to_name", folderName).put("enabled", true));
        }
        return new JSONObject().put("filters", list);
    }

    /** A new filter from the posted "filter" (its "from" senders are needed), kept with a new id. */
    private Object addFilter(String email, Map<String, String> params) throws JSONException {
        JSONObject filter = readFilter(params).put("id", String.valueOf(nextFilterId++));
        filters.computeIfAbsent(email, key -> new ArrayList<>()).add(filter);
        return new JSONObject().put("id", filter.getString("id"));
    }

    /** The kept filter "id" replaced by the posted "filter"; an unknown id is refused. */
    private Object editFilter(String email, Map<String, String> params) throws JSONException {
        List<JSONObject> kept = filters.getOrDefault(email, Collections.emptyList());
        for (int i = 0; i < kept.size(); i++) {
            if (kept.get(i).getString("id").equals(params.get("id"))) {
                kept.set(i, readFilter(params).put("id", params.get("id")));
                return new JSONObject().put("id", params.get("id"));
            }
        }
        throw new JSONException("no filter " + params.get("id"));
    }

    /** The kept filters "ids" dropped; an unknown id is refused and nothing is dropped. */
    private Object removeFilters(String email, Map<String, String> params) throws JSONException {
        List<JSONObject> kept = filters.getOrDefault(email, new ArrayList<>());
        JSONArray ids = new JSONArray(params.get("ids"));
        List<JSONObject> dropped = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            for (JSONObject filter : kept) {
                if (filter.getString("id").equals(ids.getString(i))) {
                    dropped.add(filter);
                }
            }
            if (dropped.size() != i + 1) {
                throw new JSONException("no filter " + ids.getString(i));
            }
        }
        kept.removeAll(dropped);
        return new JSONObject();
    }

    private static JSONObject readFilter(Map<String, String> params) throws JSONException {
        JSONObject filter = new JSONObject(params.get("filter"));
        if (filter.getJSONArray("from").length() == 0) {
            throw new JSONException("no sender");
        }
        return filter;
    }

    /**
     * Saves the files "attach_ids" of the letter "id" into the account's cloud, under "folder", those
     * that fit in the space left; an account without a cloud is refused.
     */
    private Object saveToCloud(String email, Map<String, String> params) throws JSONException {
        long[] space = cloudSpace.get(email);
        if (space == null) {
            throw new IllegalArgumentException("no cloud");
        }
        JSONArray ids = new JSONArray(params.get("attach_ids"));
        JSONArray saved = new JSONArray();
        Map<String, byte[]> files = cloudFiles.computeIfAbsent(email, key -> new HashMap<>());
        for (int i = 0; i < ids.length(); i++) {
            String key = email + "/" + params.get("id") + "/" + ids.getString(i);
            String path = params.get("folder") + "/" + attachmentNames.getOrDefault(key, ids.getString(i));
            byte[] content = attachments.get(key);
            long grows = content == null ? 0 : content.length - (files.containsKey(path) ? files.get(path).length : 0);
            if (content != null && space[1] + grows <= space[0]) {
                files.put(path, content.clone());
                space[1] += grows;
                saved.put(ids.getString(i));
            }
        }
        return new JSONObject().put("saved", saved).put("cloud", cloud(email));
    }

    /** The file saved into the account's cloud under the path (its folder, "/", its name), null when there is none. */
    public synchronized byte[] getCloudFile(String email, String path) {
        byte[] content = cloudFiles.getOrDefault(email, Collections.emptyMap()).get(path);
        return content == null ? null : content.clone();
    }

    /**
     * The translator: the text of a letter the account holds ("id"), its words outside tags and
     * entities in upper case, marked with the target language: {"text", "source_lang",
     * "target_lang"}. A letter it does not hold is refused.
     */
    private Object translate(String email, Map<String, String> params) throws JSONException {
        if (!letters.getOrDefault(email, Collections.emptyMap()).containsKey(params.get("id"))) {
            throw new IllegalArgumentException("no letter " + params.get("id"));
        }
        String text = params.getOrDefault("text", "");
        StringBuilder translated = new StringBuilder("[" + params.get("target_lang") + "] ");
        Matcher markup = Pattern.compile("<[^>]*>|&#?\\w+;").matcher(text);
        int at = 0;
        while (markup.find()) {
            translated.append(text.substring(at, markup.start()).toUpperCase(Locale.ROOT)).append(markup.group());
            at = markup.end();
        }
        translated.append(text.substring(at).toUpperCase(Locale.ROOT));
        return new JSONObject().put("text", translated.toString()).put("source_lang", params.get("source_lang"))
                .put("target_lang", params.get("target_lang"));
    }

    /**
     * The search's contacts (api/v1/search/contacts, and as typed api/v1/search/suggests; the account
     * by its "Authorization: Bearer" token): each address of the kept address book whose name or address holds the query "q" (case
     * ignored): {"contacts": [{"name", "email"}], "has_next": false}; api/v1/search/mail gives the
     * letters found instead ("mail", see foundLetters), api/v1/search/full both; api/v1/search/history
     * and api/v1/history/delete the searches made (see the top); without a session 401 with
     * {"error": {"code": "token_convert_failed"}}.
     */
    private void handleContactsSearch(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String document = null;
        synchronized (this) {
            String email = sessionOf(exchange, params);
            if (email != null) {
                try {
                    String query = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
                    JSONArray found = new JSONArray();
                    JSONArray book = new JSONArray(contacts.getOrDefault(email, "[]"));
                    for (int i = 0; i < book.length() && !query.isEmpty(); i++) {
                        JSONObject name = book.getJSONObject(i).optJSONObject("name");
                        String shown = name == null ? "" : (name.optString("first") + " " + name.optString("last")).trim();
                        JSONArray addresses = book.getJSONObject(i).optJSONArray("emails");
                        for (int j = 0; addresses != null && j < addresses.length(); j++) {
                            String address = addresses.getString(j);
                            if (shown.toLowerCase(Locale.ROOT).contains(query) || address.toLowerCase(Locale.ROOT).contains(query)) {
                                found.put(new JSONObject().put("name", shown.isEmpty() ? address : shown).put("email", address));
                            }
                        }
                    }
                    JSONObject answer = new JSONObject().put("has_next", false);
                    String path = exchange.getRequestURI().getPath();
                    List<JSONObject> history = searchHistory.computeIfAbsent(email, k -> new ArrayList<>());
                    String asked = params.getOrDefault("q", "").trim();
                    boolean searched = path.endsWith("/mail") || path.endsWith("/full");
                    if (searched || path.endsWith("/history/delete")) {
                        history.removeIf(entry -> entry.optString("query").equals(asked));
                    }
                    if (path.endsWith("/history/delete")) {
                        answer = new JSONObject();
                    } else if (path.endsWith("/history")) {
                        answer.put("history", new JSONArray(history));
                    } else if (!path.endsWith("/mail")) {
                        answer.put("contacts", found);
                    }
                    if (searched && !asked.isEmpty()) {
                        history.add(0, new JSONObject().put("query", asked).put("type", path.endsWith("/mail") ? "mail_query" : "all_query"));
                    }
                    if (searched) {
                        answer.put("mail", foundLetters(email, query, params, answer));
                    }
                    document = answer.toString();
                } catch (JSONException e) {
                    document = null;
                }
            }
        }
        if (document == null) {
            send(exchange, 401, "{\"error\":{\"code\":\"token_convert_failed\"}}");
        } else {
            send(exchange, 200, document);
        }
    }

    /**
     * The people the account writes with (api/v1/search/people): the addresses of its address book,
     * then those of its letters' senders and recipients other than itself, each once:
     * {"people": [{"name", "email"}]}.
     */
    private Object people(String email, Map<String, String> params) throws JSONException {
        Map<String, String> people = new LinkedHashMap<>();
        JSONArray book = new JSONArray(contacts.getOrDefault(email, "[]"));
        for (int i = 0; i < book.length(); i++) {
            JSONObject name = book.getJSONObject(i).optJSONObject("name");
            JSONArray addresses = book.getJSONObject(i).optJSONArray("emails");
            for (int j = 0; addresses != null && j < addresses.length(); j++) {
                people.putIfAbsent(addresses.getString(j), name == null ? "" : (name.optString("first") + " " + name.optString("last")).trim());
            }
        }
        for (JSONObject letter : letters.getOrDefault(email, Collections.emptyMap()).values()) {
            for (String field : new String[] {"from", "to"}) {
                JSONArray addresses = letter.optJSONArray(field);
                for (int i = 0; addresses != null && i < addresses.length(); i++) {
                    String address = addresses.getJSONObject(i).optString("email");
                    if (!address.isEmpty() && !address.equalsIgnoreCase(email)) {
                        people.putIfAbsent(address, addresses.getJSONObject(i).optString("name"));
                    }
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> person : people.entrySet()) {
            list.put(new JSONObject().put("name", person.getValue()).put("email", person.getKey()));
        }
        return new JSONObject().put("people", list);
    }

    /**
     * The search's letters whose subject or text holds the query, newest first; the mail search's
     * filters narrow them ("search_type" from, to or subject: where the query is looked for;
     * "unread", "flagged", "attachments" 1; "folder"; "date_from", "date_to" in ms) and its page
     * ("offset", "limit") is given, the answer's "has_next" telling whether more follow.
     */
    private JSONArray foundLetters(String email, String query, Map<String, String> params, JSONObject answer) throws JSONException {
        Map<String, String> filter = new HashMap<>();
        String where = params.getOrDefault("search_type", "all");
        filter.put("all".equals(where) ? "q" : where, query);
        for (String name : new String[] {"unread", "flagged", "folder"}) {
            if (params.containsKey(name)) {
                filter.put(name, params.get(name));
            }
        }
        if (params.containsKey("attachments")) {
            filter.put("attach", params.get("attachments"));
        }
        for (String bound : new String[] {"date_from", "date_to"}) {
            if (params.containsKey(bound)) {
                filter.put(bound, String.valueOf(Long.parseLong(params.get(bound)) / 1000L));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject letter : letters.getOrDefault(email, Collections.emptyMap()).values()) {
            if (!query.isEmpty() && matches(email, letter, filter)) {
                found.add(letter);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        int offset = Math.min(Integer.parseInt(params.getOrDefault("offset", "0")), found.size());
        int end = Math.min(found.size(), offset + Integer.parseInt(params.getOrDefault("limit", String.valueOf(found.size()))));
        answer.put("has_next", end < found.size());
        JSONArray mail = new JSONArray();
        for (JSONObject letter : found.subList(offset, end)) {
            JSONObject header = header(letter);
            mail.put(new JSONObject().put("id", header.get("id")).put("folder", header.get("folder"))
                    .put("subject", header.get("subject")).put("snippet", header.get("snippet"))
                    .put("from", letter.getJSONArray("from").getJSONObject(0).getString("email"))
                    .put("date", header.get("date")).put("unread", header.get("unread")).put("flagged", header.get("flagged")));
        }
        return mail;
    }

    /**
     * A portal web app's page (host override key "portal_apps"; "calendar", "todo", "marusia"): an
     * HTML page titled with the app's id that lists the query it was opened with (a new calendar
     * event's "title", "attendees", ...) as "name: value" items, in the query's order.
     */
    private void handlePortalAppPage(HttpExchange exchange) throws IOException {
        String app = exchange.getRequestURI().getPath().substring(1).split("/")[0];
        StringBuilder page = new StringBuilder("<html><head><title>").append(app).append("</title></head><body><ul>");
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            page.append("<li>").append(escape(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8))).append(": ")
                    .append(escape(nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8)))
                    .append("</li>");
        }
        sendPage(exchange, 200, page.append("</ul></body></html>").toString());
    }

    private static void sendPage(HttpExchange exchange, int code, String page) throws IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Query parameters and, for a form POST, the body's parameters; a multipart form's fields too,
     * its files (the parts with a file name) in REQUEST_FILES for the request's answer.
     */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        List<Map.Entry<String, byte[]>> files = new ArrayList<>();
        REQUEST_FILES.set(files);
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod())
                && (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(readBody(exchange.getRequestBody()), params);
        } else if ("POST".equals(exchange.getRequestMethod()) && contentType.startsWith("multipart/form-data")) {
            String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            // ISO-8859-1 keeps each byte as one character, so the files' bytes come back as they were sent.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote(boundary))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part);
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                if (headersEnd < 0 || !name.find()) {
                    continue;
                }
                byte[] content = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (fileName.find() && fileName.start() < headersEnd) {
                    files.add(Map.entry(URLDecoder.decode(fileName.group(1), StandardCharsets.UTF_8), content));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /** The files of the multipart form that readParams read last on this thread, in order. */
    private static final ThreadLocal<List<Map.Entry<String, byte[]>>> REQUEST_FILES = new ThreadLocal<>();

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(name, value);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The calls rooms by id: their owner's account, link and members ({"email", "nickname", "token"}). */
    private final Map<String, String> callRoomOwners = new LinkedHashMap<>();
    private final Map<String, String> callRoomLinks = new HashMap<>();
    private final Map<String, List<JSONObject>> callRoomMembers = new HashMap<>();
    /** The addresses invited into each calls room, in the order invited. */
    private final Map<String, List<String>> callRoomInvites = new HashMap<>();

    /** The ids of the calls rooms the account made, in the order made. */
    public synchronized List<String> getCallRooms(String email) {
        List<String> rooms = new ArrayList<>();
        callRoomOwners.forEach((id, owner) -> {
            if (owner.equals(email)) {
                rooms.add(id);
            }
        });
        return rooms;
    }

    /** Keeps a new calls room of the account <owner>, its link on <host> ("host:port"); its id. */
    public synchronized String addCallRoom(String owner, String host) {
        String id = UUID.randomUUID().toString();
        callRoomOwners.put(id, owner);
        callRoomLinks.put(id, "http://" + host + "/room/" + id);
        return id;
    }

    /** The link of the calls room <id>, or null for a room not kept. */
    public synchronized String getCallRoomLink(String roomId) {
        return callRoomLinks.get(roomId);
    }

    /** The members who entered the calls room <id>, in order: "account nickname". */
    public synchronized List<String> getCallMembers(String roomId) {
        List<String> members = new ArrayList<>();
        for (JSONObject member : callRoomMembers.getOrDefault(roomId, Collections.emptyList())) {
            members.add(member.optString("email") + " " + member.optString("nickname"));
        }
        return members;
    }

    /** The addresses invited into the calls room <id>, in order. */
    public synchronized List<String> getCallInvites(String roomId) {
        return new ArrayList<>(callRoomInvites.getOrDefault(roomId, Collections.emptyList()));
    }

    private void handleCallInvite(HttpExchange exchange) throws IOException {
        Matcher path = Pattern.compile("/api/v1/room/([^/]+)/member/invitation").matcher(exchange.getRequestURI().getPath());
        String document = null;
        int code = 401;
        synchronized (this) {
            String email = sessionOf(exchange, readParams(exchange));
            if (email != null && path.matches() && "POST".equals(exchange.getRequestMethod())) {
                String room = path.group(1);
                boolean inRoom = email.equals(callRoomOwners.get(room)) || getCallMembers(room).stream()
                        .anyMatch(member -> member.startsWith(email + " "));
                try {
                    String invited = new JSONObject(readBody(exchange.getRequestBody())).getString("user_id");
                    code = inRoom ? 200 : 403;
                    if (inRoom) {
                        callRoomInvites.computeIfAbsent(room, id -> new ArrayList<>()).add(invited);
                    } else {
                        document = new JSONObject().put("error", "not_a_member").toString();
                    }
                } catch (JSONException e) {
                    code = 400;
                }
            }
        }
        send(exchange, code, document);
    }

    private void handleCallRoom(HttpExchange exchange) throws IOException {
        String document = null;
        int code = 401;
        synchronized (this) {
            String email = sessionOf(exchange, readParams(exchange));
            if (email != null && "POST".equals(exchange.getRequestMethod())) {
                String id = addCallRoom(email, exchange.getRequestHeaders().getFirst("Host"));
                try {
                    document = new JSONObject().put("id", id).put("url", callRoomLinks.get(id)).toString();
                    code = 200;
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        send(exchange, code, document);
    }

    private void handleCallMember(HttpExchange exchange) throws IOException {
        Matcher path = Pattern.compile("/api/v3/room/([^/]+)/member").matcher(exchange.getRequestURI().getPath());
        String document = null;
        int code = 401;
        synchronized (this) {
            Map<String, String> params = readParams(exchange);
            String email = sessionOf(exchange, params);
            if (email != null && path.matches()) {
                String link = callRoomLinks.get(path.group(1));
                code = link == null ? 403 : 200;
                if (link != null) {
                    try {
                        String token = UUID.randomUUID().toString();
                        callRoomMembers.computeIfAbsent(path.group(1), id -> new ArrayList<>()).add(new JSONObject()
                                .put("email", email).put("nickname", params.getOrDefault("nickname", "")).put("token", token));
                        document = new JSONObject().put("token", token).put("join_link", link).toString();
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        send(exchange, code, document);
    }

    // The settings' requests.

    /** The mail check flag of each account that api/v1/user/edit set. */
    private final Map<String, Boolean> mailCheckDisabled = new HashMap<>();

    /**
     * api/v1/user/edit: "firstname" and "lastname" change the account's name (user/short gives it),
     * "mail_check_disabled" (1 or 0) its mail check flag; a field not sent stays.
     */
    private Object editUser(String email, Map<String, String> params) {
        String[] name = userNames.getOrDefault(email, new String[] {"", ""});
        userNames.put(email, new String[] {params.getOrDefault("firstname", name[0]), params.getOrDefault("lastname", name[1])});
        if (params.containsKey("mail_check_disabled")) {
            mailCheckDisabled.put(email, isTrue(params.get("mail_check_disabled")));
        }
        return new JSONObject();
    }

    /** Whether api/v1/user/edit turned the account's mail check off. */
    public synchronized boolean isMailCheckDisabled(String email) {
        return mailCheckDisabled.getOrDefault(email, false);
    }

    /**
     * The account's name as user/short gives it: first and last, space-separated.
     */
    public synchronized String getUserName(String email) {
        String[] name = userNames.getOrDefault(email, new String[] {"", ""});
        return (name[0] + " " + name[1]).trim();
    }

    /** The deletion codes by their "reg_token": the account and the code. */
    private final Map<String, String[]> deleteCodes = new HashMap<>();

    /**
     * api/v1/user/delete and api/v1/tokens/send: a new 6-digit code for deleting the account (the
     * stand-in's SMS: getDeleteCode): {"reg_token", "code_length", "timeout"}.
     */
    private Object sendDeleteCode(String email, Map<String, String> params) throws JSONException {
        String token = UUID.randomUUID().toString();
        deleteCodes.values().removeIf(kept -> kept[0].equals(email));
        deleteCodes.put(token, new String[] {email, String.format(Locale.ROOT, "%06d", random.nextInt(1000000))});
        return new JSONObject().put("reg_token", token).put("code_length", 6).put("timeout", 60);
    }

    /** The code the account's last deletion request sent, null when there is none. */
    public synchronized String getDeleteCode(String email) {
        for (String[] kept : deleteCodes.values()) {
            if (kept[0].equals(email)) {
                return kept[1];
            }
        }
        return null;
    }

    /**
     * api/v1/user/delete/confirm: "reg_token" and the "code" it was sent (400 else) delete the
     * account: its password, sessions, mailbox and name.
     */
    private Object confirmDelete(String email, Map<String, String> params) {
        String[] kept = deleteCodes.get(params.get("reg_token"));
        if (kept == null || !kept[0].equals(email) || !kept[1].equals(params.get("code"))) {
            throw new IllegalArgumentException("code");
        }
        deleteCodes.remove(params.get("reg_token"));
        passwords.remove(email);
        closeSession(email);
        refreshTokens.values().removeIf(email::equals);
        folders.remove(email);
        letters.remove(email);
        userNames.remove(email);
        return new JSONObject();
    }

    /** The social network accounts bound to each account, by their network ("vk", "ok", ...). */
    private final Map<String, List<String>> socialAccounts = new HashMap<>();

    /** Binds an account of a social network ("vk", "ok", ...) to the account. */
    public synchronized void bindSocialAccount(String email, String network) {
        socialAccounts.computeIfAbsent(email, key -> new ArrayList<>()).add(network);
    }

    private Object socialAccounts(String email, Map<String, String> params) throws JSONException {
        JSONArray accounts = new JSONArray();
        for (String network : socialAccounts.getOrDefault(email, Collections.emptyList())) {
            accounts.put(new JSONObject().put("type", network));
        }
        return new JSONObject().put("accounts", accounts);
    }

    /** The accounts whose sign-in has a second factor (setTwoFactor). */
    private final Set<String> twoFactor = new HashSet<>();

    public synchronized void setTwoFactor(String email, boolean on) {
        if (on) {
            twoFactor.add(email);
        } else {
            twoFactor.remove(email);
        }
    }

    /** Per account bound to VK: its VK user id and the VK token given for it, made at the first ask. */
    private final Map<String, String[]> vkAccounts = new HashMap<>();

    private Object vkAuth(String email, Map<String, String> params) throws JSONException {
        if (!socialAccounts.getOrDefault(email, Collections.emptyList()).contains("vk")) {
            return new JSONObject();
        }
        String[] vk = vkAccounts.computeIfAbsent(email, key -> new String[] {
                String.valueOf(1000 + vkAccounts.size()), UUID.randomUUID().toString()});
        return new JSONObject().put("vk_login", "id" + vk[0]).put("vk_access_token", vk[1]);
    }

    /** VK ID's silent tokens its page gave, each with its VK account's mailbox. */
    private final Map<String, String> vkSilentTokens = new HashMap<>();

    /** The sign-in addresses jsapi/oauth2/vk gave, each with its mailbox. */
    private final Map<String, String> vkcAuthUrls = new HashMap<>();

    private void handleVkIdPage(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String login = params.get("login");
        String answer = "error=access_denied";
        synchronized (this) {
            if (socialAccounts.getOrDefault(login, Collections.emptyList()).contains("vk")) {
                String token = UUID.randomUUID().toString();
                vkSilentTokens.put(token, login);
                answer = "silent_token=" + token + "&uuid=" + UUID.randomUUID();
            }
        }
        exchange.getResponseHeaders().set("Location", params.get("redirect_uri") + "?" + answer);
        send(exchange, 302, null);
    }

    private void handleVkMailAuth(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String answer = "{\"status\":\"fail\",\"code\":\"invalid_token\"}";
        synchronized (this) {
            String email = vkSilentTokens.remove(params.get("silent_token"));
            if (email != null) {
                String[] vk = vkAccounts.computeIfAbsent(email, key -> new String[] {
                        String.valueOf(1000 + vkAccounts.size()), UUID.randomUUID().toString()});
                String authUrl = "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/cgi-bin/auth?vkc_token=" + UUID.randomUUID();
                vkcAuthUrls.put(authUrl, email);
                try {
                    answer = new JSONObject().put("status", 200).put("body", new JSONObject()
                            .put("token", UUID.randomUUID().toString()).put("vk_token", vk[1])
                            .put("vk_user_id", vk[0]).put("count", 1).put("max", 10)
                            .put("accounts", new JSONArray().put(new JSONObject().put("type", "e")
                                    .put("login", email).put("auth_url", authUrl)))).toString();
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        }
        send(exchange, 200, answer);
    }

    /** The VK user id the account's bound VK account has (null before the app asked for it). */
    public synchronized String getVkUserId(String email) {
        String[] vk = vkAccounts.get(email);
        return vk == null ? null : vk[0];
    }

    /** The password page: its form, the new password kept, the app's close address. */
    private void handlePasswordPage(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email;
        boolean changed = false;
        synchronized (this) {
            email = sessionOf(exchange, params);
            String newPassword = params.getOrDefault("new_password", "");
            if (email != null && "POST".equals(exchange.getRequestMethod()) && !newPassword.isEmpty()
                    && params.getOrDefault("password", "").equals(passwords.get(email))) {
                passwords.put(email, newPassword);
                changed = true;
            }
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else if (changed) {
            exchange.getResponseHeaders().set("Location", "internal-api://close");
            send(exchange, 302, null);
        } else {
            sendPage(exchange, 200, "<html><body>" + ("POST".equals(exchange.getRequestMethod()) ? "<p>Wrong password</p>" : "")
                    + "<form method=\"post\"><input type=\"password\" name=\"password\">"
                    + "<input type=\"password\" name=\"new_password\"><input type=\"submit\"></form></body></html>");
        }
    }

    /** The page adding a phone: a code sent to the phone, the phone bound with it. */
    private void handlePhonePage(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String phone = normalizePhone(params.getOrDefault("phone", ""));
        String email;
        String text = "";
        synchronized (this) {
            email = sessionOf(exchange, params);
            if (email != null && phone.length() > 1 && "POST".equals(exchange.getRequestMethod())) {
                if (!params.containsKey("code")) {
                    phoneCodes.put(phone, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                    text = "Code sent";
                } else if (params.get("code").equals(phoneCodes.get(phone))) {
                    phoneCodes.remove(phone);
                    bindPhone(email, phone);
                    text = null;
                } else {
                    text = "Wrong code";
                }
            }
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else if (text == null) {
            exchange.getResponseHeaders().set("Location", "internal-api://close");
            send(exchange, 302, null);
        } else {
            sendPage(exchange, 200, "<html><body><p>" + text + "</p><form method=\"post\"><input name=\"phone\">"
                    + "<input name=\"code\"><input type=\"submit\"></form></body></html>");
        }
    }

    /** The mini apps of the VK catalog (addMiniApp): id, title, the category's section id and title. */
    private final List<String[]> miniApps = new ArrayList<>();

    public synchronized void addMiniApp(long id, String title, String sectionId, String sectionTitle) {
        miniApps.add(new String[] {String.valueOf(id), title, sectionId, sectionTitle});
    }

    private void handleMiniAppPage(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/vk_app/".length());
        String title = null;
        synchronized (this) {
            for (String[] app : miniApps) {
                title = app[0].equals(id) ? app[1] : title;
            }
        }
        if (title == null) {
            sendPage(exchange, 404, "<html><body></body></html>");
        } else {
            sendPage(exchange, 200, "<html><head><title>" + escape(title) + "</title></head><body></body></html>");
        }
    }

    private void handleVkMethod(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String method = exchange.getRequestURI().getPath().substring("/method/".length());
        try {
            JSONObject answer = new JSONObject();
            synchronized (this) {
                if ("apps.getMiniAppCategories".equals(method)) {
                    JSONArray items = new JSONArray();
                    Set<String> listed = new HashSet<>();
                    for (String[] app : miniApps) {
                        if (listed.add(app[2])) {
                            items.put(new JSONObject().put("section_id", app[2]).put("title", app[3]));
                        }
                    }
                    answer.put("response", new JSONObject().put("count", items.length()).put("items", items));
                } else if ("apps.getVkApps".equals(method)) {
                    // The asked section (section_id): its apps from offset, count of them at most.
                    String section = params.get("section_id");
                    int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
                    int count = Integer.parseInt(params.getOrDefault("count", "250"));
                    JSONArray items = new JSONArray();
                    int total = 0;
                    String title = "";
                    for (String[] app : miniApps) {
                        if (app[2].equals(section) && total++ >= offset && items.length() < count) {
                            items.put(new JSONObject().put("id", Long.parseLong(app[0])).put("title", app[1])
                                    .put("webview_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/vk_app/" + app[0]));
                        }
                        title = app[2].equals(section) ? app[3] : title;
                    }
                    answer.put("response", new JSONArray().put(new JSONObject().put("id", section).put("title", title)
                            .put("count", total).put("items", items)));
                } else {
                    answer.put("error", new JSONObject().put("error_code", 3).put("error_msg", "Unknown method passed: " + method));
                }
            }
            send(exchange, 200, answer.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Whether the stand-in holds the account (it signs in with a password). */
    public synchronized boolean hasAccount(String email) {
        return passwords.containsKey(email);
    }
}
