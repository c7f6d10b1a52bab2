package com.selrefen.appfree.lvl.sdk;

/** Licence type codes; LicenseChecker compares the server's codes (LIC001...) in place. */
public interface LicenseCode {
}
