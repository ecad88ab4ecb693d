/*
 * Binds a list of ChatMessage objects into chat rows of three kinds: received bubbles, sent
 * bubbles and time dividers. All three come from one layout whose sections are shown or hidden for
 * each row. getView caches the row's child views in a ChatBubbleHolder and then calls one of three
 * bind methods chosen by row type. Rows are recycled, so each bind method resets the visibility
 * and listeners an earlier message may have left. Taps go through small listener classes that call
 * back into the adapter, such as playVoice, startBackgroundPlay and the abstract hooks a subclass
 * supplies.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.VoiceService;
import com.meta.chat.data.ImageDownloader;
import com.meta.chat.data.ImageLoader;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.ContentType;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.UserInfo;
import com.meta.chat.util.TimeUtils;
import com.meta.chat.util.VoicePlayer;
import com.meta.chat.view.CustomText;
import com.tcza.app.R;

import java.net.URLDecoder;
import java.util.List;

public abstract class ChatListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    List items;
    String ownerId;
    UserSession session;
    /**
     * Static, so the key of the playing voice message is shared by every adapter instance. The
     * bind methods compare it with each audio row's key to reset stale animations, and playVoice
     * sets and clears it.
     */
    static String playingKeyId;
    /**
     * Created on the first playVoice call and then reused; stopPlayback handles it still being
     * null.
     */
    VoicePlayer voicePlayer;
    AnimationDrawable voiceAnimation;
    /**
     * Once these are non-null, loadSelfAvatar and loadReceiverAvatar reuse them for every later
     * row instead of calling ImageLoader again.
     */
    Bitmap selfHeadBitmap;
    Bitmap taHeadBitmap;
    int avatarSize = 6;

    /**
     * TaAvatarClickListener forwards taps on the other party's head here, with the tapped view and
     * the row's message.
     */
    public abstract void onAvatarClick(View v, ChatMessage content);

    /**
     * Subclass hook for the resend button, which bindSenderItem shows only for row type 2.
     */
    public abstract void onResend(ChatMessage item);

    /**
     * Subclass hook for choosing a QA answer; each answer view built in bindQaReplies carries a
     * QaReplyClickListener.
     */
    public abstract void onQaReply(ChatMessage item, Object answer);

    /**
     * Only the list reference is stored, so the adapter reads the caller's list directly and keeps
     * no copy.
     */
    public ChatListAdapter(Context context, List items, String ownerId) {
        super();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
        this.ownerId = ownerId;
        session = new UserSession(context);
        // App types "6" and "1" pass a head size of 40 to ImageLoader; every other type keeps 6.
        if (AppConfig.appType.equals("6") || AppConfig.appType.equals("1")) {
            avatarSize = 40;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // The cast requires the raw list to hold only ChatMessage objects.
        ChatMessage message = (ChatMessage) items.get(pos);
        final ChatBubbleHolder chatHolder;
        // A new row inflates item_chat_letter once and stores all its children in a holder kept as
        // the view's tag. A recycled row reuses that holder, which is why every bind method must
        // reset each view it may change.
        if (convertView == null) {
            chatHolder = new ChatBubbleHolder();
            convertView = this.inflater.inflate(R.layout.item_chat_letter,
                    null);
            chatHolder.taAvatar = (ImageView) convertView
                    .findViewById(R.id.head_ta);
            chatHolder.selfAvatar = (ImageView) convertView
                    .findViewById(R.id.head_me);
            chatHolder.warningText = (TextView) convertView
                    .findViewById(R.id.msgwarning);
            chatHolder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.lay_chatcontent);
            chatHolder.contentText = (CustomText) convertView
                    .findViewById(R.id.chatcontent);
            chatHolder.qaReplyTip = (TextView) convertView.findViewById(R.id.qa_reply_tip);
            chatHolder.contentBox = (RelativeLayout) convertView
                    .findViewById(R.id.content);

            chatHolder.qaContent = (LinearLayout) convertView.findViewById(R.id.qa_content);
            chatHolder.resendButton = (ImageView) convertView
                    .findViewById(R.id.reSend);
            chatHolder.recImage = (ImageView) convertView
                    .findViewById(R.id.rec_img);
            chatHolder.recAudio = (ImageView) convertView
                    .findViewById(R.id.rec_audio);
            chatHolder.recAudioLoading = (TextView) convertView.findViewById(R.id.rec_audio_loading);
            chatHolder.sendImage = (ImageView) convertView
                    .findViewById(R.id.send_img);
            chatHolder.sendAudio = (ImageView) convertView
                    .findViewById(R.id.send_audio);
            chatHolder.sendAudioLoading = (TextView) convertView.findViewById(R.id.send_audio_loading);
            // The flag starts false; playVoice sets it while a voice download for this row view is
            // running and ignores taps until then.
            chatHolder.loading = false;
            convertView.setTag(chatHolder);
        } else {
            chatHolder = (ChatBubbleHolder) convertView.getTag();
        }

        // Hiding the reply tip up front stops a receiver row or time row from keeping a tip left
        // by an earlier sender row. bindSenderItem shows it again when the message has one.
        chatHolder.qaReplyTip.setVisibility(View.GONE);
        // The row type picks the row variant: 0 is received, 3 is a time divider, anything else (including
        // 2, which adds resend) is sent.
        if (message.getRowType() == 0) {
            return bindReceiverItem(message, convertView, chatHolder);
        } else if(message.getRowType() == 3) {
            return bindTimeItem(message, convertView, chatHolder);
        } else {
            return bindSenderItem(message, convertView, chatHolder);
        }
    }

    // Time item
    private View bindTimeItem(final ChatMessage message, final View convertView, final ChatBubbleHolder chatHolder) {
        // The divider shows only the time view and hides the whole message section. Both message
        // binds undo this, which matters when a recycled divider is reused as a message row.
        TextView timeView = (TextView) convertView.findViewById(R.id.time);
        timeView.setVisibility(View.VISIBLE);
        chatHolder.warningText.setVisibility(View.GONE);
        convertView.findViewById(R.id.msg_content).setVisibility(View.GONE);
        // The message id serves as the timestamp here, as it also does in the pay window check in
        // bindReceiverItem.
        String timeText = TimeUtils.getFormatTime(message.getId(), "MM月dd日 HH:mm");
        timeView.setText(timeText);
        return convertView;
    }

    private View bindReceiverItem(final ChatMessage message, final View convertView, final ChatBubbleHolder chatHolder) {
        convertView.findViewById(R.id.time).setVisibility(View.GONE);
        convertView.findViewById(R.id.msg_content)
                .setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.item_chat_letter_receiver)
                .setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.item_chat_letter_send)
                .setVisibility(View.GONE);
        // After the first successful load, the head comes from taHeadBitmap; see
        // loadReceiverAvatar.
        loadReceiverAvatar(chatHolder.taAvatar, message.getUserId());
        chatHolder.taAvatar.setOnClickListener(new TaAvatarClickListener(this, message));
        // A lock of 2 shows the warning as a locked bubble with media hidden, and a tap goes to
        // LockedTextClickListener instead of showing the content.
        if (message.getLock() == 2) {
            chatHolder.contentText.setVisibility(View.VISIBLE);
            chatHolder.contentLayout
                    .setBackgroundResource(R.drawable.msg_ta_lock);
            chatHolder.contentText.setText(message.getWarning());
            chatHolder.warningText.setVisibility(View.GONE);
            chatHolder.recAudio.setVisibility(View.GONE);
            chatHolder.recImage.setVisibility(View.GONE);
            chatHolder.qaContent.setVisibility(View.GONE);
            chatHolder.contentText
                    .setOnClickListener(new LockedTextClickListener(this));

        }
        else {
            chatHolder.contentLayout.setBackgroundResource(R.drawable.msg_ta);
            // Clearing the listener drops a LockedTextClickListener left by a recycled locked row.
            // The sharebook and pay steps below may then set a new one.
            chatHolder.contentText.setOnClickListener(null);
            chatHolder.qaContent.setVisibility(View.GONE);
            if (TextUtils.isEmpty(message.getWarning())) {
                chatHolder.warningText.setVisibility(View.GONE);

            } else if(message.getLock()< 2) {
                chatHolder.warningText.setVisibility(View.VISIBLE);
                chatHolder.warningText.setText(message.getWarning());

            }
            chatHolder.contentText.setGravity(Gravity.LEFT);
            // Content views are bound only when getHidden() is 0.
            if (message.getHidden() == 0) {
                ContentType msgType = message.getContentType();
                if (msgType == ContentType.Audio) {
                    chatHolder.recAudio.setVisibility(View.VISIBLE);
                    chatHolder.recImage.setVisibility(View.GONE);
                    chatHolder.contentText.setVisibility(View.GONE);

                    final String audioKey = message.getData().getString("keyid");

                    final AnimationDrawable audioAnimation = (AnimationDrawable) chatHolder.recAudio.getBackground();
                    // Reset the animation when another voice message is playing
                    if(playingKeyId != null && !audioKey.endsWith(playingKeyId)) {
                        audioAnimation.stop();
                        audioAnimation.selectDrawable(0);
                    }
                    chatHolder.recAudio.setOnClickListener(new AudioReceiverClickListener(this, audioAnimation, message, chatHolder, audioKey));

                } else if (msgType == ContentType.Picture) {
                    chatHolder.recImage.setVisibility(View.VISIBLE);
                    chatHolder.recAudio.setVisibility(View.GONE);
                    chatHolder.contentText.setVisibility(View.GONE);
                    final String keyid = message.getData().getString("keyid");
                    // An empty keyid clears the image so a recycled row does not show the earlier
                    // picture. The click listener is still attached with that empty key.
                    if (!TextUtils.isEmpty(keyid)) {
                        loadPicture(chatHolder.recImage, keyid);
                    } else {
                        chatHolder.recImage.setImageDrawable(null);
                    }

                    chatHolder.recImage
                            .setOnClickListener(new ImageViewerClickListener(this,  keyid, message));
                } else {
                    chatHolder.contentText.setVisibility(View.VISIBLE);

                    chatHolder.recImage.setVisibility(View.GONE);
                    chatHolder.recAudio.setVisibility(View.GONE);
                    convertView.findViewById(R.id.rec_audio_layout_data).setVisibility(View.GONE);
                    chatHolder.contentText.setText(message.getContent());
                    // QA messages keep their text and add answer views below it; bindQaReplies
                    // shows the qaContent that was hidden above.
                    if(msgType == ContentType.QA) {
                        bindQaReplies(message, chatHolder);
                    }
                }
            }
            // This check and the pay check run for every unlocked row, whatever getHidden returns.
            // When both apply, the pay listener is set last and replaces the sharebook one.
            if(message.getData().getString("utype").equals("sharebook")) {
                chatHolder.contentText
                        .setOnClickListener(new BackgroundPlayClickListener(this, message));
            }

            // Pay messages stay clickable only for a limited time after they were sent
            if(message.getData().getInt("pay") == 1) {
                // 432500000 ms is 5 days, 8 minutes and 20 seconds after the message's time.
                if(System.currentTimeMillis() - message.getId() < 432500000L) {
                    // No listener is set when the application returns no pay intent.
                    Intent pay = MsApplication.getInstance().getPayIntent(context);
                    if(pay != null) {
                        chatHolder.contentText
                                .setOnClickListener(new PayClickListener(this, pay));
                    }
                }
            }

        }
        return convertView;
    }

    private View bindSenderItem(final ChatMessage message, final View convertView, final ChatBubbleHolder chatHolder) {
        convertView.findViewById(R.id.time)
                .setVisibility(View.GONE);

        convertView.findViewById(R.id.msg_content)
                .setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.item_chat_letter_receiver)
                .setVisibility(View.GONE);
        convertView.findViewById(R.id.item_chat_letter_send)
                .setVisibility(View.VISIBLE);
        // After the first successful load, the sender's own head comes from selfHeadBitmap.
        loadSelfAvatar(chatHolder.selfAvatar);
        chatHolder.selfAvatar.setOnClickListener(new SelfAvatarClickListener(this, message));
        // A row type of 2 shows resend. Other values hide it so a recycled row does not keep the button.
        if (message.getRowType() == 2) {
            chatHolder.resendButton.setVisibility(View.VISIBLE);
            chatHolder.resendButton
                    .setOnClickListener(new ResendClickListener(this, message));
        } else {
            chatHolder.resendButton.setVisibility(View.GONE);

        }
        if (message.getHidden() == 0) {
            ContentType msgType = message.getContentType();
            if (msgType == ContentType.Audio) {
                chatHolder.sendAudio.setVisibility(View.VISIBLE);
                chatHolder.sendImage.setVisibility(View.GONE);
                chatHolder.contentBox.setVisibility(View.GONE);
                final String audioKey = message.getData().getString("keyid");
                final AnimationDrawable audioAnimation = (AnimationDrawable) chatHolder.sendAudio.getBackground();
                // Reset the animation when another voice message is playing
                if(playingKeyId != null && !audioKey.endsWith(playingKeyId)) {
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                }

                chatHolder.sendAudio.setOnClickListener(new AudioSenderClickListener(this, audioAnimation, message, chatHolder, audioKey));
            } else if(msgType == ContentType.Picture) {
                chatHolder.sendImage.setVisibility(View.VISIBLE);
                chatHolder.sendAudio.setVisibility(View.GONE);
                chatHolder.contentBox.setVisibility(View.GONE);

                final String keyid = message.getData().getString("keyid");
                // As on the receiver side, an empty keyid clears the recycled picture instead of
                // loading one.
                if(!TextUtils.isEmpty(keyid)) {
                    loadPicture(chatHolder.sendImage, keyid);
                } else {
                    chatHolder.sendImage.setImageDrawable(null);
                }

                chatHolder.sendImage.setOnClickListener(new ImageViewerClickListener(this, keyid, message));
            }
            else {
                chatHolder.contentBox.setVisibility(View.VISIBLE);
                chatHolder.sendImage.setVisibility(View.GONE);
                chatHolder.sendAudio.setVisibility(View.GONE);
                // A new CustomText is built on each bind, and the box is emptied before it is
                // added, so the box always holds exactly one text child. The child reuses the
                // chatcontent id.
                CustomText ta = new CustomText(context);
                ta.setTextColor(Color.parseColor("#303030"));
                ta.setId(R.id.chatcontent);
                ta.setText(message.getContent());
                chatHolder.contentBox.removeAllViews();
                chatHolder.contentBox.addView(ta);
            }
        }
        // R.id.content is the same view as contentBox, so the else branch clears a sharebook
        // listener that a recycled row may still carry.
        if(message.getData().getString("utype").equals("sharebook")) {
            convertView.findViewById(R.id.content).setOnClickListener(new VoicePlayClickListener(this, message));
        } else {
            chatHolder.contentBox.setOnClickListener(null);
        }

        if(!TextUtils.isEmpty(message.getWarning())) {
            chatHolder.warningText.setVisibility(View.VISIBLE);
            // The warning is URL-decoded before HTML parsing, so "+" becomes a space. The one-argument
            // decode uses the platform default charset.
            Spanned html = Html.fromHtml(URLDecoder.decode(message.getWarning()));
            chatHolder.warningText.setText(html);
            chatHolder.warningText.setOnClickListener(new HtmlTextClickListener(this));

        } else {
            chatHolder.warningText.setVisibility(View.GONE);
        }

        // The tip shows for any sent row whose tip text is non-empty, and is hidden otherwise,
        // matching the reset in getView.
        if(!TextUtils.isEmpty(message.getQaReplyTip())) {
            chatHolder.qaReplyTip.setVisibility(View.VISIBLE);
            chatHolder.qaReplyTip.setText(message.getQaReplyTip());
        } else {
            chatHolder.qaReplyTip.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Splits the data's "an" value on "#" and builds one centred TextView per answer, with 20 px
     * padding, 10 px vertical margins and 20 sp text. For example, "Yes#No" gives two views tagged
     * 0 and 1. String.split drops trailing empty parts, so "Yes#No#" also gives two. Every
     * listener receives the whole replies array, and each view's tag holds its index in that
     * array.
     */
    private void bindQaReplies(final ChatMessage message, final ChatBubbleHolder chatHolder) {
        chatHolder.qaContent.setVisibility(View.VISIBLE);
        // Old answer views are removed first because a recycled holder may still hold another
        // message's answers.
        chatHolder.qaContent.removeAllViews();
        String answers = message.getData().getString("an");
        String[] replies = answers.split("#");
        int i = 0;
        for (String reply : replies) {
            TextView rt = new TextView(context);
            rt.setBackgroundColor(Color.parseColor("#ffffff"));
            rt.setPadding(20, 20, 20, 20);
             LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
             lp.setMargins(0, 10, 0, 10);
            rt.setLayoutParams(lp);
            rt.setGravity(Gravity.CENTER);

            rt.setText(reply);
            rt.setTextColor(Color.parseColor("#ee4622"));
            rt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            rt.setTag(i);
            rt.setOnClickListener(new QaReplyClickListener(this, message, replies, chatHolder));
            i++;
            chatHolder.qaContent.addView(rt);
        }
    }


    /**
     * Used for message pictures by keyid via UserInfo.getPictureUrl, with size 0, unlike head loads, which
     * pass avatarSize.
     */
    private void loadPicture(final ImageView picture, final String keyid) {
        ImageLoader.getInstance(this.context).display(picture, UserInfo.getPictureUrl(keyid), 0);
    }

    /**
     * Tapping the playing message again stops it and clears playingKeyId. Tapping another stops
     * the current one and starts the new one. While a row's holder is loading, further taps on it
     * are ignored. Playback continues in VoiceDownloadCallback after the download for
     * UserInfo.getVoiceUrl(playingKey).
     */
    final void playVoice(final String url, final ChatBubbleHolder chatHolder, final TextView textView, final String playingKey) {

        // Built once with the voiceAnimation current at that moment, then kept for the adapter's
        // lifetime.
        if(voicePlayer == null)
            voicePlayer = new VoicePlayer(voiceAnimation);
        // A playing clip is always stopped first. When the tapped key is the one already playing,
        // that stop is the whole action and the shared key is cleared.
        if(voicePlayer.isPlaying()) {
            voicePlayer.stop();
            if(playingKey.equals(playingKeyId)) {
                playingKeyId = null;
                return;
            }
        }

        // The loading flag belongs to the holder, so it guards one row view rather than one
        // message. playingKeyId is set before the download starts, so rows rebound in the meantime
        // already treat this key as playing.
        if(!chatHolder.loading) {
            chatHolder.loading = true;
            playingKeyId = playingKey;
            textView.setVisibility(View.VISIBLE);
            final ImageDownloader imageDownloader = ImageDownloader.getInstance(this.context);
            // The callback receives the same key, holder and text view passed in here, so playback
            // can continue on this row once the download finishes.
            imageDownloader.download(UserInfo.getVoiceUrl(playingKey), new VoiceDownloadCallback(this, playingKey, chatHolder, textView));
        }
    }

    /**
     * Stops any playing clip and rewinds the shared animation to frame 0; the null checks let it
     * run before anything has played.
     */
    public void stopPlayback() {
        if(voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.stop();
        }
        if(voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
        }
    }

    /**
     * Passes the clip to VoiceService in the extras "url", "tit" (set to the file name) and "MSG"
     * (set to 1), then shows a long toast saying playback has moved to the background and can be
     * controlled from the notification bar.
     */
    void startBackgroundPlay(final String url, final String filename) {
        Intent i = new Intent(context, VoiceService.class);
        i.putExtra("url", url);
        i.putExtra("tit", filename);
        i.putExtra("MSG", 1);
        context.startService(i);
        Toast.makeText(context, "进入后台播放，(停止或播放)可以在通知栏操作", Toast.LENGTH_LONG).show();
    }


    /**
     * The first non-null result of ImageLoader.display is cached in taHeadBitmap and then shown on
     * every later receiver row, whatever its uid. While display returns null, each call loads
     * again.
     */
    private void loadReceiverAvatar(final ImageView avatar, final String uid) {
        if(taHeadBitmap != null) {
            avatar.setImageBitmap(taHeadBitmap);
            return;
        }
        taHeadBitmap = ImageLoader.getInstance(this.context).display(avatar, UserInfo.getHeadUrl(uid), avatarSize);
    }
    /**
     * Same caching as the receiver head, using the session's own user id.
     */
    private void loadSelfAvatar(final ImageView avatar) {
        if(selfHeadBitmap != null) {
            avatar.setImageBitmap(selfHeadBitmap);
            return;
        }
        // The session is asked for the user id only while no bitmap is cached.
        String uid = session.getUserId();
        selfHeadBitmap = ImageLoader.getInstance(this.context).display(avatar, UserInfo.getHeadUrl(uid), avatarSize);
    }
}
