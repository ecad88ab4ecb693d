package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.model.ChatMessage;
import com.meta.chat.ViewPagerActivity;

class ImageViewerClickListener implements View.OnClickListener {
    private final String url;
    private final ChatMessage message;
    final ChatListAdapter adapter;

    ImageViewerClickListener(ChatListAdapter adapter, String url, ChatMessage message) {
        this.adapter = adapter;
        this.url = url;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ViewPagerActivity.class);
        // The viewer gets a one-item list fragment; for example, url "k1" gives "{'item':'k1'},".
        // Index 0 opens that item, and the user is the sender's id prefixed with "U".
        intent.putExtra("alum", "{'item':'" + url + "'},");
        intent.putExtra("user", "U" + message.getUserId());
        intent.putExtra("index", 0);
        adapter.context.startActivity(intent);
    }
}
