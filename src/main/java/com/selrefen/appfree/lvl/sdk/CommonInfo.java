/*
 * Shared constants that implementing classes inherit: a debug flag, the package name, two version
 * strings and two identifiers.
 */
package com.selrefen.appfree.lvl.sdk;

public interface CommonInfo {
	final static boolean debug = false; 
	final static String APPFREE_PKG_NAME = "com.selrefen.appfree";	
	final static String DOC_VER = "1.3.4";
	final static String BIN_VER = "1.3.6";	
	final static String NID = "A002004";
	final static String PID = "81012D7B";
}
