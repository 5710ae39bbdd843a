package cn.brimetec.chat.kit.search.module;

import cn.brimetec.chat.kit.search.SearchableModule;

/**
 * Searches the user's conversations (the search itself comes with "Seats, search, assistant").
 */
public class ConversationSearchModule extends SearchableModule {
}
