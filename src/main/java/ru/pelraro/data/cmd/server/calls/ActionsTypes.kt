package ru.pelraro.data.cmd.server.calls

/**
 * The commands that the room actions of the calls API name ("command" of each entry).
 */
enum class ActionsTypes(val actionName: String) {
    ACCEPT_CALL("accept_call"),
    ADD_PARTICIPANT("add_participant"),
    CALL("call")
}
