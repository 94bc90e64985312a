package com.drameria.keniusecondclock;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;

import translator.TranslatorServer;

/**
 * Runs the translation service stand-in on a free port for a test class, and points the JVM's
 * proxy settings at it, so the service address in the code stays as it is.
 */
final class ServiceStandIn extends ExternalResource {
	private TranslatorServer server;

	@Override
	protected void before() throws IOException {
		// Port 0 asks for a free port; getPort reads back the one chosen.
		server = new TranslatorServer(new File("stubs/translator"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@Override
	protected void after() {
		server.stop();
	}
}
