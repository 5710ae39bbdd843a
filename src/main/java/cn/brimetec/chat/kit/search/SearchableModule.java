package cn.brimetec.chat.kit.search;

/**
 * One kind of thing a search screen looks through (contacts, seats, groups, conversations,
 * channels). What each finds and shows comes with "Seats, search, assistant"; until then the
 * modules only name the kinds a screen searches.
 */
public abstract class SearchableModule {
}
