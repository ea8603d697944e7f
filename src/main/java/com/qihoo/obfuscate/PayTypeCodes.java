/*
 * Maps payment type names and bank type names, compared case-insensitively, to two-digit report
 * codes, and wraps a code into a JSON report string. In the three pay type tables the tens digit
 * is the tier and the units digit the type, so zfb maps to 10, 20 and 30. buildReportParams adds
 * the milliseconds since the last markStartTime, so markStartTime must run first for a meaningful
 * duration.
 */
package com.qihoo.obfuscate;

import java.util.HashMap;
import java.util.Map;

public final class PayTypeCodes {
    /**
     * Stays 0 until markStartTime runs. Before that, the reported duration equals the current
     * epoch time in milliseconds.
     */
    private static long startTime = 0L;

    public static String getPayTypeCode(String payType) {
        // Unknown or null names fall through every branch and return null.
        String result = null;
        if ("zfb".equalsIgnoreCase(payType)) {
            result = "10";
        } else if ("JCARD".equalsIgnoreCase(payType)) {
            result = "14";
        } else if ("MOBILE_CARD".equalsIgnoreCase(payType)) {
            result = "13";
        } else if ("CREDIT_QUICKPAY".equalsIgnoreCase(payType)) {
            // Quick pay depends on the cached bound cards: no cards gives 17, any card gives 11.
            boolean noBoundCards = BoundCardCache.getBoundCards().isEmpty();
            if (noBoundCards) {
                result = "17";
            } else {
                result = "11";
            }
        } else if ("360bi".equalsIgnoreCase(payType)) {
            result = "15";
        } else if ("MOBILE_PAYPALM".equalsIgnoreCase(payType)) {
            result = "16";
        }
        return result;
    }

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Tiers 2 and 3 have no quick pay entry, so CREDIT_QUICKPAY returns null from both.
     */
    public static String getPayTypeCodeTier2(String payType) {
        String result = null;
        if ("zfb".equalsIgnoreCase(payType)) {
            result = "20";
        } else if ("JCARD".equalsIgnoreCase(payType)) {
            result = "24";
        } else if ("MOBILE_CARD".equalsIgnoreCase(payType)) {
            result = "23";
        } else if ("360bi".equalsIgnoreCase(payType)) {
            result = "25";
        } else if ("MOBILE_PAYPALM".equalsIgnoreCase(payType)) {
            result = "26";
        }
        return result;
    }

    public static String getPayTypeCodeTier3(String payType) {
        String result = null;
        if ("zfb".equalsIgnoreCase(payType)) {
            result = "30";
        } else if ("JCARD".equalsIgnoreCase(payType)) {
            result = "34";
        } else if ("MOBILE_CARD".equalsIgnoreCase(payType)) {
            result = "33";
        } else if ("360bi".equalsIgnoreCase(payType)) {
            result = "35";
        } else if ("MOBILE_PAYPALM".equalsIgnoreCase(payType)) {
            result = "36";
        }
        return result;
    }

    public static String buildReportParams(String typeCode) {
        Map params = new HashMap();
        params.put("ui", typeCode);
        // Example: markStartTime at 1000 and a call at 4500 gives t = 3500.
        params.put("t", System.currentTimeMillis() - startTime);
        return JsonResponse.toJson(params);
    }

    public static String buildSimpleReportParams(String typeCode) {
        Map params = new HashMap();
        params.put("ui", typeCode);
        return JsonResponse.toJson(params);
    }

    /**
     * Codes 51 to 55 are assigned out of check order: bank 51, phone 52, record 53, service 54,
     * recharge 55. Any other name gives null.
     */
    public static String getBankTypeCode(String bankType) {
        String result = null;
        if ("bank".equalsIgnoreCase(bankType)) {
            result = "51";
        } else if ("service".equalsIgnoreCase(bankType)) {
            result = "54";
        } else if ("phone".equalsIgnoreCase(bankType)) {
            result = "52";
        } else if ("recharge".equalsIgnoreCase(bankType)) {
            result = "55";
        } else if ("record".equalsIgnoreCase(bankType)) {
            result = "53";
        }
        return result;
    }
}
