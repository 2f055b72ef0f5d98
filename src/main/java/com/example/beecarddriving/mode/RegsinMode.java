/*
 * Declares nothing of its own; it only gives BaseMode a separate type.
 */
package com.example.beecarddriving.mode;

public class RegsinMode extends BaseMode {

}
