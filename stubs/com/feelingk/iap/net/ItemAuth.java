// Stand-in for T store's item authorisation record; the stand-in store sends none.
package com.feelingk.iap.net;

public class ItemAuth {
}
