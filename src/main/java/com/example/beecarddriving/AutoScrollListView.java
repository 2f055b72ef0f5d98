/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.example.beecarddriving;

public class AutoScrollListView{
}
