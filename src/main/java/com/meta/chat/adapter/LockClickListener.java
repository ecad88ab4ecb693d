/*
 * Opens the VIP activity class supplied by the application when the lock view over a meet's
 * joined-users grid is tapped.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.app.MsApplication;

class LockClickListener implements View.OnClickListener {
 
    final MeetAdapter adapter;

    LockClickListener(MeetAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,MsApplication.getInstance().getVipActivity());
        adapter.context.startActivity(intent);
    }

}
