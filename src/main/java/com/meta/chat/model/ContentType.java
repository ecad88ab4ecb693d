package com.meta.chat.model;

/**
 * What a message carries, from its data's "utype".
 */
public enum ContentType {
	Text, Face, Picture, Audio, QA;

	public static ContentType fromUtype(String utype) {
		if ("pic".equals(utype)) {
			return Picture;
		} else if ("voice".equals(utype)) {
			return Audio;
		} else if ("qa".equals(utype)) {
			return QA;
		}
		return Text;
	}
}
