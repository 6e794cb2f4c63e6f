/*
 * Wraps BigDecimal arithmetic for money amounts and formats doubles for display, with helpers for
 * order-style ids and integer checks. Each arithmetic method wraps its operands in AmountUtils,
 * which holds a BigDecimal built from the decimal text of a double, does the work in BigDecimal
 * and returns a double again. Only division reads the instance field scale, so setScale must be
 * called on the same instance before div or divide to change the default of two places.
 * formatScaleValue rounds with DecimalFormat, pads with String.format and passes the text to
 * formatZero, which strips trailing zeros.
 */
package com.velrevex.app.lib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 精确运算类
 */
public class AmountUtils {
    private BigDecimal value;
    /**
     * Decimal places kept by divide; the other operations ignore it.
     */
    private int scale = 2;

    // 初始化
    public AmountUtils() {

    }

    public AmountUtils(double v) {
        // Going through Double.toString keeps the short decimal form, so 0.1 is held as exactly
        // 0.1 rather than the long binary expansion that new BigDecimal(0.1) would hold.
        value = new BigDecimal(Double.toString(v));
    }

    public AmountUtils(String s) {
        // An empty string is read as zero; any other text must be valid BigDecimal syntax or the
        // constructor throws NumberFormatException.
        if ("".equals(s)) {
            s = "0";
        }
        value = new BigDecimal(s);
    }

    // 提供访问接口value
    public BigDecimal getValue() {
        return value;
    }

    /**
     * 加
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public double add(double v1, double v2) {
        return add(new AmountUtils(v1), new AmountUtils(v2));
    }

    /**
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的除法运算
     */
    public double div(double v1, double v2) {
        return divide(new AmountUtils(v1), new AmountUtils(v2));
    }

    /**
     * 减
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(double v1, double v2) {
        return subtract(new AmountUtils(v1), new AmountUtils(v2));
    }

    /**
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(AmountUtils v1, AmountUtils v2) {
        return subtract(v1, v2);
    }

    /**
     * 乘
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public double mul(double v1, double v2) {
        return multiply(new AmountUtils(v1), new AmountUtils(v2));
    }

    /**
     * 提供精确加法计算的add方法
     *
     * @param v1
     * @param v2
     * @return 两个参数的和
     */
    public static double add(AmountUtils v1, AmountUtils v2) {
        // The sum is exact in BigDecimal, but converting back to double can bring binary rounding
        // back in.
        return v1.getValue().add(v2.getValue()).doubleValue();
    }

    /**
     * 提供精确的除法运算方法divide，精度由scale指定
     *
     * @param v1
     * @param v2
     * @return 两个参数的商
     */
    public double divide(AmountUtils v1, AmountUtils v2) {

        // Checks the value given to setScale; the default of 2 passes.
        if (scale < 0) {
            throw new IllegalArgumentException("精度指定错误,请指定一个>=0的精度");
        }
        // Rounds half up to scale places, so at scale 2, 2 / 3 gives 0.67 and 1 / 8 gives 0.13; a
        // zero divisor makes BigDecimal throw ArithmeticException.
        return v1.getValue().divide(v2.getValue(), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的乘法运算
     *
     * @param v1
     * @param v2
     * @return 两个参数的积
     */
    public double multiply(AmountUtils v1, AmountUtils v2) {
        return v1.getValue().multiply(v2.getValue()).doubleValue();
    }

    /**
     * 提供精确的减法运算方法
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double subtract(AmountUtils v1, AmountUtils v2) {
        return v1.getValue().subtract(v2.getValue()).doubleValue();
    }


    public double doubleValue() {
        return getValue().doubleValue();
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * 将double值格式化为保留2位小数的String
     */
    public static String formatScaleValue(double value) {
        return formatScaleValue(value,2);
    }
    public static String formatScaleValue(double value,int scale) {
        // Builds "#." followed by scale hashes, e.g. "#.##" for scale 2, so the first pass rounds
        // to at most that many places.
        StringBuilder formatPlaceHolder = new StringBuilder("#.");

        for (int i = 0; i < scale; i++) {
            formatPlaceHolder.append("#");
        }

        // 先格式化一次
        DecimalFormat decimalFormat = new DecimalFormat(formatPlaceHolder.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        value = Double.parseDouble(decimalFormat.format(value));

        // 再按scale位小数格式化，并去掉多余的0
        String formatValue=String.format(Locale.US, "%." + scale + "f", value);
        return formatZero(formatValue);
    }
    /**
     * 处理 0.0=0 0.00=0
     * @param formatValue
     * @return
     */
    public static String formatZero(String formatValue) {
        if(TextUtils.isEmpty(formatValue)){
            return "0";
        }
        // The double round trip drops extra zeros and writes no exponent, "2.00" -> "2" and
        // "1.0E7" -> "10000000".
        formatValue = BigDecimal.valueOf(new AmountUtils(formatValue).doubleValue()).stripTrailingZeros().toPlainString();
        if(!TextUtils.isEmpty(formatValue)){
            // Any zero value, such as "0.0" or "-0", is reported as "0".
            if(Double.parseDouble(formatValue)==0){
                return "0";
            }else{
                // Splits at the decimal point and keeps only the integer part when the fraction
                // digits parse to zero.
                if(formatValue.contains(".")){
                    String beforeV = formatValue.substring(0,formatValue.indexOf("."));
                    String afterV = formatValue.substring(formatValue.indexOf(".")+1);
                    if(Double.parseDouble(afterV)==0){
                        return beforeV;
                    }
                }
                return formatValue;
            }
        }
        return "0";
    }

    /**
     * 生成订单号
     * @return
     */
    public static String getRandomId() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date();
        StringBuffer id = new StringBuffer(format.format(date));
        // Math.random() lies in [0, 1), so this yields 10000 to 99999, always five digits; after
        // the 17-digit timestamp the id is 22 characters long.
        int i = (int) (Math.random()*90000+10000);
        id.append(i);
        return id.toString();
    }
    /**
     * 判断是否是整数
     * @param str
     * @return
     */
    public  static boolean isInteger(String str){
        boolean confirm = false;
        // An optional plus or minus sign followed by one or more digits: "+12" and "-3" match,
        // while "1.0" and "" do not; there is no length limit, so numbers too large for int still
        // match.
        String pattern = "^[-\\+]?[\\d]+$";

        Pattern pattern2 = Pattern.compile(pattern);
        confirm = pattern2.matcher(str).matches();
        return confirm;
    }
    /**
     * Prints three generated ids on one line with no separator between them.
     */
    public static void main(String[] args) {
        System.out.print("随机数="+getRandomId());
        System.out.print("随机数="+getRandomId());
        System.out.print("随机数="+getRandomId());
    }
}
