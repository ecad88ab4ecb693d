package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.ChatMessage;

class BackgroundPlayClickListener implements View.OnClickListener {
    private final ChatMessage message;
    final ChatListAdapter adapter;

    BackgroundPlayClickListener(ChatListAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Both values come from the message's data under "url" and "name". Playback goes to the
        // adapter's background player, not in place.
        String url = this.message.getData().getString("url");
        String filename = this.message.getData().getString("name");
        this.adapter.startBackgroundPlay(url, filename);
    }
}
