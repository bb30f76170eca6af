/*
 * An empty interface: it declares no methods, so implementing it adds only a type.
 */
package com.lanvivik.resources;

public interface Marker {
}
