/*
 * Digit check that scans from the last character backward with Character.isDigit; an empty string
 * returns true.
 */
package com.rensarel.m.driver.util;

public class StringUtils {


    public static boolean isNumeric(String str){
        int i = str.length();
        do
        {
            if(--i < 0){
                return true;
            }
        }
        while(Character.isDigit(str.charAt(i)));
        return false;
    }
}
