package com.norlatro.layout.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Checks and filters for the account, password, code, phone and real-name inputs.
 */
public class InputUtils {

    /** Lets only visible ASCII characters (no spaces, no wide characters) into the input. */
    public static void setInputFilter(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    boolean ok = c > 0x20 && c < 0x7F;
                    if (!ok && sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    } else if (ok && sb != null) {
                        sb.append(c);
                    }
                }
                return sb;
            }
        };
        editText.setFilters(filters);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** "" for an acceptable SMS code (4 to 6 digits), otherwise the message to show. */
    public static String checkVerifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "(MixSDK)请输入验证码";
        }
        return code.matches("\\d{4,6}") ? "" : "(MixSDK)验证码格式不正确";
    }

    /** "" for a valid password (6 to 20 visible ASCII characters), otherwise the message to show. */
    public static String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "(MixSDK)请输入密码";
        }
        if (password.length() < 6 || password.length() > 20) {
            return "(MixSDK)密码长度为6-20位";
        }
        return password.matches("[\\x21-\\x7E]+") ? "" : "(MixSDK)密码只能由字母、数字和符号组成";
    }

    /** A real name: 2 to 15 Chinese characters, with an optional middle dot. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]");
    }

    /** An 18-digit resident ID number with a valid check digit, of a person aged 18 or more. */
    public static boolean isValidIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return false;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        Calendar adult = Calendar.getInstance();
        adult.clear();
        adult.set(year + 18, month - 1, day);
        return !adult.after(Calendar.getInstance());
    }

    /** The phone number with its middle four digits hidden, e.g. 138****5678. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
