/*
 * Empty subclass of BaseSubAccountModel; it adds no fields of its own.
 */
package com.melverel.proxy.customer.subaccount.model;

public class SalerModel extends BaseSubAccountModel {
}
