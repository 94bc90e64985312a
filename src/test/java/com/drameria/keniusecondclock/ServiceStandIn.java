package com.drameria.keniusecondclock;

import java.io.File;
import java.io.IOException;

import translator.TranslatorServer;

/**
 * Starts the translation service stand-in on a free port and points the JVM's proxy settings at
 * it, so the service address in the code stays as it is.
 */
final class ServiceStandIn {

	static TranslatorServer start() throws IOException {
		TranslatorServer server = new TranslatorServer(new File("stubs/translator"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}
}
