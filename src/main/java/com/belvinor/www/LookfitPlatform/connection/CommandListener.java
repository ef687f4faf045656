/*
 * Declares an empty interface in the connection package, with no methods or constants.
 */
package com.belvinor.www.LookfitPlatform.connection;

public interface CommandListener {
}
