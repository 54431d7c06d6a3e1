package com.vk.api.generated.uxpolls.dto

/**
 * One answer of a UX poll, sent by uxpolls.answer inside the "answers" JSON array.
 * Nothing in the app builds an answer or reads one, so it holds no field.
 */
class UxpollsAnswerDto
