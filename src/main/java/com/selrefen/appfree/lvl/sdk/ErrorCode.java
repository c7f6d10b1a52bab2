package com.selrefen.appfree.lvl.sdk;

/** Error codes of the licence check; LicenseChecker names its results in place. */
public interface ErrorCode {
}
