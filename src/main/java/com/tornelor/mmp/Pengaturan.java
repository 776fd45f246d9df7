/*
 * Declares an empty public class with no fields or methods.
 */
package com.tornelor.mmp;

public class Pengaturan {
}
