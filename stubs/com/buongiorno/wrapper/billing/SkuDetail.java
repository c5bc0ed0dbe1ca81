// Stand-in for the outside billing/wrapper SDK (com.buongiorno.wrapper), which is not available.
// One product (SKU) as the SDK lists it. The stand-in lists none.
package com.buongiorno.wrapper.billing;

public class SkuDetail {
    public String productId;
    public String type;
    public String title;
}
