/*
 * Declares an empty class with no fields or methods.
 */
package com.mimetec.remoteManagerClient.development;

public class development {
}
