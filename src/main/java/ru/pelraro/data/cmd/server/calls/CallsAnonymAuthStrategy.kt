package ru.pelraro.data.cmd.server.calls

import ru.pelraro.calls.CallsAuthStrategy

/**
 * The way of authorizing a user who joins a call by a link, without an account: the token the
 * calls server issued for the guest goes as a bearer token, like an account's, and nothing is
 * kept between requests. Its own type lets the provider tell a guest from a signed-in user.
 */
object CallsAnonymAuthStrategy : CallsAuthStrategy by CallsBaseAuthStrategy
