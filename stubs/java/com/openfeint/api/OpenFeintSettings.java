// Stand-in for OpenFeint's application settings.
package com.openfeint.api;

public class OpenFeintSettings {
	final String name;
	final String key;
	final String secret;
	final String id;

	public OpenFeintSettings(String name, String key, String secret, String id) {
		this.name = name;
		this.key = key;
		this.secret = secret;
		this.id = id;
	}
}
