/*
 * Models a sports widget in the super app: a list of matches between two teams, each with an
 * optional score, plus an optional button and the common widget fields. Objects are built in one
 * of two ways: from JSON through the companion parse, which builds Payload, Match, Team and Score
 * from the outside in, or from a Parcel, where each type reads its fields back in the order its
 * writeToParcel wrote them. All payload-derived values are fixed at construction, so a changed
 * payload always yields a new object through copy.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import org.json.JSONObject

/**
 * trackCode and weight are not stored here; they are taken from the payload's base part and handed
 * to SuperAppWidget, so they change only when a new payload is supplied.
 */
data class SuperAppWidgetSports(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    private val payload: Payload
) : SuperAppWidget(
    ids = ids,
    type = type,
    trackCode = payload.basePayload.trackCode,
    size = size,
    weight = payload.basePayload.weight,
    settings = settings,
    queueSettings = queueSettings,
    payloadHash = payloadHash
) {
    /**
     * The reads must mirror writeToParcel exactly, field for field. Any field added to one side
     * but not the other shifts every later read. The `!!` means a null written for any of these
     * fields fails here.
     */
    constructor(parcel: Parcel) : this(
        ids = parcel.readParcelable<WidgetIds>(WidgetIds::class.java.classLoader)!!,
        type = parcel.readString()!!,
        size = SuperAppWidgetSize.values()[parcel.readInt()],
        queueSettings = parcel.readParcelable<QueueSettings>(QueueSettings::class.java.classLoader)!!,
        settings = parcel.readParcelable<WidgetSettings>(WidgetSettings::class.java.classLoader)!!,
        payloadHash = parcel.readString()!!,
        payload = parcel.readParcelable<Payload>(Payload::class.java.classLoader)!!
    )

    /**
     * Only the enabled flag changes; isUnremovable is carried over from the current settings.
     */
    override fun createCopy(isEnabled: Boolean) = copy(
        settings = WidgetSettings(isEnabled, settings.isUnremovable)
    )

    /**
     * json must be the payload object itself, not the whole widget, because it goes straight to
     * Payload.parse. A null payloadHash keeps the current hash. Since copy runs the primary
     * constructor, title, matches and the other derived fields are recomputed from the new
     * payload.
     */
    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget {
        val newPayload = Payload.parse(json)
        return copy(
            payload = newPayload,
            payloadHash = payloadHash ?: this.payloadHash
        )
    }

    /**
     * These values are read from payload once, at construction. headerRightImageType is the
     * exception: it is a getter that reads payload on each access.
     */
    val title: String = payload.title
    val matches: List<Match> = payload.matches
    val appId: Int = payload.appId
    val button: WidgetButtonExtra? = payload.button
    override val headerRightImageType: HeaderRightImageType
        get() = payload.basePayload.headerRightImageType
    val additionalHeader: AdditionalHeaderIconBlock? = payload.basePayload.additionalHeaderIcon


    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ids, flags)
        parcel.writeString(type)
        parcel.writeInt(size.ordinal)
        parcel.writeParcelable(queueSettings, flags)
        parcel.writeParcelable(settings, flags)
        parcel.writeString(payloadHash)
        parcel.writeParcelable(payload, flags)
    }

    /**
     * basePayload holds the fields shared with other widgets, such as trackCode, weight and header
     * data.
     */
    data class Payload constructor(
        val title: String,
        val matches: List<Match>,
        val appId: Int,
        val button: WidgetButtonExtra?,
        val basePayload: WidgetBasePayload
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            title = parcel.readString()!!,
            matches = parcel.createTypedArrayList(Match.CREATOR)!!,
            appId = parcel.readInt(),
            button = parcel.readParcelable(WidgetButtonExtra::class.java.classLoader),
            basePayload = parcel.readParcelable<WidgetBasePayload>(WidgetBasePayload::class.java.classLoader)!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeTypedList(matches)
            parcel.writeInt(appId)
            parcel.writeParcelable(button, flags)
            parcel.writeParcelable(basePayload, flags)
        }

        companion object CREATOR : Parcelable.Creator<Payload> {
            override fun createFromParcel(parcel: Parcel): Payload {
                return Payload(parcel)
            }

            override fun newArray(size: Int): Array<Payload?> {
                return arrayOfNulls(size)
            }

            /**
             * The "matches" array is required: if it is missing, optJSONArray returns null and the
             * `!!` throws. A missing title becomes an empty string through optString.
             */
            fun parse(obj: JSONObject): Payload {
                return Payload(
                    title = obj.optString("title") ?: "",
                    appId = obj.optInt("app_id"),
                    matches = obj.optJSONArray("matches")?.let { array ->
                        ArrayList<Match>(array.length()).also { list ->
                            for (index in 0 until array.length()) {
                                // Entries that are not JSON objects are skipped rather than
                                // failing the parse, so [match, 5, match] yields two matches.
                                array.optJSONObject(index)?.let { obj ->
                                    list.add(
                                        Match.parse(obj)
                                    )
                                }
                            }
                        }
                    }!!.toList(),
                    button = obj.optJSONObject("button_extra")?.let(WidgetButtonExtra::parse),
                    basePayload = WidgetBasePayload.parse(obj)
                )
            }
        }
    }


    data class Match constructor(
        val teamA: Team,
        val teamB: Team,
        val score: Score?,
        val desc: String?,
        val webviewUrl: String?
    ) : Parcelable {

        /**
         * score, desc and webviewUrl may be null and are read without `!!`. The two teams must be
         * present.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<Team>(Team::class.java.classLoader)!!,
            parcel.readParcelable<Team>(Team::class.java.classLoader)!!,
            parcel.readParcelable(Score::class.java.classLoader),
            parcel.readString(),
            parcel.readString()
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(teamA, flags)
            parcel.writeParcelable(teamB, flags)
            parcel.writeParcelable(score, flags)
            parcel.writeString(desc)
            parcel.writeString(webviewUrl)
        }

        companion object CREATOR : Parcelable.Creator<Match> {
            override fun createFromParcel(parcel: Parcel): Match {
                return Match(parcel)
            }

            override fun newArray(size: Int): Array<Match?> {
                return arrayOfNulls(size)
            }

            /**
             * team_a and team_b are required; getJSONObject throws JSONException if either is
             * absent. desc comes from the "state" key. desc and webviewUrl become empty strings,
             * not null, when their keys are missing. score stays null without a "score" object.
             */
            fun parse(json: JSONObject): Match {
                return Match(
                    teamA = Team.parse(json.getJSONObject("team_a")),
                    teamB = Team.parse(json.getJSONObject("team_b")),
                    desc = json.optString("state"),
                    score = json.optJSONObject("score")?.let(Score::parse),
                    webviewUrl = json.optString("webview_url")
                )
            }
        }
    }

    data class Team constructor(
        val name: String,
        val desc: String,
        val icons: WebImage
    ) : Parcelable {

        /**
         * All three fields are non-null, so the `!!` reads assume writeToParcel never wrote a
         * null.
         */
        constructor(parcel: Parcel) : this(
            name = parcel.readString()!!,
            desc = parcel.readString()!!,
            icons = parcel.readParcelable<WebImage>(WebImage::class.java.classLoader)!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(desc)
            parcel.writeParcelable(icons, flags)
        }

        companion object CREATOR : Parcelable.Creator<Team> {
            override fun createFromParcel(parcel: Parcel): Team {
                return Team(parcel)
            }

            override fun newArray(size: Int): Array<Team?> {
                return arrayOfNulls(size)
            }

            /**
             * name and description are required and throw JSONException when absent. The icons
             * array is optional at this level and is handed to WebImage.parse as it is.
             */
            fun parse(json: JSONObject): Team {
                return Team(
                    name = json.getString("name"),
                    desc = json.getString("description"),
                    icons = WebImage.parse(json.optJSONArray("icons"))
                )
            }
        }
    }

    data class Score constructor(
        val scoreTeamA: String,
        val scoreTeamB: String,
        val prefix: String,
        val postFix: String
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            scoreTeamA = parcel.readString()!!,
            scoreTeamB = parcel.readString()!!,
            prefix = parcel.readString()!!,
            postFix = parcel.readString()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(scoreTeamA)
            parcel.writeString(scoreTeamB)
            parcel.writeString(prefix)
            parcel.writeString(postFix)
        }

        companion object CREATOR : Parcelable.Creator<Score> {
            override fun createFromParcel(parcel: Parcel): Score {
                return Score(parcel)
            }

            override fun newArray(size: Int): Array<Score?> {
                return arrayOfNulls(size)
            }

            /**
             * Both team scores are required strings. prefix and postfix fall back to empty strings
             * when their keys are absent, so a parsed Score never holds null.
             */
            fun parse(json: JSONObject): Score {
                return Score(
                    scoreTeamA = json.getString("team_a"),
                    scoreTeamB = json.getString("team_b"),
                    prefix = json.optString("prefix"),
                    postFix = json.optString("postfix")
                )
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetSports> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetSports {
            return SuperAppWidgetSports(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetSports?> {
            return arrayOfNulls(size)
        }

        /**
         * The "payload" object is required and throws JSONException if missing. An absent "type"
         * yields an empty string.
         */
        fun parse(json: JSONObject): SuperAppWidgetSports {
            return SuperAppWidgetSports(
                ids = WidgetIds.parse(json),
                type = json.optString("type"),
                settings = WidgetSettings.parse(json),
                queueSettings = QueueSettings.parse(json),
                payload = Payload.parse(json.getJSONObject("payload")),
                size = parseSize(json),
                payloadHash = parsePayloadHash(json)
            )
        }
    }
}
