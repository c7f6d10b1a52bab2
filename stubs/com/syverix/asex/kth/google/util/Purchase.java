// Stand-in for the billing helper's purchase record. The stand-in store makes none; only a test
// that calls a billing callback itself hands one in.
package com.syverix.asex.kth.google.util;

public class Purchase {
}
