/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.prirara.net.newtransaction;

public class getRecoveryBatchCode {
}
