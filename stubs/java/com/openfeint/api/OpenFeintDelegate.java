// Stand-in for OpenFeint's delegate, told of OpenFeint's events (none happen here).
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
