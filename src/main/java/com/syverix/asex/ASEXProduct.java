/*
 * A plain pair of a product id and its price text.
 */
package com.syverix.asex;

public class ASEXProduct 
{
    public String mId;
    public String mPrice;
}
