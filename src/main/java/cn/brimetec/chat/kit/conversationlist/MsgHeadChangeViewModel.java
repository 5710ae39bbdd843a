/*
 * Holds six lazily created LiveData holders, a head value and a list of MsgGroupBean rows for each
 * of three kinds: single, group and channel. Observers get a holder through the methods that
 * return MutableLiveData, and writers update it through the setters. Every setter uses postValue,
 * so it can be called from any thread but the value lands later on the main thread. The plain list
 * getters read the current value, which is null until a post has been applied.
 */
package cn.brimetec.chat.kit.conversationlist;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.contact.model.MsgGroupValue;
import cn.brimetec.chat.kit.conversationlist.bean.MsgGroupBean;

import java.util.List;

public class MsgHeadChangeViewModel extends ViewModel {
    private MutableLiveData<MsgGroupValue> singleMsg;
    private MutableLiveData<List<MsgGroupBean>> singleMsgList;
    private MutableLiveData<MsgGroupValue> groupMsg;
    private MutableLiveData<List<MsgGroupBean>> groupMsgList;
    private MutableLiveData<MsgGroupValue> channelMsg;
    private MutableLiveData<List<MsgGroupBean>> channelMsgList;

    public MsgHeadChangeViewModel() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<MsgGroupValue> singleMsgHead() {
        if (singleMsg == null) {
            singleMsg = new MutableLiveData<>();
        }
        return singleMsg;
    }

    public void setSingleMsgHead(MsgGroupValue msgGroupValue) {
        if (singleMsg == null) {
            singleMsg = new MutableLiveData<>();
        }
        // postValue defers the update to the main thread; if several posts happen before it runs,
        // observers see only the last value.
        singleMsg.postValue(msgGroupValue);
    }


    /**
     * Returns null before any value is set, and may still return the old value right after
     * setSingleMsgList because the post has not yet been applied.
     */
    public List<MsgGroupBean> singleMsgList() {
        if (singleMsgList == null) {
            singleMsgList = new MutableLiveData<>();
        }
        return singleMsgList.getValue();
    }

    /**
     * Returns the same holder that setSingleMsgList writes to, created on first use by whichever
     * method runs first.
     */
    public MutableLiveData<List<MsgGroupBean>> singleMsgListLiveData() {
        if (singleMsgList == null) {
            singleMsgList = new MutableLiveData<>();
        }
        return singleMsgList;
    }

    public void setSingleMsgList(List<MsgGroupBean> msgGroupValue) {
        if (singleMsgList == null) {
            singleMsgList = new MutableLiveData<>();
        }
        singleMsgList.postValue(msgGroupValue);
    }


    /**
     * Same null and lag behaviour as singleMsgList, for the group kind.
     */
    public List<MsgGroupBean> groupMsgList() {
        if (groupMsgList == null) {
            groupMsgList = new MutableLiveData<>();
        }
        return groupMsgList.getValue();
    }

    public MutableLiveData<List<MsgGroupBean>> groupMsgListLiveData() {
        if (groupMsgList == null) {
            groupMsgList = new MutableLiveData<>();
        }

        return groupMsgList;
    }

    public void setGroupMsgList(List<MsgGroupBean> msgGroupValue) {
        if (groupMsgList == null) {
            groupMsgList = new MutableLiveData<>();
        }
        groupMsgList.postValue(msgGroupValue);
    }


    /**
     * Same null and lag behaviour as singleMsgList, for the channel kind.
     */
    public List<MsgGroupBean> channelMsgList() {
        if (channelMsgList == null) {
            channelMsgList = new MutableLiveData<>();
        }
        return channelMsgList.getValue();
    }

    public MutableLiveData<List<MsgGroupBean>> channelMsgListLiveData() {
        if (channelMsgList == null) {
            channelMsgList = new MutableLiveData<>();
        }

        return channelMsgList;
    }

    public void setChannelMsgList(List<MsgGroupBean> msgGroupValue) {
        if (channelMsgList == null) {
            channelMsgList = new MutableLiveData<>();
        }
        channelMsgList.postValue(msgGroupValue);
    }


    /**
     * Lazy creation here and in setGroupMsgHead means observing before or after the first set uses
     * one shared holder.
     */
    public MutableLiveData<MsgGroupValue> groupMsgHead() {
        if (groupMsg == null) {
            groupMsg = new MutableLiveData<>();
        }
        return groupMsg;
    }

    public void setGroupMsgHead(MsgGroupValue msgGroupValue) {
        if (groupMsg == null) {
            groupMsg = new MutableLiveData<>();
        }
        groupMsg.postValue(msgGroupValue);
    }

    public MutableLiveData<MsgGroupValue> channelMsgHead() {
        if (channelMsg == null) {
            channelMsg = new MutableLiveData<>();
        }
        return channelMsg;
    }

    public void setChannelMsgHead(MsgGroupValue msgGroupValue) {
        if (channelMsg == null) {
            channelMsg = new MutableLiveData<>();
        }
        channelMsg.postValue(msgGroupValue);
    }


}
