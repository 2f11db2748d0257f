// Stand-in for the Jiguang chat UI library (cn.jiguang.imui): only what this app calls, written from its calls.
package cn.jiguang.imui.messages;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.commons.models.IMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表。第 0 项是最新的一条（配合 reverseLayout 的 LinearLayoutManager 显示在最下面）：
 * addToStart 加新消息，addToEnd 加更早的消息。每条显示发送人、时间和文字（图片、视频、语音显示其地址，信鸽卡片显示标题和价格）；
 * 自己发的靠右，收到的靠左。点语音播放它。
 */
public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MsgListAdapter.ViewHolder> {

    private final List<MESSAGE> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private OnMsgClickListener<MESSAGE> msgClickListener;
    private OnMsgLongClickListener<MESSAGE> msgLongClickListener;
    private MediaPlayer player;

    public List<MESSAGE> getMessageList() {
        return items;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void addToEnd(List<MESSAGE> messages) {
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /** 换掉 msgId 相同的那条 */
    public void updateMessage(MESSAGE message) {
        int index = indexOf(message.getMsgId());
        if (index >= 0) {
            items.set(index, message);
            notifyItemChanged(index);
        }
    }

    public void delete(MESSAGE message) {
        int index = indexOf(message.getMsgId());
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        msgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        msgLongClickListener = listener;
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getMsgId(), msgId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This stub does not override getItemViewType and builds the same plain row of two TextViews
     * for every message, while the real library's adapter inflates a separate layout and view
     * holder for each message type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView sender = new TextView(parent.getContext());
        sender.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        TextView body = new TextView(parent.getContext());
        row.addView(sender);
        row.addView(body);
        return new ViewHolder(row, sender, body);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MESSAGE message = items.get(position);
        IMessage.MessageType type = message.getType() >= 0 && message.getType() < IMessage.MessageType.values().length
                ? IMessage.MessageType.values()[message.getType()] : IMessage.MessageType.RECEIVE_TEXT;
        ((LinearLayout) holder.itemView).setGravity(type.name().startsWith("SEND") ? Gravity.END : Gravity.START);
        String name = message.getFromUser() == null ? "" : message.getFromUser().getDisplayName();
        holder.sender.setText(name + "  " + (message.getTimeString() == null ? "" : message.getTimeString()));
        holder.body.setText(content(type, message));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == IMessage.MessageType.SEND_VOICE || type == IMessage.MessageType.RECEIVE_VOICE) {
                    play(message.getMediaFilePath());
                }
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(message);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(message);
                }
                return true;
            }
        });
    }

    private void play(String path) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
        }
    }

    private static String content(IMessage.MessageType type, IMessage message) {
        switch (type) {
            case SEND_IMAGE:
            case RECEIVE_IMAGE:
            case SEND_VIDEO:
            case RECEIVE_VIDEO:
                return TextUtils.isEmpty(message.getMediaFilePath()) ? message.getText() : message.getMediaFilePath();
            case SEND_VOICE:
            case RECEIVE_VOICE:
                return message.getMediaFilePath() + "  " + message.getDuration() + "\"";
            case SEND_SHOP:
            case RECEIVE_SHOP:
                ShopMsgBean shop = message.getShopMsgBean();
                return shop == null ? message.getText() : shop.doveTitle + "  ¥" + shop.doveAmount;
            default:
                return message.getText();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView body;

        ViewHolder(View itemView, TextView sender, TextView body) {
            super(itemView);
            this.sender = sender;
            this.body = body;
        }
    }

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMsgLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message);
    }
}
