package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

/**
 * Attached to the other party's head. It forwards the tapped view and the message to the adapter's
 * abstract onAvatarClick.
 */
class TaAvatarClickListener implements View.OnClickListener {
    private final ChatMessage message;
    final ChatListAdapter adapter;

    TaAvatarClickListener(ChatListAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.onAvatarClick(v, message);
    }
}
