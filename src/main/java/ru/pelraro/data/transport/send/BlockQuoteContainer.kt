package ru.pelraro.data.transport.send

/**
 * The quote of the answered message (its id as JSON) and the body with the quote put in.
 */
class BlockQuoteContainer(val blockQuote: String?, val bodyHtmlWithQuote: String)
