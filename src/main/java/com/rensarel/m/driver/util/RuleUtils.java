/*
 * Small validators and helpers: a mobile number format check, a random file name that keeps the
 * source extension, and a password strength score from -1 to 3.
 */
package com.rensarel.m.driver.util;

import android.text.TextUtils;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuleUtils {

    public static boolean isMobilePhoneNumber(String mobiles) {
        // Besides the length check, the pattern below accepts only a leading 1 followed by ten
        // more digits.
        if(mobiles == null || mobiles.length() != 11) {
            return false;
        }
        String telRegex = "^1[0-9][0-9]\\d{8}$";
        Pattern pattern = Pattern.compile(telRegex);
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }

    public static String createFileUUID(String filePath){
        // Only backslash is treated as a path separator; for C:\docs\a.pdf the result is 32 hex
        // characters followed by ".pdf", and a name with no dot gets no suffix.
        String[] strSplit = filePath.split("\\\\");
        String fileName = strSplit[strSplit.length-1];
        int dotIndex = fileName.lastIndexOf(".");
        String uuid = (UUID.randomUUID().toString() + (dotIndex >= 0 ? fileName.substring(dotIndex) : "")).replaceAll("-","");
        return uuid;

    }

    /**
     * Empty gives -1, and the branches run in order: all digits, all ASCII letters or all symbols
     * give 1; strings missing digits, missing letters and underscores, or missing symbols give 2;
     * only a mix of all three reaches 3. For example "123456" gives 1, "12ab" gives 2 and "ab12!"
     * gives 3.
     */
    public static int passwordStrong(String password){
        if(TextUtils.equals("",password)){
            return -1 ;
        }else if(password.matches("\\d*")){
            return 1;
        }else if(password.matches("[a-zA-Z]+")){
            return 1 ;
        }else if(password.matches("\\W+$")){
            return 1 ;
        }else if(password.matches("\\D*")){
            return 2 ;
        }else if(password.matches("[\\d\\W]*")){
            return 2 ;
        }else if(password.matches("\\w*")){
            return 2 ;
        }else if(password.matches("[\\w\\W]*")){
            return 3 ;
        }else {
            return 2 ;
        }
    }

}
