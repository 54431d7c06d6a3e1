package ru.pelraro.ui.fragments.adapter;

/**
 * Position entries of the outbox list merged with its banners and plates. The outbox letters are
 * keyed by the custom id their adapter gives them (their send queue id), as PositionInfoFactory
 * builds the entries.
 */
public class OutboxPositionInfoFactory extends PositionInfoFactory {
}
