package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

class VoicePlayClickListener implements View.OnClickListener {
    private final ChatMessage message;
    final ChatMessageAdapter adapter;

    VoicePlayClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Same path as BackgroundPlayClickListener: "url" and "name" are passed to
        // startBackgroundPlay, not played inline.
        String url = this.message.n().d("url");
        String filename = this.message.n().d("name");
        this.adapter.startBackgroundPlay(url, filename);
    }
}
