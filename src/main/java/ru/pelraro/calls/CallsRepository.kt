package ru.pelraro.calls

import ru.pelraro.mailbox.cmd.Result

/**
 * The video calls backend as the calls screens see it: rooms, their members, invitations and the
 * actions the server asks the app to take. Its answers are the nested result types.
 */
interface CallsRepository {

    /** Makes a new room of the account [login]; its link and id come back on the main thread. */
    fun createRoom(login: String, callback: (Result<CreateRoomResult, Error>) -> Unit)

    /** Enters the account [login] into the room [roomId]; the member's token comes back on the main thread. */
    fun requestMember(login: String, roomId: String, callback: (Result<RequestMemberResult, Error>) -> Unit)

    /** The account [login] invites [email] into the room [roomId]; the answer comes back on the main thread. */
    fun inviteMember(login: String, roomId: String, email: String, callback: (Result<Unit, Error>) -> Unit)

    /** What the server asks the app to do in a room. */
    sealed class Action {

        class Call(val id: String, val conversationParams: String, val callId: String, val callerId: String) : Action()

        class Answer(val id: String, val conversationParams: String, val callId: String, val callerId: String) : Action()

        class Add(val id: String, val conversationParams: String, val callId: String, val callerId: String) : Action()

        object Unknown : Action()
    }

    data class CreateRoomResult(val url: String, val roomId: String)

    data class RequestCsrfTokenResult(val value: String)

    /** A room member's token; the join link and the member's id may be empty. */
    data class RequestMemberResult(val token: String, val joinLink: String, val okId: String)

    class RequestTokenResult(private val token: String) {
        fun token(): String = token
    }

    data class RoomInfo(
        val roomId: String,
        val callId: String,
        val ownerId: String,
        val chatId: String,
        val status: String,
        val creationDateStr: String
    )

    data class RoomMemberInfo(
        val userId: String,
        val nickname: String,
        val okId: String,
        val inviteStatus: String,
        val inviteSender: String
    )

    data class RoomInfoResult(val room: RoomInfo, val members: List<RoomMemberInfo>)

    sealed class Error {

        /** A failure with nothing more to tell. */
        object EmptyError : Error()

        /** The invitation was refused, for [reason]. */
        data class InviteForbidden(val reason: String) : Error()
    }
}
