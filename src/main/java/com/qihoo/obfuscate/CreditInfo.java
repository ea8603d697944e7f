/*
 * Holds the result of a credit account query. errorCode stays -1 until a response sets it, and
 * isSuccess is true only for 0. The other fields are filled from the response only on success.
 */
package com.qihoo.obfuscate;

public final class CreditInfo {
    public int errorCode = -1;
    String errorMsg = null;
    public int creditLevel = 1;
    int creditMinLimit;
    public int creditMaxLimit;
    public int creditMinLevel;
    public int creditMaxLevel;
    public String creditLimit;
    public String acctBalance;
    public String creditBalance;
    String repaymentDate;
    public int repaymentDays = 0;
    public String repaymentUrl = "www.mo9.com";
    public String mobile;

    public final boolean isSuccess() {
        return this.errorCode == 0;
    }
}
