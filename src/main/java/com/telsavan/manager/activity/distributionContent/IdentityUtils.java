/*
 * Checks an 18-character identity number in three steps. It tests the pattern of 17 digits
 * followed by a digit or x/X, range-checks the date fields, and compares the last character with
 * the one chosen by a weighted checksum. Any failed step returns false, and only a number passing
 * all three returns true.
 */
package com.telsavan.manager.activity.distributionContent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IdentityUtils {
    /*
        * 身份证验证的工具类
        */
    public static boolean checkIdentityCode(String idcard) {
        //验证身份证合法性
        boolean pattern = idcard.matches("\\d{17}(\\d|x|X)$");
        if (!pattern) {
            //身份证号码不合法，请重新输入
            return false;
        }

        //进行基本合法性验证
        Date date = new Date();
        SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyyMMdd");

        // The current date as an eight-digit yyyyMMdd integer, used as an upper bound below.
        int currentDate = Integer.parseInt(myFmt1.format(date));
        // Characters 7-10, 11-12 and 13-14 are read as year, month and day; a month of 13 or a day
        // of 00 returns false.
        if (Integer.parseInt(idcard.substring(6, 10)) < 1900
                || Integer.parseInt(idcard.substring(6, 10)) > currentDate
                || Integer.parseInt(idcard.substring(10, 12)) > 12
                || Integer.parseInt(idcard.substring(10, 12)) < 1
                || Integer.parseInt(idcard.substring(12, 14)) > 31
                || Integer.parseInt(idcard.substring(12, 14)) < 1) {
            return false;
        }
        String[] checkCodes = idcard.split("|");
        int[] weight = new int[18];
        // The loop stops before the last element, the check character, which may be x.
        for (int i = 0; i < checkCodes.length - 1; ++i) {
            weight[i] = Integer.parseInt(checkCodes[i]);
        }
        int[] WiFactors = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; ++i) {
            sum += weight[i] * WiFactors[i];
        }

        //校验位
        String[] parityBit = new String[]{"1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2"};
        // The remainder indexes parityBit. A sum of 198 gives 0 and expects "1"; a sum of 189
        // gives 2 and expects x, compared without regard to case.
        int mode = sum % 11;
        String authBit = parityBit[mode];
        String nowBit = idcard.substring(17);
        if (authBit.equalsIgnoreCase(nowBit)) {
            return true;
        }
        return false;
    }
}
