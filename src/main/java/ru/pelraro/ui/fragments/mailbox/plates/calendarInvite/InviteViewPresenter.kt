/*
 * Marker interface for the calendar invite presenter, declaring no members.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendarInvite

interface InviteViewPresenter
