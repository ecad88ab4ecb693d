package com.meta.chat.app;

/**
 * The app's settings. serverUrl is the server the app talks to (the stand-in in stubs/ runs on
 * this machine); loginMode "1" sends new users to the greeting screen first. manageCode, typed as
 * feedback, opens the settings screen.
 */
public class AppConfig {
	public static String appType = "0";
	public static String channelId = "0";
	public static String loginMode = "1";
	public static String serverUrl = "http://127.0.0.1:8080/";
	public static String privacyUrl = "http://127.0.0.1:8080/web/help.html";
	public static String manageCode = "qsb60416";
}
