package cn.brimetec.chat.kit.search.module;

import cn.brimetec.chat.kit.search.SearchableModule;

/**
 * Searches the user's channels (the search itself comes with "Seats, search, assistant").
 */
public class ChannelSearchModule extends SearchableModule {
}
