/*
 * Constants naming the payment, restore, availability and initialisation states that the billing
 * code passes around.
 */
package org.norvanex.cpp.billing;

enum PayStatus
{
    PaySuccess,
    Paying,
    WaitPay, 
    PayFail,
    RetoreSuccess,
    Retoring,
    RetoreFail,
    ProductNoExist,
    NotNetwork,
    NotSupport, 
    Initing,
    RemoveAds,
    Other,
    
}
