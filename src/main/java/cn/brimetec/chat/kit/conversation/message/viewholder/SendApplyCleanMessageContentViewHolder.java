/*
 * Shows a notice for a clean-screen request and lets the recipient agree to it. onBind compares
 * the request's operator with the logged-in user: the requester sees only the notice, while anyone
 * else also gets a button. The button opens a confirmation dialog, and confirming calls onClick.
 * onClick sends an AgreeCleanMessageContent back to the conversation target and, only once the
 * send succeeds, asks the app-scoped ConversationViewModel to clear the conversation's remote
 * messages.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ConversationViewModel;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.wildfirechat.message.AgreeCleanMessageContent;
import cn.wildfirechat.message.ApplyCleanMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SendMessageCallback;

import com.blankj.utilcode.util.ToastUtils;

@MessageContentType(ApplyCleanMessageContent.class)
@EnableContextMenu
public class SendApplyCleanMessageContentViewHolder extends NotificationMessageContentViewHolder {
    /**
     * Reassigned on every onBind, so it always reflects the message most recently bound to this
     * recycled holder.
     */
    private ApplyCleanMessageContent content;
    private ConversationViewModel conversationViewModel;

    public SendApplyCleanMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        bindViews(itemView);
        // Fetched from app scope, so the clear request in onClick reaches a view model that lives
        // beyond this holder.
        conversationViewModel = WfcUIKit.getAppScopeViewModel(ConversationViewModel.class);
    }

    TextView notificationTextView;
    TextView reeditTextView;

    private void bindViews(View itemView) {
        notificationTextView = (TextView) itemView.findViewById(R.id.notificationTextView);
        reeditTextView = (TextView) itemView.findViewById(R.id.reeditTextView);
    }

    @Override
    public void onBind(UiMessage message,int position) {
        super.onBind(message,position);
        content = (ApplyCleanMessageContent) message.message.content;
        notificationTextView.setText(message.message.digest());


        // The operator is the user who sent the request, so this branch is taken on the
        // requester's own device and hides the agree button there.
        if (content.getOperatorId().equals(ChatManager.Instance().getUserId())) {
            notificationTextView.setText("您向对方发起清屏请求");
            reeditTextView.setVisibility(View.GONE);
        }else{
            notificationTextView.setText("对方向您发起清屏请求");
            reeditTextView.setText("同意清屏");
            reeditTextView.setTextColor(fragment.getResources().getColor(R.color.color_text));
            reeditTextView.setVisibility(View.VISIBLE);
        }
        // Set again on each bind so the lambda captures the current message rather than one from
        // an earlier use of this recycled holder.
        reeditTextView.setOnClickListener(v -> {
            sendApplyCleanDialog(message);
        });

    }

    /**
     * Builds the agreement with the current user as operator, addressed only to the conversation's
     * target user.
     */
    public void onClick(UiMessage message) {
        AgreeCleanMessageContent content = new AgreeCleanMessageContent();
        content.setOperatorId(ChatManager.Instance().getUserId());
        Message msg = new Message();
        msg.conversation = message.message.conversation;
        msg.content = content;
        msg.toUsers = new String[]{message.message.conversation.target};

        ChatManager.Instance().sendMessage(msg,  new SendMessageCallback() {
            @Override
            public void onSuccess(long messageUid, long timestamp) {

                // Runs only after the server accepts the agreement, so a failed send leaves the
                // history untouched.
                conversationViewModel.clearRemoteConversationMessage(message.message.conversation);
            }

            @Override
            public void onFail(int errorCode) {
                ToastUtils.showShort("同意失败");
            }

            @Override
            public void onPrepare(long messageId, long timestamp) {

            }
        });


    }

    /**
     * Only the confirm action sends the agreement; cancelling just closes the dialog.
     */
    private void sendApplyCleanDialog(UiMessage message) {
        BaseDialog.Builder builder = new BaseDialog.Builder(fragment.getContext());
        builder.setTitle("同意清屏提示")
                .setContent("您将同意对方发起清屏请求，同意后双方的历史消息将被清空，不能恢复，是否确定？")
                .setConfirmText(fragment.getString(R.string.confirm))
                .setCancelColor(fragment.getResources().getColor(R.color.color_333333))
                .setConfirmColor(fragment.getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(
                        () -> {
                            onClick(message);

                        }
                );
        builder.create().show();
    }


    /**
     * Returns false for every tag and message.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage message, String tag) {
        return false;
    }
}
