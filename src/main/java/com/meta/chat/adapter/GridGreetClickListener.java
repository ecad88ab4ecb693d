/*
 * Handles a tap on a contact's greet button in the user grid. It finds or creates the contact's
 * GreetRecord in the adapter's store. While the record's state is 0, it sends a greeting chat
 * message and marks the record 1; otherwise it shows a toast saying the user has already greeted
 * this contact. In both cases it then sets the button's greeted background and flags the contact
 * as greeted.
 */
package com.meta.chat.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meta.chat.app.MsApplication;
import com.meta.chat.net.ApiClient;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.GreetRecord;
import com.meta.chat.model.UserInfo;
import com.tcza.app.R;

class GridGreetClickListener implements View.OnClickListener {
    private final UserInfo contact;
    private final TextView button;
    final UserGridAdapter adapter;

    GridGreetClickListener(UserGridAdapter adapter, UserInfo contact, TextView button) {
        this.adapter = adapter;
        this.contact = contact;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The record goes into the adapter's shared record field rather than a local variable, so
        // every greet tap in the grid overwrites that field.
        adapter.record = this.adapter.store.find(this.contact.getUserId());
        if (this.adapter.record == null) {
            // A missing record is created from the contact's id and the API client's user id, and
            // inserted before its state is checked.
            this.adapter.record = new GreetRecord(this.contact.getUserId(), ApiClient.getInstance().getUserId());
            this.adapter.store.insert(this.adapter.record);
        }
        // Only a record whose state is 0 sends the greeting; it is then marked with state 1 and
        // stored again under the contact's user id.
        if (this.adapter.record.getState() == 0) {
            String send;
            // The pronoun depends on whether the signed-in user's sex equals 384.
            String pron = new UserSession(this.adapter.context).getCurrentUser().getSex() == 384 ? "她" : "他";
            send = "觉得" + pron + "很赞，给" + pron + "打了招呼";
            MsApplication.getInstance().getChatManager().sendMessage(this.contact.getUserId(), this.contact.getNickname(), send, null);
            Toast.makeText(this.adapter.context, "打招呼成功", Toast.LENGTH_LONG).show();
            this.adapter.record = this.adapter.store.find(this.contact.getUserId());
            this.adapter.record.setState(1);
            this.adapter.store.update(this.contact.getUserId(), this.adapter.record);
        } else {
            Toast.makeText(this.adapter.context, "您已经打过招呼了", Toast.LENGTH_LONG).show();
        }
        // These two lines run in both branches, so a repeated tap also leaves the button and
        // contact marked as greeted.
        this.button.setBackgroundResource(R.drawable.hi);
        this.contact.setGreeted(true);
    }
}
