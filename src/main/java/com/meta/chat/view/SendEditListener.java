package com.meta.chat.view;

import com.meta.chat.model.ContentType;

/** Gets what a SendView sends: the typed text (Text) or a tapped face (Face), as a String. */
public interface SendEditListener {
	void onSendContent(ContentType ctype, Object content);
}
