/*
 * Subclass of BaseSubAccountModel adding no fields and parsing nothing.
 */
package com.melverel.proxy.customer.subaccount.model;

public class SalerCardModel extends BaseSubAccountModel {
}
