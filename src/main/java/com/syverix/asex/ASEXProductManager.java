/*
 * Keeps a static table of product prices keyed by id. The table is created on the first add.
 * Adding an id again replaces the earlier price. Before any add, the count is 0, and a lookup
 * returns "" whenever the table or the id is missing.
 */
package com.syverix.asex;

import java.util.Dictionary;
import java.util.Hashtable;

public class ASEXProductManager
{
  private static Dictionary<String, ASEXProduct> sProductTable = null;
  
  public static void AddProductInfo( String productId, String productPrice )
  {
      if ( null == sProductTable )
        sProductTable = new Hashtable<String, ASEXProduct>();
      ASEXProduct product = new ASEXProduct();
      product.mId    = productId;
      product.mPrice = productPrice;
      sProductTable.put( productId, product );
  }

  public static int GetProductsCount()
  {
      return ( null == sProductTable ) ? 0 : sProductTable.size();
  }
  
  public static String getProductPrice ( String productId )
  {
      if ( null != sProductTable )
      {
          ASEXProduct product = sProductTable.get( productId );
          if ( null != product )
              return product.mPrice;
      }
      return "";
  }
}
