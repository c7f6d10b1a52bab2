// Stand-in for KT olleh's API response; the stand-in store sends none.
package com.kt.olleh.inapp.net;

public class Response {
}
