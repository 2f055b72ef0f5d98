/*
 * Empty public class: no fields, no methods, only the implicit default constructor.
 */
package com.example.beecarddriving.ope;

public class A {

}
