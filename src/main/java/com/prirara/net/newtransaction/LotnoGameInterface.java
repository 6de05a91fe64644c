/*
 * Declares an empty public class with no fields or methods.
 */
package com.prirara.net.newtransaction;

public class LotnoGameInterface {

}
