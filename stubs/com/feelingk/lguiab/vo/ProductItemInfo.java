// Stand-in for LG U+'s product details; the stand-in store sends none.
package com.feelingk.lguiab.vo;

public class ProductItemInfo {
}
