/*
 * Declares an empty abstract class in this package, with no members.
 */
package com.lanmelor;

public abstract class AdEventStub {
}
