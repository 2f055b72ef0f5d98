/*
 * Carries one String flag, isclick, on top of BaseMode, stored and returned unchanged.
 */
package com.example.beecarddriving.mode;

public class IsClick extends BaseMode {
    private String isclick;
    public String getIsclick() {
        return isclick;
    }
    public void setIsclick(String isclick) {
        this.isclick = isclick;
    }
}
