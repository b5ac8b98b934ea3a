/*
 * Declares an empty final class with no fields or methods.
 */
package com.lorvono.master.common;

public final class Holder {
}
