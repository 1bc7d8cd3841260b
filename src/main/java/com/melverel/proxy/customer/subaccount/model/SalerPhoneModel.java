/*
 * Subclass with no members; it inherits the base model's empty parseObject.
 */
package com.melverel.proxy.customer.subaccount.model;

public class SalerPhoneModel extends BaseSubAccountModel {
}
