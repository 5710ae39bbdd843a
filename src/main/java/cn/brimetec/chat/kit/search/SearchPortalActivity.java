/*
 * Portal search that fills the module list for the inherited SearchActivity in a fixed order:
 * contacts, seats, groups, conversations, then channels. The conversation module is left out only
 * when the "contact" intent extra equals 1. A missing extra reads as 0, so the module is then
 * included.
 */
package cn.brimetec.chat.kit.search;

import cn.brimetec.chat.kit.search.module.ChannelSearchModule;
import cn.brimetec.chat.kit.search.module.ContactSearchModule;
import cn.brimetec.chat.kit.search.module.ConversationSearchModule;
import cn.brimetec.chat.kit.search.module.GroupSearchViewModule;
import cn.brimetec.chat.kit.search.module.SeatSearchModule;

import java.util.List;

public class SearchPortalActivity extends SearchActivity {
    @Override
    protected void initSearchModule(List<SearchableModule> modules) {
        int contact = getIntent().getIntExtra("contact", 0);
        modules.add(new ContactSearchModule());
        modules.add(new SeatSearchModule());
        modules.add(new GroupSearchViewModule());
        ConversationSearchModule conversationSearchModule = new ConversationSearchModule();
        if (contact!=1){
            modules.add(conversationSearchModule);
        }
        modules.add(new ChannelSearchModule());
    }
}
