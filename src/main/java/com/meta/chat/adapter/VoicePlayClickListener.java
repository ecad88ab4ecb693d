/*
 * Reads the "url" and "name" entries from the message data and passes them to startBackgroundPlay.
 * ChatListAdapter attaches this listener to the content box of a sent sharebook message.
 */
package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

class VoicePlayClickListener implements View.OnClickListener {
    private final ChatMessage message;
    final ChatListAdapter adapter;

    VoicePlayClickListener(ChatListAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        String url = this.message.getData().getString("url");
        String filename = this.message.getData().getString("name");
        this.adapter.startBackgroundPlay(url, filename);
    }
}
